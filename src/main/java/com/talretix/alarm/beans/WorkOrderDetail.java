/*
 * One work order: content, image URLs and the replies, each reply with its author, content, time
 * in milliseconds and image URL.
 */
package com.talretix.alarm.beans;

import java.util.List;

/**
 * String getters return "" for null, but getImgs and getItems return their lists as stored, so
 * either can be null.
 */
public class WorkOrderDetail {
    private boolean success;
    private String workOrderId;
    private String content;
    /**
     * url is a single URL text and imgs a separate list of image URLs; each reply in items carries
     * its own url as well.
     */
    private String url;
    private List<String> imgs;
    private List<ItemBean> items;

    public boolean isSuccess() {
        return success;
    }

    public String getWorkOrderId() {
        return workOrderId == null ? "" : workOrderId;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public List<ItemBean> getItems() {
        return items;
    }

    public static class ItemBean {
        private String userName;
        private String content;
        /**
         * Reply time in milliseconds as a long, with no null case; when never assigned it reads as
         * 0.
         */
        private long createTime;
        private String url;

        public String getUserName() {
            return userName == null ? "" : userName;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getUrl() {
            return url == null ? "" : url;
        }
    }
}
