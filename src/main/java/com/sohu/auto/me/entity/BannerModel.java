/*
 * One banner entry: an image and the URI to navigate to. MyCenterConfig lists these.
 */
package com.sohu.auto.me.entity;

import com.sohu.auto.base.entity.BaseEntity;

public class BannerModel extends BaseEntity {

    public String image; // 广告图片
    public String uri; // 跳转地址URI
}
