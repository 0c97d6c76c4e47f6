/*
 * Carries the detail record for one piece of equipment: its place, owner, alarm state, limits and
 * measured range, plus a success flag and a message to show. Every String getter returns "" when
 * its field is null, so readers never see null text. The only non-text values are the int
 * equipmentType and the boolean success, which start as 0 and false.
 * Fields are set one at a time with no checks between them, so the object holds whatever mix of
 * values the caller supplies.
 */
package com.talretix.alarm.beans;

public class EquipmentDetail {
    private String alarmPosition;
    private String alarmState;
    private String alarmSystemName;
    private String buildingNature;
    private String companyAddress;
    private String companyName;
    private String customType;
    /**
     * An int rather than text, so it reads 0 until set and the getter has no null case to handle.
     */
    private int equipmentType;
    private String gatewayNumber;
    /**
     * The high and low limits and the range bounds are all kept as text. No numeric parsing
     * happens here and nothing checks that low is below high.
     */
    private String highLimitValue;
    private String lowLimitValue;
    private String lowestRangeValue;
    private String phoneNumber;
    /**
     * A separate field from alarmPosition; the two are set and read on their own and nothing ties
     * them together.
     */
    private String position;
    private String showMessage;
    private String stateValue;
    private boolean success;
    private String upperRangeValue;

    /**
     * Returns "" when the field is null. For example, a field left unset gives "", and one set to
     * "Floor 2" gives "Floor 2".
     */
    public String getAlarmPosition() {
        return alarmPosition == null ? "" : alarmPosition;
    }

    public void setAlarmPosition(String alarmPosition) {
        this.alarmPosition = alarmPosition;
    }

    public String getAlarmState() {
        return alarmState == null ? "" : alarmState;
    }

    public void setAlarmState(String alarmState) {
        this.alarmState = alarmState;
    }

    public String getAlarmSystemName() {
        return alarmSystemName == null ? "" : alarmSystemName;
    }

    public void setAlarmSystemName(String alarmSystemName) {
        this.alarmSystemName = alarmSystemName;
    }

    public String getBuildingNature() {
        return buildingNature == null ? "" : buildingNature;
    }

    public void setBuildingNature(String buildingNature) {
        this.buildingNature = buildingNature;
    }

    public String getCompanyAddress() {
        return companyAddress == null ? "" : companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCompanyName() {
        return companyName == null ? "" : companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCustomType() {
        return customType == null ? "" : customType;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    /**
     * Returned as is, so 0 means either that the value was never set or that it was set to 0.
     */
    public int getEquipmentType() {
        return this.equipmentType;
    }

    public void setEquipmentType(int equipmentType) {
        this.equipmentType = equipmentType;
    }

    public String getGatewayNumber() {
        return gatewayNumber == null ? "" : gatewayNumber;
    }

    public void setGatewayNumber(String gatewayNumber) {
        this.gatewayNumber = gatewayNumber;
    }

    public String getHighLimitValue() {
        return highLimitValue == null ? "" : highLimitValue;
    }

    public void setHighLimitValue(String highLimitValue) {
        this.highLimitValue = highLimitValue;
    }

    public String getLowLimitValue() {
        return lowLimitValue == null ? "" : lowLimitValue;
    }

    public void setLowLimitValue(String lowLimitValue) {
        this.lowLimitValue = lowLimitValue;
    }

    public String getLowestRangeValue() {
        return lowestRangeValue == null ? "" : lowestRangeValue;
    }

    public void setLowestRangeValue(String lowestRangeValue) {
        this.lowestRangeValue = lowestRangeValue;
    }

    public String getPhoneNumber() {
        return phoneNumber == null ? "" : phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPosition() {
        return position == null ? "" : position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getShowMessage() {
        return showMessage == null ? "" : showMessage;
    }

    public void setShowMessage(String showMessage) {
        this.showMessage = showMessage;
    }

    public String getStateValue() {
        return stateValue == null ? "" : stateValue;
    }

    public void setStateValue(String stateValue) {
        this.stateValue = stateValue;
    }

    /**
     * false by default, so a new object reports failure until setSuccess(true) is called.
     */
    public boolean getSuccess() {
        return this.success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Gives "" when no upper range was set, so the caller must check for "" before parsing a
     * number from it.
     */
    public String getUpperRangeValue() {
        return upperRangeValue == null ? "" : upperRangeValue;
    }

    public void setUpperRangeValue(String upperRangeValue) {
        this.upperRangeValue = upperRangeValue;
    }
}
