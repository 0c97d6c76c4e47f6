/*
 * Serializable province entry with an id and a name.
 */
package com.talretix.alarm.beans;

import java.io.Serializable;

public class ProvinceBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String provinceId;
    private String provinceName;

    public String getProvinceId() {
        return provinceId == null ? "" : provinceId;
    }

    public String getProvinceName() {
        return provinceName == null ? "" : provinceName;
    }
}
