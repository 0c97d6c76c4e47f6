/*
 * List result wrapping a message, a success flag, several summary counts and a list of Company
 * records.
 */
package com.talretix.alarm.beans;

import java.util.List;

/**
 * Title:CompanyListResult
 */

@SuppressWarnings("unused")
public class CompanyListResult {

    /**
     * showMessage : 操作申请成功
     * success : true
     * totalCount : 1
     */

    private String showMessage;
    /**
     * totalCount, companyTotalCount, onlineCount and officeCount are separate ints that default to
     * 0; no link between them is checked here.
     */
    private int totalCount;
    /**
     * Boxed Boolean, so it is null when never set; unboxing it directly, as in an if test, throws
     * NullPointerException.
     */
    private Boolean success;
    private int companyTotalCount;
    private int onlineCount;
    private int officeCount;
    private List<Company> companyStatisticses;

    /**
     * Lower-case accessor names for the message; null reads back as an empty string.
     */
    public String getshowMessage() {
        if (showMessage == null) {
            return "";
        }
        return showMessage;
    }

    public void setshowMessage(String showMessage) {
        this.showMessage = showMessage;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public int getcompanyTotalCount() {
        return companyTotalCount;
    }

    public void setcompanyTotalCount(int companyTotalCount) {
        this.companyTotalCount = companyTotalCount;
    }

    /**
     * Accessed through getCompany and setCompany even though the field is companyStatisticses; the
     * list is returned as stored and may be null.
     */
    public List<Company> getCompany() {
        return companyStatisticses;
    }

    public void setCompany(List<Company> companyStatisticses) {
        this.companyStatisticses = companyStatisticses;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public int getOfficeCount() {
        return officeCount;
    }

    public void setOfficeCount(int officeCount) {
        this.officeCount = officeCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


}
