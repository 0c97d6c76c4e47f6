/*
 * Province list reply.
 */
package com.talretix.alarm.beans;

import java.util.List;

public class ProvinceResult {
    private boolean success;
    private List<ProvinceBean> provinces;

    public boolean getSuccess() {
        return success;
    }

    /**
     * Returned as stored and may be null, unlike ProvinceBean's own getters, which turn null into
     * "".
     */
    public List<ProvinceBean> getProvinces() {
        return provinces;
    }
}
