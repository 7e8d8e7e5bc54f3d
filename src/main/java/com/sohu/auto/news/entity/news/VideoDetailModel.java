/*
 * Carries a video's detail: id, name, description, cover, publish time, category code, share URL,
 * a MediaInfo and a nested PlayData with the player's ids. The getters and setters read and write
 * the public fields directly, so code using either path sees the same values.
 */
package com.sohu.auto.news.entity.news;

import com.sohu.auto.base.entity.BaseEntity;
import com.sohu.auto.news.entity.home.MediaInfo;

/**
 * A video's detail as the video detail endpoint answers it.
 */
public class VideoDetailModel extends BaseEntity {

    public long id;
    public String video_name;
    public String video_desc;
    public String cover;
    public String published_at;
    /**
     * An int with no meaning fixed in this class; it is 0 until set.
     */
    public int cate_code;
    public String share_url;
    /**
     * media_info and play_data are nested objects that stay null until set, so code reading vid or
     * videoSite has to check play_data first.
     */
    public MediaInfo media_info;
    public PlayData play_data;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getVideo_desc() {
        return video_desc;
    }

    public void setVideo_desc(String video_desc) {
        this.video_desc = video_desc;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPublished_at() {
        return published_at;
    }

    public void setPublished_at(String published_at) {
        this.published_at = published_at;
    }

    public int getCate_code() {
        return cate_code;
    }

    public void setCate_code(int cate_code) {
        this.cate_code = cate_code;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public MediaInfo getMedia_info() {
        return media_info;
    }

    public void setMedia_info(MediaInfo media_info) {
        this.media_info = media_info;
    }

    public PlayData getPlay_data() {
        return play_data;
    }

    public void setPlay_data(PlayData play_data) {
        this.play_data = play_data;
    }

    /**
     * The player's ids for this video.
     */
    public static class PlayData extends BaseEntity {
        /**
         * PlayData has public fields only and no accessors; vid and videoSite are ints that
         * default to 0.
         */
        public int vid;
        public int videoSite;
    }
}
