package com.sohu.auto.searchcar.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One group of the "more" conditions (read from assets/CarMoreCondition.json): its title, its
 * parameter and the items to choose from.
 */
public class CarConditionBean implements Serializable {
    public String title;
    public String categoryType;
    public List<CarConditionItem> items;
}
