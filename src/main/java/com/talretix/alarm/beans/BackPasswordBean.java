/*
 * Reply to the password-recovery request: the support phone number to call.
 */
package com.talretix.alarm.beans;

public class BackPasswordBean {
    private String phoneNumber;

    public String getphoneNumber() {
        return phoneNumber == null ? "" : phoneNumber;
    }
}
