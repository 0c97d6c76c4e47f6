/*
 * One area entry shown by its name.
 */
package com.talretix.alarm.beans;

public class AreaBean {
    private String areaName;

    public String getareaName() {
        return areaName == null ? "" : areaName;
    }
}
