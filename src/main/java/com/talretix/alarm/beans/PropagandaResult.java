/*
 * Page of propaganda articles: id, title and creation time in milliseconds.
 */
package com.talretix.alarm.beans;

import java.util.List;

/**
 * getItems may return null, and totalCount and each item's createTime are primitives that read as
 * 0 when never assigned.
 */
public class PropagandaResult {
    private boolean success;
    private int totalCount;
    private String showMessage;
    private List<ItemsBean> items;

    public boolean isSuccess() {
        return success;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getShowMessage() {
        return showMessage == null ? "" : showMessage;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String propagandaId;
        private String title;
        private long createTime;

        public String getPropagandaId() {
            return propagandaId == null ? "" : propagandaId;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        /**
         * createTime is a millisecond count held as a long, so it can be formatted without
         * parsing; 0 is what an unassigned value reads as.
         */
        public long getCreateTime() {
            return createTime;
        }
    }
}
