package com.sohu.auto.helper.entitys.agentrelated;

import java.io.Serializable;

/**
 * 代理优惠方案
 */
public class Scheme implements Serializable {
    /** 方案 ID */
    public int schemeId;
    /** 服务期时长(天) */
    public int numberOfDays;
    /** 收费金额 */
    public String tollAmount;
    /** 收费数值 */
    public String tollAmountNumeric;
    /** 收费方式 */
    public int tollMethod;
}
