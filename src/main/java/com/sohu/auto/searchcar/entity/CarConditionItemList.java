package com.sohu.auto.searchcar.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The items chosen for one condition category.
 */
public class CarConditionItemList implements Serializable {
    public String categoryType;
    public List<CarConditionItem> itemList;
}
