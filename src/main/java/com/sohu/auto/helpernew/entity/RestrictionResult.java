package com.sohu.auto.helpernew.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

/**
 * 限行结果对象
 *
 */
@Parcel
public class RestrictionResult extends BaseEntity {
    /**
     * 当日限行具体数字
     */
    @SerializedName("letter_rule")
    public Integer letterRule;
    /**
     * 限行结果
     */
    @SerializedName("is_restricted")
    public Boolean isRestricted;
    /**
     * 限行列表
     */
    public List<Restriction> restrictions;
}
