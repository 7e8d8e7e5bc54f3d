/*
 * Describes one recommended article with its id, title, media and a single image, read by Gson and
 * exposed through getters.
 */
package com.sohu.auto.news.entity.news;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

public class RecommendArticleModel extends BaseEntity {

    @SerializedName("id")
    private long id;

    @SerializedName("media_id")
    private long mediaId;

    @SerializedName("media_name")
    private String mediaName;

    @SerializedName("title")
    private String title;

    @SerializedName("image")
    private ImageBean image;

    public long getId() {
        return id;
    }

    public long getMediaId() {
        return mediaId;
    }

    public String getMediaName() {
        return mediaName;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns null when the JSON carries no image object, so check before reading its sizes or
     * URLs.
     */
    public ImageBean getImageBean() {
        return image;
    }

    /**
     * Declared as an inner class rather than a static one, so each instance belongs to a
     * RecommendArticleModel. Besides the full src it keeps a second URL from the thumb_w450 key.
     * Sizes default to 0 if absent.
     */
    public class ImageBean {
        @SerializedName("width")
        private int width;

        @SerializedName("height")
        private int height;

        @SerializedName("src")
        private String src;

        @SerializedName("thumb_w450")
        private String thumbW450;

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public String getSrc() {
            return src;
        }

        public String getThumbW450() {
            return thumbW450;
        }
    }
}
