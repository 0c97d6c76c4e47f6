/*
 * Daily summary result holding counts of online units, alarms, malfunctions and disasters plus two
 * long time values, all set and read through plain accessors.
 */
package com.talretix.alarm.beans;

public class BroadCastDailyResult {
    /**
     * success : true
     * showMessage:""
     * onlineCount:2,//在线单位数
     * alarmTotalCount:10,//总报警数
     * alarmProcessCount:11,//总已处理报警数
     * malfunctionTotalCount:12,//总故障数
     * malfunctionProcessCount:11,//总已处理故障数
     * loginTime: 1523940683035 //上班时间
     * logoutTime: 1523940683033 //下班时间
     */

    private boolean success;
    private String showMessage;
    /**
     * Not listed in the sample above; like the other int counts it defaults to 0 when never set.
     */
    private int disasterCount;
    private int onlineCount;
    private int alarmTotalCount;
    private int alarmProcessCount;
    private int malfunctionTotalCount;
    private int malfunctionProcessCount;
    /**
     * Both times are kept as raw longs, with no conversion or check that one comes before the
     * other.
     */
    private long loginTime;
    private long logoutTime;

    public int getDisasterCount() {
        return disasterCount;
    }

    public void setDisasterCount(int disasterCount) {
        this.disasterCount = disasterCount;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public long getLogoutTime() {
        return logoutTime;
    }

    public void setLogoutTime(long logoutTime) {
        this.logoutTime = logoutTime;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    /**
     * Unlike most result classes here, this getter passes null through when no message was set.
     */
    public String getShowMessage() {
        return showMessage;
    }

    public void setShowMessage(String showMessage) {
        this.showMessage = showMessage;
    }

    public int getAlarmProcessCount() {
        return alarmProcessCount;
    }

    public void setAlarmProcessCount(int alarmProcessCount) {
        this.alarmProcessCount = alarmProcessCount;
    }

    public int getAlarmTotalCount() {
        return alarmTotalCount;
    }

    public void setAlarmTotalCount(int alarmTotalCount) {
        this.alarmTotalCount = alarmTotalCount;
    }

    public int getMalfunctionProcessCount() {
        return malfunctionProcessCount;
    }

    public void setMalfunctionProcessCount(int malfunctionProcessCount) {
        this.malfunctionProcessCount = malfunctionProcessCount;
    }

    public int getMalfunctionTotalCount() {
        return malfunctionTotalCount;
    }

    public void setMalfunctionTotalCount(int malfunctionTotalCount) {
        this.malfunctionTotalCount = malfunctionTotalCount;
    }

    /**
     * Only an is-style accessor exists for the flag, so code expecting getSuccess will not find
     * one on this class.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
