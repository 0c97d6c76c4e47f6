/*
 * Common result shape with a display message, a success flag, an error code and a system time
 * value; its string getters substitute an empty string for null.
 */
package com.talretix.alarm.beans;

@SuppressWarnings("unused")
public class BaseResult {

    // 展示内容
    private String showMessage;

    // 请求结果
    private boolean success;

    // 错误码
    private String errorCode;

    private long systemTime;

    public String getShowMessage() {
        if (showMessage== null){
            return "";
        }
        return showMessage;
    }

    public void setShowMessage(String showMessage) {
        this.showMessage = showMessage;
    }

    /**
     * getSuccess and isSuccess both read the same field, so either accessor style yields the same
     * value.
     */
    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        if (errorCode== null){
            return "";
        }
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * The long is stored and returned unchanged, with no unit or conversion applied in this class.
     */
    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }
}
