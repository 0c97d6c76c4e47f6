/*
 * Area list reply: the city list or the county list, whichever the request asked for.
 */
package com.talretix.alarm.beans;

import java.util.List;

public class AreaResult {
    private boolean success;
    private List<CityBean> cities;
    private List<CountyBean> countyList;

    public boolean getSuccess() {
        return success;
    }

    public List<CityBean> getCities() {
        return cities;
    }

    public List<CountyBean> getCountyList() {
        return countyList;
    }
}
