/*
 * Carries one collected video as the collection list returns it, using snake-case fields for its
 * id, name, cover, publish time, duration and two further ints. CollectionVideoPresenter reads
 * video_id from it when it asks the repository to cancel a collection.
 */
package com.sohu.auto.news.entity.news;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * A collected video as the collection list answers it.
 */
public class CollectionVideoModel extends BaseEntity {

    /**
     * A long, and the value cancelCollectVideo receives; sohu_video_id and video_site are separate
     * ints that play no part in that call.
     */
    public long video_id;
    public String video_name;
    public String video_cover;
    /**
     * The publish time stays a string; nothing here parses or checks its format.
     */
    public String video_published_at;
    /**
     * A raw int with no unit fixed here; it is 0 until set.
     */
    public int duration;
    public int sohu_video_id;
    public int video_site;

    public long getVideo_id() {
        return video_id;
    }

    public void setVideo_id(long video_id) {
        this.video_id = video_id;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public String getVideo_published_at() {
        return video_published_at;
    }

    public void setVideo_published_at(String video_published_at) {
        this.video_published_at = video_published_at;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSohu_video_id() {
        return sohu_video_id;
    }

    public void setSohu_video_id(int sohu_video_id) {
        this.sohu_video_id = sohu_video_id;
    }

    public int getVideo_site() {
        return video_site;
    }

    public void setVideo_site(int video_site) {
        this.video_site = video_site;
    }
}
