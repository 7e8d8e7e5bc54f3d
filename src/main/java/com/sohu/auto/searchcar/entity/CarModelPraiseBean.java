package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * 口碑统计 of a model: the average of each score (0-5), price and fuel ranges.
 */
public class CarModelPraiseBean extends BaseEntity {
    public String modelId;
    public float avgScore;
    public float waiguan;
    public float neishi;
    public float kongjian;
    public float dongli;
    public float caokong;
    public float youhao;
    public float shushi;
    public float xingjia;
    public int price_min;
    public int price_max;
    public float fuelcost_min;
    public float fuelcost_max;
}
