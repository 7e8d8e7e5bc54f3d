/*
 * Response holding a JSON array under CAR_STORE and a status string under STATUS, and it can pass
 * through Android Parcels.
 */
package com.sohu.auto.helpernew.entity;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class SyncCarResponse extends BaseEntity {

    @SerializedName("CAR_STORE")
    public JSONArray carStore;
    @SerializedName("STATUS")
    public String status;
}
