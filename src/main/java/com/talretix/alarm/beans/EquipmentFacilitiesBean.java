/*
 * Describes one piece of equipment or facility: its actual and alarm state, circuit, install
 * position, analog alarm limits and measured range. Each value is text set through its own setter,
 * and every getter returns "" instead of null. No setter checks its input or looks at another
 * field, so callers may fill the object in any order and may leave any field unset.
 */
package com.talretix.alarm.beans;

public class EquipmentFacilitiesBean {
    /**
     * actualState and actualStateValue are two independent fields, and setting one does not change
     * the other.
     */
    private String actualState;

    public String getActualState() {
        if (this.actualState == null) {
            return "";
        }
        return this.actualState;
    }

    public void setActualState(String actualState) {
        this.actualState = actualState;
    }

    private String actualStateValue;

    public String getActualStateValue() {
        if (this.actualStateValue == null) {
            return "";
        }
        return this.actualStateValue;
    }

    public void setActualStateValue(String actualStateValue) {
        this.actualStateValue = actualStateValue;
    }

    private String alarmCircuit;

    public String getAlarmCircuit() {
        if (this.alarmCircuit == null) {
            return "";
        }
        return this.alarmCircuit;
    }

    public void setAlarmCircuit(String alarmCircuit) {
        this.alarmCircuit = alarmCircuit;
    }

    private String alarmState;

    public String getAlarmState() {
        if (this.alarmState == null) {
            return "";
        }
        return this.alarmState;
    }

    public void setAlarmState(String alarmState) {
        this.alarmState = alarmState;
    }

    private String alarmSystemName;

    public String getAlarmSystemName() {
        if (this.alarmSystemName == null) {
            return "";
        }
        return this.alarmSystemName;
    }

    public void setAlarmSystemName(String alarmSystemName) {
        this.alarmSystemName = alarmSystemName;
    }

    /**
     * The analog high and low limits are held as text and never compared here, so the high limit
     * may be stored below the low one.
     */
    private String analogHighAlarmLimit;

    public String getAnalogHighAlarmLimit() {
        if (this.analogHighAlarmLimit == null) {
            return "";
        }
        return this.analogHighAlarmLimit;
    }

    public void setAnalogHighAlarmLimit(String analogHighAlarmLimit) {
        this.analogHighAlarmLimit = analogHighAlarmLimit;
    }

    private String analogLowAlarmLimit;

    public String getAnalogLowAlarmLimit() {
        if (this.analogLowAlarmLimit == null) {
            return "";
        }
        return this.analogLowAlarmLimit;
    }

    public void setAnalogLowAlarmLimit(String analogLowAlarmLimit) {
        this.analogLowAlarmLimit = analogLowAlarmLimit;
    }

    private String awareMode;

    public String getAwareMode() {
        if (this.awareMode == null) {
            return "";
        }
        return this.awareMode;
    }

    public void setAwareMode(String awareMode) {
        this.awareMode = awareMode;
    }

    /**
     * Declared here, but its getter and setter are at the end of the class; it reads as "" until
     * set, like the other fields.
     */
    private String equipmentId;

    /**
     * Text here, unlike the int field with the same name in EquipmentDetail, so a value moved
     * between the two classes must be converted.
     */
    private String equipmentType;

    public String getEquipmentType() {
        if (this.equipmentType == null) {
            return "";
        }
        return this.equipmentType;
    }

    public void setEquipmentType(String equipmentType) {
        this.equipmentType = equipmentType;
    }

    /**
     * Stored as given, with no numeric check, and read back as "" when unset.
     */
    private String lowestRangeValue;

    public String getLowestRangeValue() {
        if (this.lowestRangeValue == null) {
            return "";
        }
        return this.lowestRangeValue;
    }

    public void setLowestRangeValue(String lowestRangeValue) {
        this.lowestRangeValue = lowestRangeValue;
    }

    private String sensorInstallPosition;

    public String getSensorInstallPosition() {
        if (this.sensorInstallPosition == null) {
            return "";
        }
        return this.sensorInstallPosition;
    }

    public void setSensorInstallPosition(String sensorInstallPosition) {
        this.sensorInstallPosition = sensorInstallPosition;
    }

    private String upperRangeValue;

    public String getUpperRangeValue() {
        if (this.upperRangeValue == null) {
            return "";
        }
        return this.upperRangeValue;
    }

    public void setUpperRangeValue(String upperRangeValue) {
        this.upperRangeValue = upperRangeValue;
    }

    /**
     * A null field gives "", so a new object reports an empty id rather than null.
     */
    public String getEquipmentId() {
        if (this.equipmentId == null) {
            return "";
        }
        return this.equipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }
}
