package com.sohu.auto.helpernew.entity.account;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.helpernew.entity.BaseEntity;

import org.parceler.Parcel;

/**
 * 福利规则Info
 */

@Parcel
public class RewardRules extends BaseEntity {
    // 签到30天
    @SerializedName("check_in_30days")
    public String checkIn30Days;
    // 等级提升
    @SerializedName("level_up")
    public String[] levelUp;
    // 签到7天
    @SerializedName("check_in_7days")
    public String checkIn7Days;
    // 签到7天和30天
    @SerializedName("check_in_7_and_30days")
    public String checkIn7And30Days;
}
