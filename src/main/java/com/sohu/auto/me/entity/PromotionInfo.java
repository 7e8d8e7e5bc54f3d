package com.sohu.auto.me.entity;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * One running activity (promotion) of the activity list.
 */
public class PromotionInfo extends BaseEntity {
    public long id;
    public String title;
    public String image; // 活动图片
    public String uri; // 跳转地址URI
}
