/*
 * Holds one trim of the compare table, mapped to the columns named in @Column, together with its
 * model.
 */
package com.sohu.auto.searchcar.entity;

import com.sohu.auto.base.entity.BaseEntity;
import com.sohu.auto.helpernew.database.annotation.Column;

/**
 * 对比车款: a row of the compare table.
 */
public class CarCompareTrimItem extends BaseEntity {
    @Column("trim_id")
    public String trimId;
    @Column("trim_name")
    public String trimName;
    @Column("trim_year")
    public String trimYear;
    @Column("trim_url")
    public String trimUrl;
    @Column("model_id")
    public String modelId;
    @Column("model_name")
    public String modelName;
    /**
     * Defaults to 1, so a newly built item starts with is_select set to 1.
     */
    @Column("is_select")
    public Integer isSelect = 1;
    @Column("create_time")
    public Long createTime;
}
