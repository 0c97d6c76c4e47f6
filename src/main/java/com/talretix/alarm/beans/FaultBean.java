/*
 * Holds one fault record: where and when it happened, its type, the gateway, contact details, map
 * coordinates and the image size and pixel position used to mark it. Some getters turn a null
 * field into "", while others hand the raw field back and may return null, so a caller must know
 * which kind it is using. Every field is independent, set by its own setter with no checks, and
 * success starts as false.
 */
package com.talretix.alarm.beans;

public class FaultBean {
    /**
     * Its getter guards against null and returns "" when the field is unset.
     */
    private String gatewayInstallPosition;
    public String getGatewayInstallPosition() {
        if (gatewayInstallPosition == null)
            return "";
        return gatewayInstallPosition;
    }
    public void setGatewayInstallPosition(String gatewayInstallPosition) {
        this.gatewayInstallPosition = gatewayInstallPosition;
    }
    /**
     * Unlike most fields here, latitude and longitude have no null guard, so both read as null
     * until set.
     */
    private String latitude;
    public String getLatitude() {
        return latitude;
    }
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
    private String longitude;

    public String getLongitude() {
        return longitude;
    }
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
    /**
     * Kept as opaque text and returned as "" when unset; nothing in this class gives its values
     * any meaning.
     */
    private String flag;

    public String getFlag() {
        if (flag == null)
            return "";
        return this.flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * The image width and height are kept as text, so any sizing or scaling must first parse them
     * into numbers.
     */
    private String imageWidth;

    public String getImageWidth() {
        if (imageWidth == null)
            return "";
        return this.imageWidth;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    private String imageHeight;

    public String getImageHeight() {
        if (imageHeight == null)
            return "";
        return this.imageHeight;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    /**
     * The X and Y positions are text and are never checked against imageWidth or imageHeight, so a
     * point may fall outside the stored size.
     */
    private String positionX;

    public String getPositionX() {
        if (positionX == null)
            return "";
        return this.positionX;
    }

    public void setPositionX(String positionX) {
        this.positionX = positionX;
    }

    private String positionY;

    public String getPositionY() {
        if (positionY == null)
            return "";
        return this.positionY;
    }

    public void setPositionY(String positionY) {
        this.positionY = positionY;
    }

    /**
     * The malfunction id, position and type getters return "" when their field is null.
     */
    private String malfunctionId;

    public String getmalfunctionId() {
        if (malfunctionId == null)
            return "";
        return this.malfunctionId;
    }

    public void setmalfunctionId(String malfunctionId) {
        this.malfunctionId = malfunctionId;
    }

    private String malfunctionPosition;

    public String getmalfunctionPosition() {
        if (malfunctionPosition == null)
            return "";
        return this.malfunctionPosition;
    }

    public void setmalfunctionPosition(String malfunctionPosition) {
        this.malfunctionPosition = malfunctionPosition;
    }

    private String malfunctionType;

    public String getmalfunctionType() {
        if (malfunctionType == null)
            return "";
        return this.malfunctionType;
    }

    public void setmalfunctionType(String malfunctionType) {
        this.malfunctionType = malfunctionType;
    }

    /**
     * Returned without a null guard, so it is null until set, unlike alarmCompany below, which
     * returns "".
     */
    private String companyName;

    public String getcompanyName() {
        return companyName;
    }

    public void setcompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * malfunctionLocation and malfunctionTime have no null guard either and read as null until
     * set.
     */
    private String malfunctionLocation;

    public String getmalfunctionLocation() {
        return malfunctionLocation;
    }

    public void setmalfunctionLocation(String malfunctionLocation) {
        this.malfunctionLocation = malfunctionLocation;
    }

    private String malfunctionTime;

    public String getmalfunctionTime() {
        return malfunctionTime;
    }

    public void setmalfunctionTime(String malfunctionTime) {
        this.malfunctionTime = malfunctionTime;
    }

    /**
     * Returned raw, so it may be null; the text may also be any value, since it is never parsed.
     */
    private String equipmentType;
    public String getequipmentType() {
        return equipmentType;
    }
    public void setequipmentType(String equipmentType) {
        this.equipmentType = equipmentType;
    }
    /**
     * address and addressDesc are separate fields, and each reads as "" when unset.
     */
    private String address;

    public String getAddress() {
        if (address == null)
            return "";
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private String addressDesc;

    public String getAddressDesc() {
        if (addressDesc == null)
            return "";
        return this.addressDesc;
    }

    public void setAddressDesc(String addressDesc) {
        this.addressDesc = addressDesc;
    }

    private String alarmAddress;

    public String getAlarmAddress() {
        if (alarmAddress == null)
            return "";
        return this.alarmAddress;
    }

    public void setAlarmAddress(String alarmAddress) {
        this.alarmAddress = alarmAddress;
    }

    private String alarmCompany;

    public String getAlarmCompany() {
        if (alarmCompany == null)
            return "";
        return this.alarmCompany;
    }

    public void setAlarmCompany(String alarmCompany) {
        this.alarmCompany = alarmCompany;
    }

    private String alarmMode;

    public String getAlarmMode() {
        if (alarmMode == null)
            return "";
        return this.alarmMode;
    }

    public void setAlarmMode(String alarmMode) {
        this.alarmMode = alarmMode;
    }

    /**
     * contactNumber and contactPerson are stored as given, with no format check, and read as ""
     * when null.
     */
    private String contactNumber;

    public String getContactNumber() {
        if (contactNumber == null)
            return "";
        return this.contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    private String contactPerson;

    public String getContactPerson() {
        if (contactPerson == null)
            return "";
        return this.contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    private String gatewayNumber;

    public String getGatewayNumber() {
        if (gatewayNumber == null)
            return "";
        return this.gatewayNumber;
    }

    public void setGatewayNumber(String gatewayNumber) {
        this.gatewayNumber = gatewayNumber;
    }

    /**
     * Stored as text and never opened or checked here; it reads as "" when unset.
     */
    private String imageUrl;

    public String getImageUrl() {
        if (imageUrl == null)
            return "";
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    private String serialNumber;

    public String getSerialNumber() {
        if (serialNumber == null)
            return "";
        return this.serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    private String showMessage;

    public String getShowMessage() {
        if (showMessage == null)
            return "";
        return this.showMessage;
    }

    public void setShowMessage(String showMessage) {
        this.showMessage = showMessage;
    }

    /**
     * A primitive, so it reads false until setSuccess(true) is called.
     */
    private boolean success;

    public boolean getSuccess() {
        return this.success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
