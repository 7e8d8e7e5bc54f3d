/*
 * Hot topic entry; HomeFeedModelV4.genTopicModel fills every field except rank, which stays null.
 */
package com.sohu.auto.news.entity;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * 热门圈子
 */
public class HotTopicModel extends BaseEntity {

    public Long id;
    public String title;
    public Integer score;
    public String coverImageUrl;
    public Integer rank;

}
