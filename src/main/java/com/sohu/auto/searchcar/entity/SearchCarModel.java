package com.sohu.auto.searchcar.entity;

/**
 * A model of the search screen's local list (assets/SearchCarModel.json) or of its hot models.
 */
public class SearchCarModel {
    public String modelId;
    public String rootBrandName;
    public String modelName;
}
