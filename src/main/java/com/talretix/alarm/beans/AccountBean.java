/*
 * One account of a company: user id and user name.
 */
package com.talretix.alarm.beans;

public class AccountBean {
    private String userId;
    private String userName;

    public String getuserId() {
        return userId == null ? "" : userId;
    }

    public String getuserName() {
        return userName == null ? "" : userName;
    }
}
