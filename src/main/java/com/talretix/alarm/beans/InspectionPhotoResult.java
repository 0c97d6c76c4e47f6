/*
 * Page of inspection photo records: upload time in milliseconds, a description and the photo URLs.
 */
package com.talretix.alarm.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * The outer item list is returned as stored and can be null, but each item's URL list never is.
 */
public class InspectionPhotoResult {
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
        private long uploadTime;
        private String desc;
        private List<String> urls;

        public long getUploadTime() {
            return uploadTime;
        }

        public String getDesc() {
            return desc == null ? "" : desc;
        }

        /**
         * A null urls field yields a fresh empty ArrayList on every call, so adding to it changes
         * nothing stored, while a non-null list is returned itself and edits to it show in later
         * calls.
         */
        public List<String> getUrls() {
            return urls == null ? new ArrayList<String>() : urls;
        }
    }
}
