/*
 * Maintenance item or record; Serializable because an item travels as an Intent extra. The start
 * time is milliseconds, the end and record times are millisecond text.
 */
package com.talretix.alarm.beans;

import java.io.Serializable;

public class MaintenanceBean implements Serializable {
    /**
     * serialVersionUID is fixed at 1L so serialized instances keep matching this class across
     * compatible changes; changing it makes data serialized under the old number fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String maintenanceInfoId;
    private String companyName;
    /**
     * The start time is a long while the end time is text, so comparing or subtracting them needs
     * the end time parsed first; a null end time comes back as "", which does not parse.
     */
    private long maintenanceStartTime;
    private String maintenanceEndTime;
    private String equipmentType;
    private String flag;
    private String position;
    private String alarmType;
    /**
     * Every field is a String or a long, so the whole object serializes with no extra handling.
     */
    private String time;

    public String getMaintenanceInfoId() {
        return maintenanceInfoId == null ? "" : maintenanceInfoId;
    }

    public String getCompanyName() {
        return companyName == null ? "" : companyName;
    }

    public long getMaintenanceStartTime() {
        return maintenanceStartTime;
    }

    public String getMaintenanceEndTime() {
        return maintenanceEndTime == null ? "" : maintenanceEndTime;
    }

    public String getEquipmentType() {
        return equipmentType == null ? "" : equipmentType;
    }

    public String getFlag() {
        return flag == null ? "" : flag;
    }

    public String getPosition() {
        return position == null ? "" : position;
    }

    public String getAlarmType() {
        return alarmType == null ? "" : alarmType;
    }

    public String getTime() {
        return time == null ? "" : time;
    }
}
