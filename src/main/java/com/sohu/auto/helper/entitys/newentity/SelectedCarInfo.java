/*
 * Holds the ids and names of a brand, a model and a specs entry, plus an Integer specsYear and a
 * Long createTime. Each field carries a @Column annotation whose text matches the field name.
 * toString prints all eight fields, quoting the three names.
 */
package com.sohu.auto.helper.entitys.newentity;

import com.sohu.auto.helper.database.annotation.Column;

import org.parceler.Parcel;

@Parcel
public class SelectedCarInfo extends BaseEntity {

    @Column("specsYear")
    public Integer specsYear;

    @Column("modelName")
    public String modelName;

    @Column("brandName")
    public String brandName;

    @Column("specsName")
    public String specsName;

    @Column("modelId")
    public Integer modelId;

    @Column("createTime")
    public Long createTime;

    @Column("brandId")
    public Integer brandId;

    @Column("specsId")
    public Integer specsId;

    @Override
    public String toString() {
        return "SelectedCarInfo{" +
                "brandId=" + brandId +
                ", brandName='" + brandName + '\'' +
                ", modelId=" + modelId +
                ", modelName='" + modelName + '\'' +
                ", specsId=" + specsId +
                ", specsName='" + specsName + '\'' +
                ", specsYear=" + specsYear +
                ", createTime=" + createTime +
                '}';
    }
}
