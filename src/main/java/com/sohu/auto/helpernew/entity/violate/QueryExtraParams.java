/*
 * Holds name, title and placeHolder strings for a query; Gson fills placeHolder from the JSON key
 * placeholder.
 */
package com.sohu.auto.helpernew.entity.violate;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.helpernew.entity.BaseEntity;

import org.parceler.Parcel;

@Parcel
public class QueryExtraParams extends BaseEntity {
    public String name;
    public String title;
    @SerializedName("placeholder")
    public String placeHolder;
}
