/*
 * Page of RFID scan rows; scan and deadline times are milliseconds, a scan time of 0 meaning no
 * scan.
 */
package com.talretix.alarm.beans;

import java.util.List;

/**
 * getItems returns the stored list, which can be null, while showMessage falls back to "" and
 * totalCount, an int, reads as 0 when unassigned.
 */
public class InspectionFirstBean {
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
        private String companyName;
        private String equipmentName;
        private String equipmentType;
        private String equipmentId;
        /**
         * A scanTime of 0 means no scan, so a caller must test for 0 before formatting it, or the
         * row will show the epoch as a scan time.
         */
        private long scanTime;
        /**
         * outTime is the deadline in milliseconds; comparing the two longs shows lateness, for
         * example scanTime 1000 against outTime 900 is a scan 100 ms past the deadline.
         */
        private long outTime;

        public String getCompanyName() {
            return companyName == null ? "" : companyName;
        }

        public String getEquipmentName() {
            return equipmentName == null ? "" : equipmentName;
        }

        public String getEquipmentType() {
            return equipmentType == null ? "" : equipmentType;
        }

        public String getEquipmentId() {
            return equipmentId == null ? "" : equipmentId;
        }

        public long getScanTime() {
            return scanTime;
        }

        public long getOutTime() {
            return outTime;
        }
    }
}
