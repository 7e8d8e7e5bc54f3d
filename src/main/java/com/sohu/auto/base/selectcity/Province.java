package com.sohu.auto.base.selectcity;

import java.util.List;

/** A province of china_province.json with its cities. */
public class Province {
    public String name;
    public String code;
    public List<City> cities;
}
