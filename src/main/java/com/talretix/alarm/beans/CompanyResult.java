/*
 * Result wrapper with an int error code, a message, a success flag, a total count, several summary
 * strings and a list of Company records.
 */
package com.talretix.alarm.beans;

import java.util.List;

/**
 * Title:CompanyResult
 */

@SuppressWarnings("unused")
public class CompanyResult {

    /**
     * errorCode : 0
     * showMessage : 0
     * success : true
     * totalCount : 1
     */

    private int errorCode;
    private String showMessage;
    private boolean success;
    private int totalCount;
    /**
     * These summary values are strings, so counts and days arrive as text and need parsing before
     * use in arithmetic.
     */
    private String onlineName;
    private String onlineCompanyCount;
    private String surplusDays;
    private String companyName;

    /**
     * Each lower-case accessor pair maps to the matching field; null reads back as an empty
     * string.
     */
    public String getonlineName() {
        if (onlineName == null) {
            return "";
        }
        return onlineName;
    }

    public void setonlineName(String onlineName) {
        this.onlineName = onlineName;
    }

    public String getonlineCompanyCount() {
        if (onlineCompanyCount == null) {
            return "";
        }
        return onlineCompanyCount;
    }

    public void setonlineCompanyCount(String onlineCompanyCount) {
        this.onlineCompanyCount = onlineCompanyCount;
    }

    public String getsurplusDays() {
        if (surplusDays == null) {
            return "";
        }
        return surplusDays;
    }

    public void setsurplusDays(String surplusDays) {
        this.surplusDays = surplusDays;
    }

    public String getCompanyName() {
        if (companyName == null) {
            return "";
        }
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Declared after the accessors above but still an ordinary instance field; the list is
     * returned as stored and may be null.
     */
    private List<Company> companies;

    public List<Company> getCompanies() {
        return companies;
    }

    public void setCompanies(List<Company> companies) {
        this.companies = companies;
    }

    /**
     * The error code is an int and defaults to 0 when absent, so an unset code and a code of 0
     * look alike.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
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
     * Primitive flag, so it reads false when never set.
     */
    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
