/*
 * Daily paper entry that Gson fills from JSON keys matching each field name. Parceler's @Parcel
 * lets it be passed between Android components as a Parcelable.
 */
package com.sohu.auto.news.entity;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

import org.parceler.Parcel;

/**
 * Description: 报纸
 */

@Parcel
public class DailyPaper extends BaseEntity {

    @SerializedName("title")
    public String title;
    @SerializedName("imageUrl")
    public String imageUrl;
    @SerializedName("id")
    public Long id;
    @SerializedName("sortIndex")
    public Integer sortIndex;
    @SerializedName("url")
    public String url;
    @SerializedName("newsIdStr")
    public String newsIdStr;
    @SerializedName("videoIdStr")
    public String videoIdStr;
    /**
     * Numeric form of newsIdStr, as videoId is of videoIdStr. Boxed types like these stay null
     * when the key is absent.
     */
    @SerializedName("newsId")
    public Long newsId;
    @SerializedName("videoId")
    public Long videoId;
    @SerializedName("type")
    public Integer type;
    @SerializedName("timestamp")
    public Long timestamp;
    @SerializedName("tag")
    public String tag;
    @SerializedName("schemaUrl")
    public String schemaUrl;

}
