/*
 * Reports a main status result: a success flag, an error code and three text messages,
 * fireMessage, alarm and maintenance. Each String getter returns "" in place of null.
 */
package com.talretix.alarm.beans;

public class MainStatusResult {
    private boolean success;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    private String showMessage;

    public String getShowMessage() {
        if (showMessage == null)
            return "";
        return this.showMessage;
    }

    public void setShowMessage(String showMessage) {
        this.showMessage = showMessage;
    }

    /**
     * A primitive int, so it reads 0 until set, and 0 cannot be told apart from an explicit 0.
     */
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    private String fireMessage;

    public String getFireMessage() {
        if (fireMessage == null)
            return "";
        return this.fireMessage;
    }

    public void setFireMessage(String fireMessage) {
        this.fireMessage = fireMessage;
    }

    /**
     * alarm and maintenance are held as text with no parsing, and each reads as "" when unset.
     */
    private String alarm;

    public String getalarm() {
        if (alarm == null)
            return "";
        return this.alarm;
    }

    public void setalarm(String alarm) {
        this.alarm = alarm;
    }

    private String maintenance;

    public String getmaintenance() {
        if (maintenance == null)
            return "";
        return this.maintenance;
    }

    public void setmaintenance(String maintenance) {
        this.maintenance = maintenance;
    }
}
