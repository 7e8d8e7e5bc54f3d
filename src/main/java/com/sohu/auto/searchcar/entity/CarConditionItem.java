package com.sohu.auto.searchcar.entity;

import java.io.Serializable;

/**
 * One search condition: the value sent to the server, its shown name, whether it is selected and
 * the parameter (category) it belongs to. Serializable, as ConditionParamsTool.deepClone copies it.
 */
public class CarConditionItem implements Serializable {
    public String value;
    public String name;
    public int isSelect;
    public String categoryType;

    public CarConditionItem() {
    }

    public CarConditionItem(String value, String name, int isSelect, String categoryType) {
        this.value = value;
        this.name = name;
        this.isSelect = isSelect;
        this.categoryType = categoryType;
    }
}
