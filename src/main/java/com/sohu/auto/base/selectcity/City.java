package com.sohu.auto.base.selectcity;

/** A city of china_province.json: name and area code. */
public class City {
    public String name;
    public String code;
}
