/*
 * Carries a related video listed under a video detail: id, name, cover, duration and publish time,
 * with getters and setters over public fields.
 */
package com.sohu.auto.news.entity.news;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * A video shown under a video detail as related.
 */
public class VideoDetailRelatedModel extends BaseEntity {

    /**
     * Shares id, video_name, cover and published_at with VideoDetailModel but adds duration and
     * has no play data, share URL or media info.
     */
    public long id;
    public String video_name;
    public String cover;
    public int duration;
    public String published_at;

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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPublished_at() {
        return published_at;
    }

    public void setPublished_at(String published_at) {
        this.published_at = published_at;
    }
}
