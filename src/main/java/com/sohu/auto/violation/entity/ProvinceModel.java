package com.sohu.auto.violation.entity;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * A province name paired with its code string.
 */
public class ProvinceModel extends BaseEntity{
    public String name;
    public String code;

}
