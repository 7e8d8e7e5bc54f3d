/*
 * Two nullable growth amounts mapped from JSON keys by Gson; either stays null when its key is
 * absent.
 */
package com.sohu.auto.helpernew.entity.account;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.helpernew.entity.BaseEntity;

import org.parceler.Parcel;

@Parcel
public class Growth extends BaseEntity {
    @SerializedName("coins_growth")
    public Integer coinsGrowth;

    @SerializedName("exp_growth")
    public Integer expGrowth;
}
