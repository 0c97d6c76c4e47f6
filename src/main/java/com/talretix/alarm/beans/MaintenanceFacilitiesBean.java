/*
 * One device alarm row; the alarm time is milliseconds.
 */
package com.talretix.alarm.beans;

/**
 * String getters turn null into ""; alarmTime is the only field that is not a String and is
 * returned as is.
 */
public class MaintenanceFacilitiesBean {
    private String alarmId;
    private String companyName;
    /**
     * A long in milliseconds, unlike AlarmBean, whose alarm time is text; when never assigned it
     * reads as 0.
     */
    private long alarmTime;
    private String alarmName;
    private String alarmType;
    private String alarmLocation;
    private String companyLocation;
    private String gatewayNumber;
    private String buildingNature;

    public String getAlarmId() {
        return alarmId == null ? "" : alarmId;
    }

    public String getCompanyName() {
        return companyName == null ? "" : companyName;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public String getAlarmName() {
        return alarmName == null ? "" : alarmName;
    }

    public String getAlarmType() {
        return alarmType == null ? "" : alarmType;
    }

    public String getAlarmLocation() {
        return alarmLocation == null ? "" : alarmLocation;
    }

    public String getCompanyLocation() {
        return companyLocation == null ? "" : companyLocation;
    }

    public String getGatewayNumber() {
        return gatewayNumber == null ? "" : gatewayNumber;
    }

    public String getBuildingNature() {
        return buildingNature == null ? "" : buildingNature;
    }
}
