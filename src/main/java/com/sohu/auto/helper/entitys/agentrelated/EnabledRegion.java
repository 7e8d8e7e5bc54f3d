/*
 * Serializable bean that pairs a city code string with an integer region status, read and written
 * only through its getters and setters.
 */
package com.sohu.auto.helper.entitys.agentrelated;

import java.io.Serializable;

public class EnabledRegion implements Serializable {
    private String cityCode;
    private int regionStatus;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getRegionStatus() {
        return regionStatus;
    }

    public void setRegionStatus(int regionStatus) {
        this.regionStatus = regionStatus;
    }
}
