/*
 * Describes a user level for Gson; exp has no annotation, so Gson uses the field name itself, and
 * absent keys stay null.
 */
package com.sohu.auto.helpernew.entity.account;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.helpernew.entity.BaseEntity;

import org.parceler.Parcel;

@Parcel
public class Level extends BaseEntity {
    @SerializedName("max_level")
    public Boolean maxLevel;

    @SerializedName("exp_gap")
    public Integer expGap;

    @SerializedName("level_name")
    public String levelName;

    public Integer exp;
}
