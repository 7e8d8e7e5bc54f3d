/*
 * Tab definition in which the JSON keys id, title and url fill queryID, name and tempTabUrl.
 */
package com.sohu.auto.news.entity.home;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

public class DynamicTabModel extends BaseEntity{

    @SerializedName("id")
    public String queryID;
    @SerializedName("title")
    public String name;
    @SerializedName("url")
    public String tempTabUrl;

}
