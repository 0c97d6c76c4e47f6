/*
 * Page of RFID tags: success flag, message, page count and the tag list.
 */
package com.talretix.alarm.beans;

import java.util.List;

public class RfidResult {
    private boolean success;
    private int totalCount;
    private String showMessage;
    private List<RfidBean> RFIDs;

    public boolean getSuccess() {
        return success;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getShowMessage() {
        return showMessage == null ? "" : showMessage;
    }

    public List<RfidBean> getRFIDs() {
        return RFIDs;
    }
}
