package com.sohu.auto.violation.entity;

import com.sohu.auto.base.entity.BaseEntity;

import java.util.List;

/**
 * Groups ProvinceModel entries under one group name.
 */
public class ProvinceSelectionModel extends BaseEntity{
    public String groupName;
    public List<ProvinceModel> provinces;
}
