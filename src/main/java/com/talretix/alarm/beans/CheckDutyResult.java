/*
 * Result wrapper holding an int error code, a message, a success flag, a total count and a list of
 * CheckDutyBean records.
 */
package com.talretix.alarm.beans;

import java.util.List;

/**
 * Title:CheckDutyResult
 * Description: 值班结果
 */

public class CheckDutyResult {

    /**
     * errorCode : 0
     * showMessage : 01
     * success : true
     * totalCount : 1
     */

    private int errorCode;
    private String showMessage;
    private boolean success;
    private int totalCount;
    private List<CheckDutyBean> provinces;

    /**
     * The error code is an int here, unlike the string code kept by BaseResult, so the two types
     * are not interchangeable.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * The CheckDutyBean list is returned as stored and may be null; totalCount is kept apart from
     * it.
     */
    public List<CheckDutyBean> getProvinces() {
        return provinces;
    }

    public void setProvinces(List<CheckDutyBean> provinces) {
        this.provinces = provinces;
    }

    public String getShowMessage() {
        if (showMessage == null) {
            return "";
        }
        return showMessage;
    }

    public void setShowMessage(String showMessage) {
        this.showMessage = showMessage;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


}
