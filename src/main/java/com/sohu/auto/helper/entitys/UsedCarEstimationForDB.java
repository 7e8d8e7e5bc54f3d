/*
 * Serializable flat row for one used-car estimate: model and trim ids, province, city, license
 * date, mileage, price, picture, name and time, all strings.
 */
package com.sohu.auto.helper.entitys;

import java.io.Serializable;

public class UsedCarEstimationForDB implements Serializable{


    public String modelId;
    public String trimmId;
    public String provCode;
    public String cityCode;
    public String firstLicenseDate;
    public String mileage;
    public String estimatePrice;
    public String carPic;
    public String carName;
    public String time;
    public String cityName;
}
