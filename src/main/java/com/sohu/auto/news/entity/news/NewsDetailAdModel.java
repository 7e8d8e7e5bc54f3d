/*
 * Carries one ad record for a news detail page, read by Gson from the keys in each annotation. It
 * is exposed through getters only, so nothing in the class changes its values after parsing.
 */
package com.sohu.auto.news.entity.news;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

public class NewsDetailAdModel extends BaseEntity {

    @SerializedName("id")
    private long id;

    @SerializedName("app")
    private int app;

    @SerializedName("platform")
    private int platform;

    @SerializedName("position")
    private int position;

    @SerializedName("type")
    private int type;

    /**
     * Null when the JSON lacks the key; getImages returns this same array, not a copy, so changes
     * to it affect the model.
     */
    @SerializedName("images")
    private String[] images;

    @SerializedName("title")
    private String title;

    @SerializedName("uri")
    private String uri;

    /**
     * Start and end times stay as the raw strings from the JSON; compare them only after
     * converting.
     */
    @SerializedName("start_at")
    private String startTime;

    @SerializedName("end_at")
    private String endTime;

    public long getId() {
        return id;
    }

    public int getApp() {
        return app;
    }

    public int getPlatform() {
        return platform;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public String[] getImages() {
        return images;
    }

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
