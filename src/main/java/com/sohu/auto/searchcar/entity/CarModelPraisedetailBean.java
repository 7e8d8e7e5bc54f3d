/*
 * Holds one review entry of a model's list as public fields.
 */
package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * One owner's 口碑 in a model's list.
 */
public class CarModelPraisedetailBean extends BaseEntity {
    public String id;
    public String modelId;
    public String carName;
    public float avgScore;
    /**
     * price and fuel are strings here, while the full review holds them as numbers.
     */
    public String price;
    public String distance;
    public String fuel;
    public String satisfy;
    public String dissatisfy;
    /** 2: 精华 */
    public int flagStatus;
}
