/*
 * Serializable listing of one used car: name, picture url, sale and special prices, license date,
 * mileage, license place and car_url_wap, all strings.
 */
package com.sohu.auto.helper.entitys;

import java.io.Serializable;

public class UsedCarEstimationRelatedResult implements Serializable{


    public String carName;
    public String carPicUrl;
    public String salePrice;
    public String firstLicenseDate;
    public String mileage;
    public String licenseProvince;
    public String licenseCity;
    public String car_url_wap;
    public String specialPrice;
}
