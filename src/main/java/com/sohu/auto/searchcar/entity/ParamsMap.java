package com.sohu.auto.searchcar.entity;

import java.util.TreeMap;

/**
 * Carries the chosen conditions from a condition page to the result screen (EventBus).
 */
public class ParamsMap {
    public int type;
    private TreeMap<String, TreeMap<String, CarConditionItem>> map;

    public TreeMap<String, TreeMap<String, CarConditionItem>> getMap() {
        return map;
    }

    public void setMap(TreeMap<String, TreeMap<String, CarConditionItem>> map) {
        this.map = map;
    }
}
