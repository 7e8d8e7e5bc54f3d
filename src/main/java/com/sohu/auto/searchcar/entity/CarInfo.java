package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * A model in the new-car calendar and in the sales ranking.
 */
public class CarInfo extends BaseEntity {
    public String id;
    public String title;
    public String focus;
    public String price;
    public String pub;
    public int isNew;
    public String nameZh;
    public String rootBrandNameZh;
    public String whiteGroundFocusPic;
    public String minPriceGuide;
    public String maxPriceGuide;
    public int salesNum;
}
