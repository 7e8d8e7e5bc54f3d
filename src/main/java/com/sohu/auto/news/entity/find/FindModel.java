/*
 * One page of discover feed items with pindex, a string paging marker, and the total count.
 */
package com.sohu.auto.news.entity.find;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

import java.util.List;

public class FindModel extends BaseEntity {

    @SerializedName("data")
    public List<FindFeedModel> data;

    @SerializedName("pindex")
    public String pindex;

    @SerializedName("total")
    public int total;

}
