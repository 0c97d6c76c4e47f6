/*
 * Holds a version-check reply: success flag, int error code, message, and a version string with
 * its URL. The url and version getters return "" when unset, so a caller comparing getVersion()
 * with a local version string never meets null.
 */
package com.talretix.alarm.beans;

public class VersionResult {
    /**
     * Primitive, so a reply without an error code reads 0.
     */
    private int errorCode;
    private String showMessage;
    private boolean success;
    private String url;
    private String version;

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

    public String getUrl() {
        return this.url == null ? "" : this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return this.version == null ? "" : this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
