/*
 * Holds one estimation outcome: the nested UsedCarEstimationPrice sits in data, and every other
 * field is a String, so values such as mileage and buyPrice stay text. Java serialization also
 * needs the nested price type to be Serializable, and it is. toString prints the fields on one
 * line, quoting the strings and showing data through its own toString.
 */
package com.sohu.auto.helper.entitys.newentity;

import java.io.Serializable;

public class UsedCarEstimationResult implements Serializable {

    public String buyPrice;
    public UsedCarEstimationPrice data;
    public String result;
    public String carPic;
    public String carName;
    public String firstLicenseDate;
    public String mileage;
    public String cityCode;
    public String cityName;
    public String provCode;

    public String estimatePrice;

    public String modelId;
    public String trimmId;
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
