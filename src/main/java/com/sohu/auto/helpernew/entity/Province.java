package com.sohu.auto.helpernew.entity;

import com.sohu.auto.helpernew.entity.violate.QueryParams;

import org.parceler.Parcel;

import java.util.List;

/**
 * 省份及其城市
 */
@Parcel
public class Province extends BaseEntity {
    public Integer code;
    public String name;
    public boolean supported;
    public QueryParams params;
    public List<City> cities;
}
