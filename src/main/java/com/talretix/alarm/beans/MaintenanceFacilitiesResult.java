/*
 * Page of device alarms: success flag, message, page count and the alarm list.
 */
package com.talretix.alarm.beans;

import java.util.List;

public class MaintenanceFacilitiesResult {
    private boolean success;
    private int totalCount;
    private String showMessage;
    private List<MaintenanceFacilitiesBean> alarms;

    public boolean getSuccess() {
        return success;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getShowMessage() {
        return showMessage == null ? "" : showMessage;
    }

    public List<MaintenanceFacilitiesBean> getAlarms() {
        return alarms;
    }
}
