/*
 * A maintenance item with dealer, price, name and id fields, read from JSON by Gson and carried
 * across a Parcel by Maintenance$$Parcelable.
 */
package com.sohu.auto.helpernew.entity.maintenance;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.helpernew.database.annotation.Column;
import com.sohu.auto.helpernew.entity.BaseEntity;

import org.parceler.Parcel;

@Parcel
public class Maintenance extends BaseEntity {

    @Column(value = "dealerName")
    public String dealerName;


    /**
     * Gson maps the JSON key original_price here; a missing key leaves null.
     */
    @SerializedName(value = "original_price")
    @Column(value = "originalPrice")
    public Double originalPrice;

    @SerializedName(value = "discounted_price")
    @Column(value = "discountedPrice")
    public Double discountedPrice;

    @Column(value = "name")
    public String name;

    @Column(value = "dealerType")
    public Integer dealerType;

    @Column(value = "id")
    public Integer id;

}
