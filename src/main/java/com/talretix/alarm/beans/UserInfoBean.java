/*
 * Serializable login-style result record: text fields for the message, codes and verification
 * details, a boxed success flag, and a user token reached through the userId accessors. Most
 * String getters substitute a default for missing data, but getErrorCode, getUserType and
 * getUserId return the stored value as is, which may be null.
 */
package com.talretix.alarm.beans;

import android.text.TextUtils;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
    private static final long serialVersionUID = 8268123758279054369L;
    private String companyId;
    private String errorCode;
    private String showMessage;
    /**
     * Boxed Boolean, so it is null until set; unboxing getSuccess() into a boolean without a null
     * check would throw.
     */
    private Boolean success;
    private String userToken;
    private String userType;
    private String verificationCodeId;
    private String verificationCodeUrl;

    public String getshowMessage() {
        return this.showMessage == null ? "" : this.showMessage;
    }

    public void setshowMessage(String showMessage) {
        this.showMessage = showMessage;
    }

    public String getverificationCodeId() {
        return this.verificationCodeId == null ? "" : this.verificationCodeId;
    }

    public void setverificationCodeId(String verificationCodeId) {
        this.verificationCodeId = verificationCodeId;
    }

    public String getverificationCodeUrl() {
        return this.verificationCodeUrl == null ? "" : this.verificationCodeUrl;
    }

    public void setverificationCodeUrl(String verificationCodeUrl) {
        this.verificationCodeUrl = verificationCodeUrl;
    }

    public Boolean getSuccess() {
        return this.success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Reads the userToken field; setUserId writes that same field.
     */
    public String getUserId() {
        return this.userToken;
    }

    public void setUserId(String userId) {
        this.userToken = userId;
    }

    public String getUserType() {
        return this.userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Both null and empty map to "0": an unset companyId or "" yields "0", while "12" is returned
     * unchanged.
     */
    public String getCompanyId() {
        return TextUtils.isEmpty(this.companyId) ? "0" : this.companyId;
    }

    public void setCompanyId(String systemId) {
    }
}
