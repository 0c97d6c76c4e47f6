/*
 * Response holder pairing a success flag and message with a list of BannerData entries.
 */
package com.talretix.alarm.beans;

import java.util.List;

public class BannerBeans {

    private boolean Success;
    private List<BannerData> Data;
    private String Message;

    public boolean getSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    public List<BannerData> getData() {
        return Data;
    }

    public void setData(List<BannerData> Data) {
        this.Data = Data;
    }

    /**
     * A null message reads back as an empty string, while the data list is returned as stored and
     * may be null.
     */
    public String getMessage() {
        if (Message == null) {
            return "";
        }
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

}
