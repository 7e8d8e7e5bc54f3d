/*
 * Related car model whose prices are boxed Doubles, so they stay null rather than 0 when absent.
 */
package com.sohu.auto.news.entity;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * 相关车型model
 */
public class RelatedCarModel extends BaseEntity {
    public Integer id;
    public String name;
    public Double minQuotePrice;
    public Double minPriceRef;
    public Double secondHandPrice;
    public Double maxPriceRef;
    public String imageUrl;
}
