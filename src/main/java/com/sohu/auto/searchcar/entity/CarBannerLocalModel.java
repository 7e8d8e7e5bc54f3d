package com.sohu.auto.searchcar.entity;

/**
 * One page of the trim's configuration banner: four labels, their four values and an icon.
 */
public class CarBannerLocalModel {
    public String title1, title2, title3, title4;
    public String value1, value2, value3, value4;
    public int iconRes;

    public CarBannerLocalModel(String title1, String title2, String title3, String title4,
                               String value1, String value2, String value3, String value4, int iconRes) {
        this.title1 = title1;
        this.title2 = title2;
        this.title3 = title3;
        this.title4 = title4;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.iconRes = iconRes;
    }
}
