/*
 * Holds one JSON record whose keys are fixed by @SerializedName, so the Java fields can be renamed
 * freely; the key "v" fills version, and absent int and long fields stay 0.
 */
package com.sohu.auto.me.entity;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

/**
 * Json数据实体类
 */
public class ActivityCenterModel extends BaseEntity {

    @SerializedName("userId")
    public String userId;
    @SerializedName("v")
    public String version;
    @SerializedName("push")
    public int push;
    @SerializedName("app")
    public int app;
    @SerializedName("timeStamp")
    public long timeStamp;
    @SerializedName("status")
    public int status;
    @SerializedName("platform")
    public int platform;

}
