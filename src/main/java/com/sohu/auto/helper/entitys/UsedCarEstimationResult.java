package com.sohu.auto.helper.entitys;

import java.io.Serializable;

/**
 * Prices and mileage are strings. Parse them before summing or comparing, and allow for null.
 */
public class UsedCarEstimationResult implements Serializable {

    public String trimmId;  //所选车型id
    public String cityCode; //城市code
    public String modelId;  //车系ID
    public String mileage;  //里程数
    public String firstLicenseDate; //车辆首次上牌日期
    public String estimatePrice;//个人报价
    public String tax;//购置税
    public String transactionPrice;//交易服务费
    public String buyPrice;//全款购车价
    public String advancePrice;//首付购车价
    public String priceRef;//市场指导价
    public String carPic;//图片URL
    public String carName;//车型名称
    public String cityName;

}
