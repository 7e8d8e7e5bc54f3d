/*
 * One vote option of a topic; isBeenSelected is primitive and so defaults to false, while agreed
 * and agreeNum are boxed and may be null.
 */
package com.sohu.auto.news.entity;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * 圈子选项对应 model
 */
public class TopicOptionModel extends BaseEntity {
    public Integer id;
    public String content;
    public String imageUrl;
    public Integer agreeNum;
    public Float maxPriceRef;
    public Float minPriceRef;
    public Integer agreed;
    public Integer modelId;
    public boolean isBeenSelected;
}
