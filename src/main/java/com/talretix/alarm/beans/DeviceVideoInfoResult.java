/*
 * Result describing a device's video access: account, password, device id and video URL strings
 * plus a message and a success flag.
 */
package com.talretix.alarm.beans;

/**
 * Title:DeviceVideoInfoResult
 */

public class DeviceVideoInfoResult {

    /**
     * password :
     * account :
     * deviceId :
     * showMessage : 请求成功
     * success : true
     */

    private String password;
    private String account;
    private String deviceId;
    private String showMessage;
    private boolean success;
    private String videoUrl;

    /**
     * All string getters here return an empty string for null, so an absent value and an empty one
     * cannot be told apart.
     */
    public String getpassword() {
        if (password == null) {
            return "";
        }
        return password;
    }

    public void setpassword(String password) {
        this.password = password;
    }

    public String getaccount() {
        if (account == null) {
            return "";
        }
        return account;
    }

    public void setaccount(String account) {
        this.account = account;
    }

    /**
     * The device id is plain text and is not tied to any other field by this class.
     */
    public String getdeviceId() {
        if (deviceId == null) {
            return "";
        }
        return deviceId;
    }

    public void setdeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The URL is returned as stored text; no format check is made here.
     */
    public String getvideoUrl() {
        if (videoUrl == null) {
            return "";
        }
        return videoUrl;
    }

    public void setvideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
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

    /**
     * Primitive flag, so it reads false when the field was never set.
     */
    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


}
