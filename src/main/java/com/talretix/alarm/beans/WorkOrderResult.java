/*
 * Page of work orders: id, content and creation time in milliseconds. The item list is never null.
 */
package com.talretix.alarm.beans;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderResult {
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

    /**
     * A null items field yields a new empty ArrayList on each call, so callers can iterate without
     * a null check, but anything added to that list is lost because it is never stored.
     */
    public List<ItemsBean> getItems() {
        return items == null ? new ArrayList<ItemsBean>() : items;
    }

    public static class ItemsBean {
        private String workOrderId;
        private String content;
        /**
         * createTime is a millisecond count held as a long, so it formats without parsing, and an
         * unassigned one reads as 0.
         */
        private long createTime;

        public String getWorkOrderId() {
            return workOrderId == null ? "" : workOrderId;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
