/*
 * A place that also carries the list of its cities.
 */
package com.sohu.auto.helpernew.entity;

import org.parceler.Parcel;

import java.util.List;

/**
 * 省份及其城市
 */
@Parcel
public class Province extends BasePlace {
    public List<City> cities;
}
