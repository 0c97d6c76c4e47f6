/*
 * Wraps a page of equipment records, along with a success flag, an error code, a display message
 * and a total count. Only showMessage has a null-to-"" guard.
 */
package com.talretix.alarm.beans;

import java.util.List;

public class EquipmentFacilitiesResult {
    /**
     * The list is stored as given, not copied, so later changes the caller makes to it show
     * through, and it stays null until set.
     */
    private List<EquipmentFacilitiesBean> equipments;

    public List<EquipmentFacilitiesBean> getEquipments() {
        return this.equipments;
    }

    public void setEquipments(List<EquipmentFacilitiesBean> equipments) {
        this.equipments = equipments;
    }

    private int errorCode;

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    private String showMessage;

    public String getShowMessage() {
        if (this.showMessage == null) {
            return "";
        }
        return this.showMessage;
    }

    public void setShowMessage(String showMessage) {
        this.showMessage = showMessage;
    }

    private boolean success;

    public boolean getSuccess() {
        return this.success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Set on its own and never tied to the size of equipments, so the two may differ.
     */
    private int totalCount;

    public int getTotalCount() {
        return this.totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
