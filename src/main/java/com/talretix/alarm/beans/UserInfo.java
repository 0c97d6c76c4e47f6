/*
 * Holds one account-status record as plain fields with a getter and setter each, and no logic
 * between them. String getters never return null: an unset or null-assigned text field reads back
 * as an empty string, so callers can show or compare it directly. Numeric and boolean fields are
 * primitives, so a value that was never set reads 0 or false, not null.
 */
package com.talretix.alarm.beans;

public class UserInfo {
    /**
     * Primitive int, so an unset boot state reads 0; the boot-times field beside it is text, not a
     * number.
     */
    private int FASBootState;
    private String FASBootTimes;
    private String FASType;
    private String companyName;
    private int connectState;
    private int errorCode;
    private String gatewayNumber;
    private String offlineTime;
    private String recentAlarmCase;
    private String showMessage;
    /**
     * Primitive, so a newly built record reports false until setSuccess(true) is called.
     */
    private boolean success;
    private int surplusDay;
    private int totalAlarmCount;
    private int totalSurfunctionCount;
    private int undisposedSurfunctionCount;

    public int getFASBootState() {
        return FASBootState;
    }

    public void setFASBootState(int fasBootState) {
        this.FASBootState = fasBootState;
    }

    /**
     * Maps null to "": after setFASBootTimes(null) this returns an empty string, not null. The
     * other String getters below follow the same rule.
     */
    public String getFASBootTimes() {
        return this.FASBootTimes == null ? "" : this.FASBootTimes;
    }

    public void setFASBootTimes(String fasBootTimes) {
        this.FASBootTimes = fasBootTimes;
    }

    public String getFASType() {
        return this.FASType == null ? "" : this.FASType;
    }

    public void setFASType(String fasType) {
        this.FASType = fasType;
    }

    public String getCompanyName() {
        return this.companyName == null ? "" : this.companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getConnectState() {
        return this.connectState;
    }

    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getGatewayNumber() {
        return this.gatewayNumber == null ? "" : this.gatewayNumber;
    }

    public void setGatewayNumber(String gatewayNumber) {
        this.gatewayNumber = gatewayNumber;
    }

    public String getOfflineTime() {
        return this.offlineTime == null ? "" : this.offlineTime;
    }

    public void setOfflineTime(String offlineTime) {
        this.offlineTime = offlineTime;
    }

    public String getRecentAlarmCase() {
        return this.recentAlarmCase == null ? "" : this.recentAlarmCase;
    }

    public void setRecentAlarmCase(String recentAlarmCase) {
        this.recentAlarmCase = recentAlarmCase;
    }

    public String getShowMessage() {
        return this.showMessage == null ? "" : this.showMessage;
    }

    public void setShowMessage(String showMessage) {
        this.showMessage = showMessage;
    }

    public boolean getSuccess() {
        return this.success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Plain int with no range check: zero or a negative value passed to the setter comes back
     * unchanged.
     */
    public int getSurplusDay() {
        return this.surplusDay;
    }

    public void setSurplusDay(int surplusDay) {
        this.surplusDay = surplusDay;
    }

    public int getTotalAlarmCount() {
        return this.totalAlarmCount;
    }

    public void setTotalAlarmCount(int totalAlarmCount) {
        this.totalAlarmCount = totalAlarmCount;
    }

    public int getTotalSurfunctionCount() {
        return this.totalSurfunctionCount;
    }

    public void setTotalSurfunctionCount(int totalSurfunctionCount) {
        this.totalSurfunctionCount = totalSurfunctionCount;
    }

    /**
     * Stored apart from the total count; nothing here ties the two together, so this may exceed
     * the total if it is set that way.
     */
    public int getUndisposedSurfunctionCount() {
        return this.undisposedSurfunctionCount;
    }

    public void setUndisposedSurfunctionCount(int undisposedSurfunctionCount) {
        this.undisposedSurfunctionCount = undisposedSurfunctionCount;
    }
}
