/*
 * One system message: title, content and creation time in milliseconds.
 */
package com.talretix.alarm.beans;

public class SysMessageBean {
    private String title;
    private String content;
    private long createTime;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
