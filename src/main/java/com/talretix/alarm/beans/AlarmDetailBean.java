/*
 * Detail of one alarm: company and gateway data, millisecond times as text, and the floor plan
 * with the marker position.
 */
package com.talretix.alarm.beans;

/**
 * Every String getter turns null into "", while success and canProcess are primitives returned as
 * they are, so a field never assigned reads as Java's default, false or 0.
 */
public class AlarmDetailBean {
    private boolean success;
    private String imageUrl;
    private String companyLocation;
    private String serialNumber;
    private String alarmCompany;
    private String address;
    private String phoneNumber;
    private String contactPhone;
    private String controlCenterPhone;
    private String gatewayInstallPosition;
    /**
     * firstAlarmTime, processEndTime and processTime hold milliseconds as text, so any date
     * formatting or subtraction between them needs a parse first; a null time arrives as "", which
     * does not parse as a number.
     */
    private String firstAlarmTime;
    private String processEndTime;
    private String processTime;
    private String gatewayNumber;
    private String alarmAdress;
    private String alarmType;
    private String equipmentType;
    /**
     * canProcess is the only int field here, so it has no null case, and 0 is both a possible
     * value and what an unassigned field reads as.
     */
    private int canProcess;
    /**
     * The image size and the marker position are all text, so any arithmetic that places the
     * marker on the plan needs all four parsed first; a null one comes back as "" and will not
     * parse.
     */
    private String imageWidth;
    private String imageHeight;
    private String positionX;
    private String positionY;

    public boolean getSuccess() {
        return success;
    }

    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    public String getCompanyLocation() {
        return companyLocation == null ? "" : companyLocation;
    }

    public String getSerialNumber() {
        return serialNumber == null ? "" : serialNumber;
    }

    public String getAlarmCompany() {
        return alarmCompany == null ? "" : alarmCompany;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getPhoneNumber() {
        return phoneNumber == null ? "" : phoneNumber;
    }

    public String getContactPhone() {
        return contactPhone == null ? "" : contactPhone;
    }

    public String getControlCenterPhone() {
        return controlCenterPhone == null ? "" : controlCenterPhone;
    }

    public String getGatewayInstallPosition() {
        return gatewayInstallPosition == null ? "" : gatewayInstallPosition;
    }

    public String getFirstAlarmTime() {
        return firstAlarmTime == null ? "" : firstAlarmTime;
    }

    public String getProcessEndTime() {
        return processEndTime == null ? "" : processEndTime;
    }

    public String getProcessTime() {
        return processTime == null ? "" : processTime;
    }

    public String getGatewayNumber() {
        return gatewayNumber == null ? "" : gatewayNumber;
    }

    public String getAlarmAdress() {
        return alarmAdress == null ? "" : alarmAdress;
    }

    public String getAlarmType() {
        return alarmType == null ? "" : alarmType;
    }

    public String getEquipmentType() {
        return equipmentType == null ? "" : equipmentType;
    }

    public int getCanProcess() {
        return canProcess;
    }

    public String getImageWidth() {
        return imageWidth == null ? "" : imageWidth;
    }

    public String getImageHeight() {
        return imageHeight == null ? "" : imageHeight;
    }

    public String getPositionX() {
        return positionX == null ? "" : positionX;
    }

    public String getPositionY() {
        return positionY == null ? "" : positionY;
    }
}
