/*
 * Gson maps the uppercase JSON keys STATUS and LIST onto a String status and a list of Recommend.
 */
package com.sohu.auto.helpernew.entity;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.helper.entitys.Recommend;

import java.util.List;

public class AppInfo {
    @SerializedName("STATUS")
    public String status;
    @SerializedName("LIST")
    public List<Recommend> recommendList;
}
