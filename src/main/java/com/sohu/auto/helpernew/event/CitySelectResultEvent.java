/*
 * Pairs the province and city picked in city selection; the constructor stores both references as
 * given and does not check that the city lies in the province.
 */
package com.sohu.auto.helpernew.event;

import com.sohu.auto.helpernew.entity.City;
import com.sohu.auto.helpernew.entity.Province;

/**
 * 城市选择结果事件
 */
public class CitySelectResultEvent {

    public Province province;
    public City city;

    /**
     * 构造
     *
     * @param province 选择的省
     * @param city     选择的城市
     */
    public CitySelectResultEvent(Province province, City city) {
        super();
        this.city = city;
        this.province = province;
    }
}
