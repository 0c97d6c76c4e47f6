/*
 * Plain result record pairing a success flag, an int error code and a display message with three
 * free-text fields named alarm, fireMessage and maintenance. Every String getter returns an empty
 * string instead of null, while the primitive errorCode and success default to 0 and false when
 * absent.
 */
package com.talretix.alarm.beans;

public class VersionBeanResult {
    private String alarm;
    private int errorCode;
    private String fireMessage;
    private String maintenance;
    private String showMessage;
    private boolean success;

    /**
     * The accessors getalarm/setalarm and getmaintenance/setmaintenance are lower-case after the
     * prefix; callers must use these exact names.
     */
    public String getalarm() {
        return this.alarm == null ? "" : this.alarm;
    }

    public String getFireMessage() {
        return this.fireMessage == null ? "" : this.fireMessage;
    }

    public void setFireMessage(String fireMessage) {
        this.fireMessage = fireMessage;
    }

    public void setalarm(String alarm) {
        this.alarm = alarm;
    }

    public String getmaintenance() {
        return this.maintenance == null ? "" : this.maintenance;
    }

    public void setmaintenance(String maintenance) {
        this.maintenance = maintenance;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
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
}
