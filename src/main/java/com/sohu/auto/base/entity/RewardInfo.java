/*
 * Holds a reward as a whole coin count and a money value.
 */
package com.sohu.auto.base.entity;

/**
 * 金币，佣金数额信息实体
 *
 */
public class RewardInfo extends BaseEntity {

    public int coins;
    public float money;
}
