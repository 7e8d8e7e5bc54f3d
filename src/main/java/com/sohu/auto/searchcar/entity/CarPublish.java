package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;

import java.util.List;

/**
 * One month of the new-car calendar.
 */
public class CarPublish extends BaseEntity {
    public int year;
    public int month;
    public String yearMonth;
    public List<CarInfo> newCars;
}
