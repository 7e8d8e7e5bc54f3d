package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * 经销商 selling a trim (or, as ModelDealer, a model) in a city, with its price and promotion.
 */
public class TrimDealer extends BaseEntity {
    private Integer dealerId;
    private String name;
    private String address;
    private String phone;
    private String price;
    private String cuxiaoName;

    public Integer getDealerId() { return dealerId; }
    public String getName() { return name; }
    public String getAddress() { return address; }
    public String getPhone() { return phone; }
    public String getPrice() { return price; }
    public String getCuxiaoName() { return cuxiaoName; }
}
