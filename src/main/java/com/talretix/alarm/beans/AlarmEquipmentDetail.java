/*
 * Detail of one fire-control device; scrap, measure and shipping times are milliseconds.
 */
package com.talretix.alarm.beans;

/**
 * String getters map null to "", while the three time fields are long primitives with no null
 * case; a time never assigned reads as 0, which formats as the epoch rather than as a missing
 * value.
 */
public class AlarmEquipmentDetail {
    private boolean success;
    private String equipmentNumber;
    private String companyName;
    private String state;
    /**
     * scrapTime, measureTime and shippingTime are millisecond counts held as long, unlike the text
     * times of AlarmDetailBean, so they can go to a date formatter without parsing.
     */
    private long scrapTime;
    private String brand;
    private String phoneNumber;
    private long measureTime;
    private String imageInfo;
    private String equipmentName;
    private String attachSystem;
    private String position;
    private long shippingTime;
    private String manufacturer;
    private String contactPerson;
    private String measurePerson;
    private String equipmentDesc;

    /**
     * success is a primitive boolean, so when it is never assigned it reads as false.
     */
    public boolean getSuccess() {
        return success;
    }

    public String getEquipmentNumber() {
        return equipmentNumber == null ? "" : equipmentNumber;
    }

    public String getCompanyName() {
        return companyName == null ? "" : companyName;
    }

    public String getState() {
        return state == null ? "" : state;
    }

    public long getScrapTime() {
        return scrapTime;
    }

    public String getBrand() {
        return brand == null ? "" : brand;
    }

    public String getPhoneNumber() {
        return phoneNumber == null ? "" : phoneNumber;
    }

    public long getMeasureTime() {
        return measureTime;
    }

    public String getImageInfo() {
        return imageInfo == null ? "" : imageInfo;
    }

    public String getEquipmentName() {
        return equipmentName == null ? "" : equipmentName;
    }

    public String getAttachSystem() {
        return attachSystem == null ? "" : attachSystem;
    }

    public String getPosition() {
        return position == null ? "" : position;
    }

    public long getShippingTime() {
        return shippingTime;
    }

    public String getManufacturer() {
        return manufacturer == null ? "" : manufacturer;
    }

    public String getContactPerson() {
        return contactPerson == null ? "" : contactPerson;
    }

    public String getMeasurePerson() {
        return measurePerson == null ? "" : measurePerson;
    }

    public String getEquipmentDesc() {
        return equipmentDesc == null ? "" : equipmentDesc;
    }
}
