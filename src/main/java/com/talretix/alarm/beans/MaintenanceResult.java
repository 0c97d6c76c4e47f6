/*
 * Maintenance reply: the item list or the record list, whichever the request asked for.
 */
package com.talretix.alarm.beans;

import java.util.List;

public class MaintenanceResult {
    private boolean success;
    private int totalCount;
    private List<MaintenanceBean> maintenanceInfos;
    private List<MaintenanceBean> maintenanceRecords;

    public boolean getSuccess() {
        return success;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<MaintenanceBean> getMaintenanceInfos() {
        return maintenanceInfos;
    }

    public List<MaintenanceBean> getMaintenanceRecords() {
        return maintenanceRecords;
    }
}
