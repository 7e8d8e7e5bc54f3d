/*
 * Gson maps the snake_case keys share_content, actived_at_desc and actived_at. activedAt is a
 * primitive long, so a missing key leaves it 0.
 */
package com.sohu.auto.helpernew.entity;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Article  {
    public Integer id;
    public String link;
    public String title;
    public String tag;
    public String cover;
    @SerializedName("share_content")
    public String shareContent;
    @SerializedName("actived_at_desc")
    public String activedAtDesc;
    @SerializedName("actived_at")
    public long activedAt;

}
