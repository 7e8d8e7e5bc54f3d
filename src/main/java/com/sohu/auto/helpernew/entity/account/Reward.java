package com.sohu.auto.helpernew.entity.account;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.helpernew.entity.BaseEntity;

import org.parceler.Parcel;

/**
 * 福利Info
 */
@Parcel
public class Reward extends BaseEntity {
    // 金币增长
    @SerializedName("coins_growth")
    public Integer coinsGrowth;
    // 油卡增长
    @SerializedName("card_growth")
    public Integer cardGrowth;
    // 经验增长
    @SerializedName("exp_growth")
    public Integer expGrowth;
}
