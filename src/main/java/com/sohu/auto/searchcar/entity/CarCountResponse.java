package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * The number of models that match the chosen conditions.
 */
public class CarCountResponse extends BaseEntity {
    public int count;
}
