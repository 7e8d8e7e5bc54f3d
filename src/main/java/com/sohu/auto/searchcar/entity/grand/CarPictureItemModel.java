/*
 * One car picture as parsed by Gson: ids for the picture, brand, model and color, the type and
 * view flags with their names, three image strings (origin, medium, thumbnail) and a picture name.
 * The last five fields carry no SerializedName and hold a saved-to-disk flag, rest and total
 * counts, a trim id and a group index alongside the parsed data.
 */
package com.sohu.auto.searchcar.entity.grand;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

public class CarPictureItemModel extends BaseEntity {
    @SerializedName("id")
    public long id;

    @SerializedName("flagType")
    public int type;

    @SerializedName("flagTypeName")
    public String typeName;

    @SerializedName("brandId")
    public Long brandId;

    @SerializedName("flagView")
    public Long flagView;

    @SerializedName("flagViewName")
    public String flagViewName;

    @SerializedName("modelId")
    public Long modelId;

    @SerializedName("colorId")
    public Long colorId;

    @SerializedName("origin")
    public String origin;

    @SerializedName("medium")
    public String medium;

    @SerializedName("thumbnail")
    public String thumbnail;

    @SerializedName("picName")
    public String picName;

    public boolean isSavedToDisk;

    public int restCount;

    public int totalCount;

    public int trimId;

    public int groupIndex;
}
