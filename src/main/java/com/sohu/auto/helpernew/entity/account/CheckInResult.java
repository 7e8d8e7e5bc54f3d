/*
 * Holds the result of a check-in, mapped from JSON by Gson and made parcelable through
 * CheckInResult$$Parcelable; missing reward keys leave false.
 */
package com.sohu.auto.helpernew.entity.account;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.helpernew.entity.BaseEntity;

import org.parceler.Parcel;

/**
 * 签到结果实体
 */
@Parcel
public class CheckInResult extends BaseEntity {
    @SerializedName("check_in")
    public CheckIn checkIn;

    //是否获得七日持续签到奖励
    @SerializedName("reward_7days")
    public boolean reward7Days;

    //是否获得三十日持续签到奖励
    @SerializedName("reward_30days")
    public boolean reward30Days;


}
