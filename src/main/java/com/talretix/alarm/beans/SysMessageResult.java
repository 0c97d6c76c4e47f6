/*
 * Page of system messages: success flag, page count and the message list.
 */
package com.talretix.alarm.beans;

import java.util.List;

public class SysMessageResult {
    private boolean success;
    private int totalCount;
    private List<SysMessageBean> systemMessages;

    public boolean getSuccess() {
        return success;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<SysMessageBean> getSystemMessages() {
        return systemMessages;
    }
}
