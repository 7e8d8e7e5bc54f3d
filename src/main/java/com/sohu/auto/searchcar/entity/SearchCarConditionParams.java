/*
 * Carries the condition search's filters as strings, with a sort value and a custom-range flag;
 * SearchCarConditionResultPresenter sends the string filters and sorted with both its list and its
 * count requests.
 */
package com.sohu.auto.searchcar.entity;

import java.io.Serializable;

/**
 * The condition search's request parameters, filled by ConditionParamsTool.
 */
public class SearchCarConditionParams implements Serializable {
    public String guidePrice;
    public String bodyType;
    public String energyType;
    public String configurationType;
    public String driveType;
    public String engineSize;
    public String transmissionType;
    public String carSize;
    public String nationType;
    public String engineType;
    public String producingAreaType;
    public String rootBrandId;
    public int sorted;
    public boolean isDiy;
}
