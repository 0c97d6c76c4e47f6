/*
 * Holds the details of one equipment alarm as plain text fields, plus a success flag and a message
 * shown to the user. All values arrive through setters and are read back through getters. No field
 * depends on another, so setters may be called in any order. Every String getter turns a null
 * field into "", so a reader never gets null back, while the boolean flag starts as false until it
 * is set.
 */
package com.talretix.alarm.beans;

public class EquipmentAlarmDetailBean {
    /**
     * A primitive, so it reads false on a new object until setSuccess is called.
     */
    private boolean success;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    private String showMessage;

    /**
     * Returns "" both when nothing was set and when setShowMessage(null) was called, so a caller
     * cannot tell an unset message from an empty one.
     */
    public String getShowMessage() {
        if (showMessage == null)
            return "";
        return this.showMessage;
    }

    public void setShowMessage(String showMessage) {
        this.showMessage = showMessage;
    }


    private String alarmType;

    public String getAlarmType() {
        if (alarmType == null)
            return "";
        return this.alarmType;
    }

    public void setAlarmType(String alarmType ) {
        this.alarmType = alarmType;
    }

    private String alarmValue;

    /**
     * The value is kept as text and is never parsed here, so "12.5" and "abc" are stored alike and
     * any numeric use must parse it first.
     */
    public String getalarmValue() {
        if (alarmValue == null)
            return "";
        return this.alarmValue;
    }

    public void setalarmValue(String alarmValue ) {
        this.alarmValue = alarmValue;
    }

    private String alarmSystemName;

    public String getalarmSystemName() {
        if (alarmSystemName == null)
            return "";
        return this.alarmSystemName;
    }

    public void setalarmSystemName(String alarmSystemName ) {
        this.alarmSystemName = alarmSystemName;
    }

    private String companyName;

    public String getcompanyName() {
        if (companyName == null)
            return "";
        return this.companyName;
    }

    public void setcompanyName(String companyName ) {
        this.companyName = companyName;
    }

    private String customType;

    public String getcustomType() {
        if (customType == null)
            return "";
        return this.customType;
    }

    public void setcustomType(String customType ) {
        this.customType = customType;
    }

    /**
     * Kept as text with no range check, and nothing here compares it with lowerLimit, so the two
     * limits may be stored in either order.
     */
    private String upperLimit;

    public String getupperLimit() {
        if (upperLimit == null)
            return "";
        return this.upperLimit;
    }

    public void setupperLimit(String upperLimit ) {
        this.upperLimit = upperLimit;
    }

    private String buildingNature;

    public String getbuildingNature() {
        if (buildingNature == null)
            return "";
        return this.buildingNature;
    }

    public void setbuildingNature(String buildingNature ) {
        this.buildingNature = buildingNature;
    }

    private String lowerLimit;

    public String getlowerLimit() {
        if (lowerLimit == null)
            return "";
        return this.lowerLimit;
    }

    public void setlowerLimit(String lowerLimit ) {
        this.lowerLimit = lowerLimit;
    }

    /**
     * Stored as given with no date parsing or format check, and read back as "" when unset.
     */
    private String alarmTime;

    public String getalarmTime() {
        if (alarmTime == null)
            return "";
        return this.alarmTime;
    }

    public void setalarmTime(String alarmTime ) {
        this.alarmTime = alarmTime;
    }

    private String gatewayNumber;

    public String getgatewayNumber() {
        if (gatewayNumber == null)
            return "";
        return this.gatewayNumber;
    }

    public void setgatewayNumber(String gatewayNumber ) {
        this.gatewayNumber = gatewayNumber;
    }

    private String alarmPosition;

    public String getalarmPosition() {
        if (alarmPosition == null)
            return "";
        return this.alarmPosition;
    }

    public void setalarmPosition(String alarmPosition ) {
        this.alarmPosition = alarmPosition;
    }

    private String phoneNumber;

    public String getPhoneNumber() {
        if (phoneNumber == null)
            return "";
        return this.phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber ) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Follows the same rule as the other String getters: a null field reads as "".
     */
    private String serialNumber;

    public String getSerialNumber() {
        if (serialNumber == null)
            return "";
        return this.serialNumber;
    }

    public void setSerialNumber(String serialNumber ) {
        this.serialNumber = serialNumber;
    }

    private String companyAddress;

    /**
     * The last of the String getters; like the rest it gives "" when the field is null.
     */
    public String getCompanyAddress() {
        if (companyAddress == null)
            return "";
        return this.companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }
}
