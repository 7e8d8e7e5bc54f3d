package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * 车型 of a brand, as the brand's model list gives it.
 */
public class CarModel extends BaseEntity {
    public int id;
    public String modelId;
    public String name;
    public String nameZh;
    public String picFocus;
    public String minPriceGuide;
    public String maxPriceGuide;
}
