/*
 * The operator's own information as the operator-info request returns it: name, contact phone,
 * address and the number of companies it serves. String getters return "" for null.
 */
package com.talretix.alarm.beans;

public class OperatorInfo {
    private boolean success;
    private String operatorName;
    private String phoneNumber;
    private String address;
    private int companyCount;

    public boolean getSuccess() {
        return success;
    }

    public String getOperatorName() {
        return operatorName == null ? "" : operatorName;
    }

    public String getPhoneNumber() {
        return phoneNumber == null ? "" : phoneNumber;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public int getCompanyCount() {
        return companyCount;
    }
}
