/*
 * Page of alarms: success flag, page count and the alarm list.
 */
package com.talretix.alarm.beans;

import java.util.List;

public class AlarmListResult {
    private boolean success;
    private int totalCount;
    private List<AlarmBean> alarms;

    public boolean getSuccess() {
        return success;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<AlarmBean> getAlarms() {
        return alarms;
    }
}
