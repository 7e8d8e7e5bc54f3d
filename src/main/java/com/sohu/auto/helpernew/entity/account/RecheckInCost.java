/*
 * The cost of a make-up check-in, mapped from JSON by Gson; either amount is null when absent.
 */
package com.sohu.auto.helpernew.entity.account;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.helpernew.entity.BaseEntity;

import org.parceler.Parcel;

@Parcel
public class RecheckInCost extends BaseEntity {

    /*
    * 补签原有签卡
    * */
    @SerializedName("cards")
    public Integer cards;

    @SerializedName("coins")
    public Integer coins;
}
