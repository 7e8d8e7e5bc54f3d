/*
 * Personal-center configuration from AccountAPI.getMyCenterConfig, holding the banner list.
 */
package com.sohu.auto.me.entity;

import com.sohu.auto.base.entity.BaseEntity;

import java.util.List;

public class MyCenterConfig extends BaseEntity {

    public List<BannerModel> banners; // 广告列表
}
