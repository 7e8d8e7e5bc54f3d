/*
 * Row from AccountAPI's coin and money record lists; the boxed coin and money fields stay null
 * when absent.
 */
package com.sohu.auto.me.entity;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * 积分兑换记录
 */
public class ExchangeRecord extends BaseEntity {
    public Integer coin; // 零钱兑换
    public Double money; // 积分兑换
    public String title; // 说明
    public long createTime;
}
