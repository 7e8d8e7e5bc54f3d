package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;

import java.util.List;

/**
 * The new-car calendar: the months around the current one.
 */
public class NewCarPublishResponse extends BaseEntity {
    public Integer currentMonth;
    public List<CarPublish> result;
}
