package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;

import java.util.List;

/**
 * A model's pictures by type (外观, 内饰, 底盘/配置, 其他), with the count of each type.
 */
public class CarPicResponse extends BaseEntity {
    public List<CarPic> outside;
    public List<CarPic> inside;
    public List<CarPic> chassis;
    public List<CarPic> others;
    public int outsideCount;
    public int insideCount;
    public int configCount;
    public int otherCount;
}
