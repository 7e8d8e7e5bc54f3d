package com.sohu.auto.violation.entity;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

/**
 * Fuel prices for one city. The prices stay strings exactly as sent, and each "oilPriceNN" key is
 * renamed, with "oilPrice0" filling diesel0.
 */
public class OilPriceModel extends BaseEntity {
    @SerializedName("code")
    public Integer cityCode;

    @SerializedName("name")
    public String cityName;

    @SerializedName("oilPrice0")
    public String diesel0;

    @SerializedName("oilPrice92")
    public String oil92;

    @SerializedName("oilPrice95")
    public String oil95;

    @SerializedName("oilPrice98")
    public String oil98;

    /**
     * Boxed, so it is null when the key is absent.
     */
    @SerializedName("updateTime")
    public Long updateTime;
}
