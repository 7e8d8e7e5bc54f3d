package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;

import java.util.List;

/**
 * One initial (cap) and the brands under it.
 */
public class CarBrand extends BaseEntity {
    public String cap;
    public List<Brand> list;
}
