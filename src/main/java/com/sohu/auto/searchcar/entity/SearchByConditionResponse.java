package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;

import java.util.List;

/**
 * One page of the condition search.
 */
public class SearchByConditionResponse extends BaseEntity {
    public int total;
    public List<SearchByConditionCar> list;
}
