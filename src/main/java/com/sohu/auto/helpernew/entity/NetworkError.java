package com.sohu.auto.helpernew.entity;

import org.parceler.Parcel;

/**
 * The error body the server sends: a status code and a message to show.
 */
@Parcel
public class NetworkError extends BaseEntity {
    public Integer status;
    @com.google.gson.annotations.SerializedName("msg")
    public String errorMsg;
}
