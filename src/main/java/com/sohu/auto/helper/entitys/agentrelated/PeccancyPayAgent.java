package com.sohu.auto.helper.entitys.agentrelated;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐代理
 */
public class PeccancyPayAgent implements Serializable {
    /** 代理Id */
    public int agentId;
    /** 代理姓名 */
    public String agentName;
    /** 代理手机号 */
    public String mobilePhone;
    /** 是否缴纳保证金 */
    public int deposit;
    /** 保证金数量 */
    public String depositAmount;
    /** 是否实名认证 */
    public int certified;
    /** 优惠方案 */
    public List<Scheme> schemes = new ArrayList<Scheme>();

    /** 排名 */
    public int sortScore;
    /** 总完成订单数 */
    @SerializedName("totalCompletedOrder")
    public int completedOrder;
    /** 好评率 */
    public String praiseRate;

}
