/*
 * Paged list result in which a success flag, a message and a total count wrap a list of
 * per-company statistic rows, each row holding alarm, malfunction, inspection and disaster counts
 * with a date value.
 */
package com.talretix.alarm.beans;

import java.util.List;

public class BroadCastListResult {

    private String showMessage;
    private boolean success;
    /**
     * totalCount is stored separately from items, so nothing here makes it equal the size of the
     * list.
     */
    private int totalCount;
    private List<ItemsBean> items;

    public String getShowMessage() {
        return showMessage;
    }

    public void setShowMessage(String showMessage) {
        this.showMessage = showMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Returned as stored, so it is null when no items were set; callers should check before
     * iterating.
     */
    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Static nested row type, so rows can be created without an outer BroadCastListResult
     * instance.
     */
    public static class ItemsBean {

        private String companyId;
        private int alarmProcessCount;
        private int alarmTotalCount;
        private int inspectionCount;
        private int malfunctionProcessCount;
        private int malfunctionTotalCount;
        /**
         * The date is a raw long with no conversion applied in this class.
         */
        private long statisticalDate;
        /**
         * The field name starts with a capital letter while its accessors use the usual
         * getDisasterCount and setDisasterCount names.
         */
        private int DisasterCount;
        private String companyName;

        public int getDisasterCount() {
            return DisasterCount;
        }

        /**
         * The parameter is lower-case and the field upper-case, so the assignment needs no this
         * qualifier.
         */
        public void setDisasterCount(int disasterCount) {
            DisasterCount = disasterCount;
        }

        /**
         * String getters in this row return stored values directly, including null.
         */
        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public int getAlarmProcessCount() {
            return alarmProcessCount;
        }

        public void setAlarmProcessCount(int alarmProcessCount) {
            this.alarmProcessCount = alarmProcessCount;
        }

        public int getAlarmTotalCount() {
            return alarmTotalCount;
        }

        public void setAlarmTotalCount(int alarmTotalCount) {
            this.alarmTotalCount = alarmTotalCount;
        }

        public int getInspectionCount() {
            return inspectionCount;
        }

        public void setInspectionCount(int inspectionCount) {
            this.inspectionCount = inspectionCount;
        }

        public int getMalfunctionProcessCount() {
            return malfunctionProcessCount;
        }

        public void setMalfunctionProcessCount(int malfunctionProcessCount) {
            this.malfunctionProcessCount = malfunctionProcessCount;
        }

        public int getMalfunctionTotalCount() {
            return malfunctionTotalCount;
        }

        public void setMalfunctionTotalCount(int malfunctionTotalCount) {
            this.malfunctionTotalCount = malfunctionTotalCount;
        }

        public long getStatisticalDate() {
            return statisticalDate;
        }

        public void setStatisticalDate(long statisticalDate) {
            this.statisticalDate = statisticalDate;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }
    }
}
