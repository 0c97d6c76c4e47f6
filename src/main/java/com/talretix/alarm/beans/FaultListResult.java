/*
 * Carries a list of fault records with a total count, a display message and a success flag that
 * may be null.
 */
package com.talretix.alarm.beans;

import java.util.List;

public class FaultListResult {
    private int totalCount;

    public int getTotalCount() {
        return this.totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * The list is kept by reference and not copied, and it stays null until setmalfunctions is
     * called.
     */
    private List<FaultBean> malfunctions;

    public List<FaultBean> getmalfunctions() {
        return this.malfunctions;
    }

    public void setmalfunctions(List<FaultBean> malfunctions) {
        this.malfunctions = malfunctions;
    }

    private String showMessage;

    public String getshowMessage() {
        if (showMessage == null)
            return "";
        return this.showMessage;
    }

    public void setshowMessage(String showMessage) {
        this.showMessage = showMessage;
    }

    /**
     * A boxed Boolean, so it stays null until set, and an unchecked `if (getSuccess())` on a new
     * object throws NullPointerException when it unboxes.
     */
    private Boolean success;

    public Boolean getSuccess() {
        return this.success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
