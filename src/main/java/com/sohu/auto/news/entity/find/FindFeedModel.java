/*
 * Discover feed entry as Gson maps it. cellLayout is compared with the Layout codes: 100 for no
 * picture, 1100 for one picture and 1101 for video.
 */
package com.sohu.auto.news.entity.find;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;
import com.sohu.auto.news.entity.home.MediaInfo;
import com.sohu.auto.news.entity.home.VideoInfo;

import java.util.List;

import org.parceler.Parcel;

public class FindFeedModel extends BaseEntity {

    public interface Layout {
        int NO_PIC_NEWS = 100;
        int ONE_PIC_NEWS = 1100;
        int VIDEO = 1101;
    }

    @SerializedName("item_id")
    private long itemId;
    @SerializedName("item_id_str")
    public String itemIdStr;
    @SerializedName("item_type")
    public String itemType;
    @SerializedName("cell_layout")
    public int cellLayout;
    @SerializedName("published_at")
    public long publishedAt;
    @SerializedName("title")
    public String title;
    @SerializedName("images")
    public List<FindImageModel> images;
    @SerializedName("cover")
    public String cover;
    @SerializedName("media_info")
    public MediaInfo mediaInfo;
    @SerializedName("video_info")
    public VideoInfo videoInfo;
    /**
     * uri and videoCurrentTime carry no SerializedName, so Gson matches them only by field name.
     */
    public String uri;

    public long videoCurrentTime;

    @Parcel
    public static class FindImageModel {
        public int height;
        public int width;
        public String small;
        public String src;
    }
}
