/*
 * One RFID tag: the tag's equipment id, its name and position.
 */
package com.talretix.alarm.beans;

public class RfidBean {
    private String equipmentId;
    private String equipmentName;
    private String position;

    public String getEquipmentId() {
        return equipmentId == null ? "" : equipmentId;
    }

    public String getEquipmentName() {
        return equipmentName == null ? "" : equipmentName;
    }

    public String getPosition() {
        return position == null ? "" : position;
    }
}
