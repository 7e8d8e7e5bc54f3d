package com.sohu.auto.base.localstorage.entity;

import java.util.List;

/**
 * The cities of one province whose violations can be queried; abbr is the plate's province
 * character, e.g. "粤".
 */
public class ProvinceCondition {
    private String name;
    private String abbr;
    private List<CityCondition> cities;

    public String getName() {
        return name;
    }

    public String getAbbr() {
        return abbr;
    }

    public List<CityCondition> getCities() {
        return cities;
    }
}
