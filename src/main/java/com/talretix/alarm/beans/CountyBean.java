/*
 * Serializable county entry with an id and a name, each read back as an empty string when null.
 */
package com.talretix.alarm.beans;

import java.io.Serializable;

public class CountyBean implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
     * to deserialize.
     */
    private static final long serialVersionUID = -8211101273114502491L;
    private String countyId;
    private String countyName;

    public String getcountyId() {
        if (countyId == null) {
            return "";
        }
        return countyId;
    }

    public void setcountyId(String countyId) {
        this.countyId = countyId;
    }

    public String getcountyName() {
        if (countyName == null) {
            return "";
        }
        return countyName;
    }

    public void setcountyName(String countyName) {
        this.countyName = countyName;
    }

}
