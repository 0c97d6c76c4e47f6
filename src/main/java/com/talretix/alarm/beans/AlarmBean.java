/*
 * One alarm row; the time is millisecond text and flag "0" marks an unprocessed alarm.
 */
package com.talretix.alarm.beans;

/**
 * Every String getter maps a null field to "", so callers can show or compare values without null
 * checks; an absent flag therefore reads as "", which is not equal to "0".
 */
public class AlarmBean {
    private String alarmId;
    private String companyName;
    private String alarmLocation;
    private String alarmType;
    private String alarmPosition;
    /**
     * The time is held as text, so a caller needing a number must parse it, and a null time comes
     * back as "", which Long.parseLong rejects.
     */
    private String alarmTime;
    private String equipmentType;
    private String flag;

    public String getalarmId() {
        return alarmId == null ? "" : alarmId;
    }

    public String getcompanyName() {
        return companyName == null ? "" : companyName;
    }

    public String getalarmLocation() {
        return alarmLocation == null ? "" : alarmLocation;
    }

    public String getalarmType() {
        return alarmType == null ? "" : alarmType;
    }

    public String getalarmPosition() {
        return alarmPosition == null ? "" : alarmPosition;
    }

    public String getAlarmTime() {
        return alarmTime == null ? "" : alarmTime;
    }

    public String getEquipmentType() {
        return equipmentType == null ? "" : equipmentType;
    }

    public String getFlag() {
        return flag == null ? "" : flag;
    }
}
