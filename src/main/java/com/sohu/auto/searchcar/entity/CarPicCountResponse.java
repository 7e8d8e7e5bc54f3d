package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * The number of pictures of each type under a query.
 */
public class CarPicCountResponse extends BaseEntity {
    public int outside;
    public int inside;
    public int chassis;
    public int others;
}
