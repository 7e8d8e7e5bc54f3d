/*
 * Wallet asset snapshot parsed from JSON; @Parcel lets Parceler wrap it for passing between
 * Android components, which needs the public fields and the default constructor.
 */
package com.sohu.auto.me.entity;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;
import com.sohu.auto.helpernew.entity.account.Level;

import org.parceler.Parcel;

@Parcel
public class Assets extends BaseEntity {
    public long userId;
    public String mobile;
    public Integer level; // 用户等级
    @SerializedName("level_name")
    public String levelName; //用户等级名称
    public Integer exp; //累计经验积分
    @SerializedName("next_level")
    public Level nextLevel; //用户提升等级　
    /**
     * coins is boxed and stays null when absent, while coin is primitive and stays 0; they are
     * separate fields filled from different JSON keys.
     */
    public Integer coins; // 零钱积分
    public int coin;//零钱积分
    public double money;//零钱
    @SerializedName("recheck_in_cards")
    public Integer recheckInCards; //补签卡积分
}
