package com.sohu.auto.helpernew.entity.account;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.helpernew.entity.BaseEntity;

import org.parceler.Parcel;

/**
 * 用户Info
 */
@Parcel
public class User extends BaseEntity {

    // 昵称
    @SerializedName("nickname")
    public String nickName;
    // 头像路径
    @SerializedName("figure_url")
    public String figureUrl;
    // 用户手机号
    public String mobile;
    // 成长金币
    public Integer growGold;
    // 金币数量
    public Integer gold;
    // 常驻地
    public String location;
    // 生日
    public String birthday;
    // 性别
    public Integer gender;
    // 性别描述
    @SerializedName("gender_desc")
    public String genderDesc;
    // 行驶证
    @SerializedName("driving_license")
    public String drivingLicense;
    // 真实姓名
    @SerializedName("realname")
    public String realName;
    // 认证申请时间
    @SerializedName("apply_date")
    public String applyDate;
    // 是否领取金币
    public boolean isReceiveGold;
}
