package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * 品牌: id, name and logo, grouped by initial in the brand list.
 */
public class Brand extends BaseEntity {
    public long id;
    public String name;
    public String logoUrl;
}
