/*
 * Home banner reply: success flag and the banner images.
 */
package com.talretix.alarm.beans;

import java.util.List;

public class HomeBannerResult {
    private boolean success;
    private List<ItemsBean> items;

    public boolean isSuccess() {
        return success;
    }

    /**
     * This list is returned as stored and can be null, unlike the URL getter below, so a caller
     * must check it before iterating.
     */
    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String imgURL;

        /**
         * Null becomes "", so an image loader is handed an empty string rather than null.
         */
        public String getImgURL() {
            return imgURL == null ? "" : imgURL;
        }
    }
}
