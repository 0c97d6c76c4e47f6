/*
 * Single duty-check record pairing a result text with a long time value.
 */
package com.talretix.alarm.beans;

/**
 * Title:CheckDutyBean
 * Description: 值班结果model
 */

public class CheckDutyBean {

    private String checkDutyResult;
    private long checkDutyTime;

    /**
     * Null result text reads back as an empty string, while the time defaults to 0 when unset.
     */
    public String getCheckDutyResult() {
        if (checkDutyResult == null) {
            return "";
        }
        return checkDutyResult;
    }

    public void setCheckDutyResult(String checkDutyResult) {
        this.checkDutyResult = checkDutyResult;
    }

    public long getCheckDutyTime() {
        return checkDutyTime;
    }

    public void setCheckDutyTime(long checkDutyTime) {
        this.checkDutyTime = checkDutyTime;
    }


}
