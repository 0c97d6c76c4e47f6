/*
 * Serializable city entry with an id and a name, each read back as an empty string when null.
 */
package com.talretix.alarm.beans;

import java.io.Serializable;

public class CityBean implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
     * to deserialize.
     */
    private static final long serialVersionUID = -8211101273114502491L;
    private String cityId;
    private String cityName;

    public String getcityId() {
        if (cityId == null) {
            return "";
        }
        return cityId;
    }

    public void setcityId(String cityId) {
        this.cityId = cityId;
    }

    public String getcityName() {
        if (cityName == null) {
            return "";
        }
        return cityName;
    }

    public void setcityName(String cityName) {
        this.cityName = cityName;
    }

}
