/*
 * Video metadata with duration, type, play count and play data.
 */
package com.sohu.auto.news.entity.home;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

public class VideoInfo extends BaseEntity {

    public int duration;
    public String type;
    @SerializedName("play_count")
    public int playCount;
    @SerializedName("play_data")
    public PlayData playData;

    /**
     * PlayData is a non-static inner class, so each instance belongs to an enclosing VideoInfo;
     * its fields are boxed and may be null.
     */
    public class PlayData {
        @SerializedName("video_site")
         public Integer videoSite;
        public Integer vid;
    }
}
