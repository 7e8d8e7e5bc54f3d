package com.sohu.auto.helpernew.entity;

import com.sohu.auto.helpernew.entity.violate.QueryParams;

/**
 * 車輛地點的基類
 *
 */
public class BasePlace extends BaseEntity {
    public Integer code;
    public String name;
    public QueryParams params;
    /**
     * Boxed, so null is possible as well as true and false.
     */
    public Boolean supported;
}
