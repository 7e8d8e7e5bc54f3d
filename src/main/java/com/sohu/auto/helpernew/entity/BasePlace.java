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
     * A place that no answer marks (or an empty one) is not supported.
     */
    public boolean supported;
}
