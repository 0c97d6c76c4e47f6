/*
 * One propaganda article: title, HTML content and an attachment URL.
 */
package com.talretix.alarm.beans;

public class PropagandaDetail {
    private boolean success;
    private String title;
    private String content;
    private String attachmentURL;

    /**
     * success is a primitive, so when never assigned it reads as false.
     */
    public boolean isSuccess() {
        return success;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    /**
     * The HTML is returned unchanged, and a null one becomes "", so a renderer receives an empty
     * document rather than null.
     */
    public String getContent() {
        return content == null ? "" : content;
    }

    public String getAttachmentURL() {
        return attachmentURL == null ? "" : attachmentURL;
    }
}
