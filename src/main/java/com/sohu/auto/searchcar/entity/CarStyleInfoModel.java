package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * 车款 details (car/trims/{trimId}/info): names, prices, main configuration and loan.
 */
public class CarStyleInfoModel extends BaseEntity {
    private String nameZh;
    private String modelNameZh;
    private Integer rootBrandId;
    private String rootBrandNameZh;
    private String urlLogo;
    private Float minDprice;
    private Float maxDprice;
    private Float priceGuide;
    private Integer year;
    private Float totalPayment;
    private Loans loans;
    private ConfigModel config;

    public String getNameZh() { return nameZh; }
    public String getModelNameZh() { return modelNameZh; }
    public Integer getRootBrandId() { return rootBrandId; }
    public String getRootBrandNameZh() { return rootBrandNameZh; }
    public String getUrlLogo() { return urlLogo; }
    public Float getMinDprice() { return minDprice; }
    public Float getMaxDprice() { return maxDprice; }
    public Float getPriceGuide() { return priceGuide; }
    public Integer getYear() { return year; }
    public Float getTotalPayment() { return totalPayment; }
    public Loans getLoans() { return loans; }
    public ConfigModel getConfig() { return config; }

    public static class Loans extends BaseEntity {
        private Float downPayment;
        private Float monthlyPayment;

        public Float getDownPayment() { return downPayment; }
        public Float getMonthlyPayment() { return monthlyPayment; }
    }

    public static class ConfigModel extends BaseEntity {
        private String displacement;
        private String torque;
        private String fuelConsumption;
        private String gearbox;
        private String driveMode;
        private String frontSuspension;
        private String backSuspension;
        private String frontBrake;
        private String backBrake;
        private String parkBrake;

        public String getDisplacement() { return displacement; }
        public String getTorque() { return torque; }
        public String getFuelConsumption() { return fuelConsumption; }
        public String getGearbox() { return gearbox; }
        public String getDriveMode() { return driveMode; }
        public String getFrontSuspension() { return frontSuspension; }
        public String getBackSuspension() { return backSuspension; }
        public String getFrontBrake() { return frontBrake; }
        public String getBackBrake() { return backBrake; }
        public String getParkBrake() { return parkBrake; }
    }
}
