package com.sohu.auto.base.localstorage.entity;

import com.sohu.auto.base.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/** The cities of a province (abbr: its plate character, e.g. "粤") whose violations can be queried. */
public class ProvinceCondition extends BaseEntity {
    public String name;
    public String abbr;
    public List<CityCondition> cities;

    public String getName() {
        return name;
    }

    public String getAbbr() {
        return abbr;
    }

    public List<CityCondition> getCities() {
        return cities == null ? new ArrayList<>() : cities;
    }
}
