/*
 * Java-serializable result of a used-car estimation. It holds the price figures in data, plus the
 * car's name, icon, license date, mileage, city and province codes, and model and trim ids, all as
 * strings.
 */
package com.sohu.auto.helpernew.entity;

import java.io.Serializable;

public class UsedCarEstimationResult implements Serializable {
    public String buyPrice;
    // 评估结果数据
    public UsedCarEstimationPrice data;
    public String estimatePrice;
    public String result;
    // 车品牌图标
    public String carPic;
    // 品牌名称
    public String carName;
    // 上牌时间
    public String firstLicenseDate;
    // 行驶里程
    public String mileage;
    // 市
    public String cityCode;
    public String cityName;
    // 省
    public String provCode;
    public String modelId;
    public String trimmId;

    /**
     * data prints through UsedCarEstimationPrice.toString, the string fields print in single
     * quotes, and null fields print as null.
     */
    @Override
    public String toString() {
        return "UsedCarEstimationResult{" +
                "buyPrice='" + buyPrice + '\'' +
                ", data=" + data +
                ", result='" + result + '\'' +
                ", carPic='" + carPic + '\'' +
                ", carName='" + carName + '\'' +
                ", firstLicenseDate='" + firstLicenseDate + '\'' +
                ", mileage='" + mileage + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", cityName='" + cityName + '\'' +
                ", provCode='" + provCode + '\'' +
                ", modelId='" + modelId + '\'' +
                ", trimmId='" + trimmId + '\'' +
                '}';
    }
}
