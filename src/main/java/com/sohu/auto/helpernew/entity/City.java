package com.sohu.auto.helpernew.entity;

import com.sohu.auto.helpernew.entity.violate.QueryParams;

import org.parceler.Parcel;

/**
 * 违章查询城市
 */
@Parcel
public class City extends BaseEntity {
    public Integer code;
    public String name;
    /** 是否支持违章查询 */
    public boolean supported;
    /** 该城市查询所需的参数, 为空时沿用省份的 */
    public QueryParams params;
}
