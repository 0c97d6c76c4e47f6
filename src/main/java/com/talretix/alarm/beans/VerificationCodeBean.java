/*
 * Carries a verification-code reply: a code id, a code URL, a message and a success flag; the
 * three String getters return "" in place of null.
 */
package com.talretix.alarm.beans;

public class VerificationCodeBean {

    private String codeId;
    private String codeUrl;
    private String msg;
    /**
     * Boxed, so it stays null until set; callers that unbox it need a null check first.
     */
    private Boolean success;

    public String getmsg() {
        return this.msg == null ? "" : this.msg;
    }

    public void setmsg(String msg) {
        this.msg = msg;
    }

    public String getcodeId() {
        return this.codeId == null ? "" : this.codeId;
    }

    public void setcodeId(String codeId) {
        this.codeId = codeId;
    }

    public String getcodeUrl() {
        return this.codeUrl == null ? "" : this.codeUrl;
    }

    public void setcodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }

    public Boolean getSuccess() {
        return this.success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
