/*
 * One banner entry carrying a title, an image path and a protocol string, each read back through
 * getters that never return null.
 */
package com.talretix.alarm.beans;

public class BannerData {

    private String Title;
    private String ImagePath;
    private String Protocol;

    /**
     * Each getter here turns an unset or null field into an empty string, so callers can use the
     * value directly without a null check.
     */
    public String getTitle() {
        if (Title == null) {
            return "";
        }
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getImagePath() {
        if (ImagePath == null) {
            return "";
        }
        return ImagePath;
    }

    public void setImagePath(String ImagePath) {
        this.ImagePath = ImagePath;
    }

    public String getProtocol() {
        if (Protocol == null) {
            return "";
        }
        return Protocol;
    }

    public void setProtocol(String Protocol) {
        this.Protocol = Protocol;
    }
}
