/*
 * Car selection made of brand, model and spec ids and names, a spec year and a creation time. Each
 * field carries a @Column name equal to its own name, and @Parcel allows it to pass through
 * Android Parcels.
 */
package com.sohu.auto.helpernew.entity;

import com.sohu.auto.helpernew.database.annotation.Column;

import org.parceler.Parcel;

@Parcel
public class SelectedCarInfo extends BaseEntity {
    /**
     * 车系id
     */
    @Column("modelId")
    public Integer modelId;
    /**
     * 品牌id
     */
    @Column("brandId")
    public Integer brandId;
    /**
     * 车型id
     */
    @Column("specsId")
    public Integer specsId;
    /**
     * Boxed, so it may be null; in a Parcel it travels as a flag plus a value.
     */
    @Column("specsYear")
    public Integer specsYear;
    /**
     * 车系名
     */
    @Column("modelName")
    public String modelName;
    /**
     * 品牌名
     */
    @Column("brandName")
    public String brandName;
    /**
     * 车型名称
     */
    @Column("specsName")
    public String specsName;
    /**
     * 创建时间
     */
    @Column("createTime")
    public Long createTime;
}
