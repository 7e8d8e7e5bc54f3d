package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;

import java.util.List;

/**
 * Models matching the conditions, by sales.
 */
public class SellRankResponse extends BaseEntity {
    public List<CarInfo> result;
}
