package com.sohu.auto.searchcar.entity;

import java.util.List;

/**
 * A brand's series (sub brand) and its models.
 */
public class CarModelSeries {
    public String name;
    public List<CarModel> models;
}
