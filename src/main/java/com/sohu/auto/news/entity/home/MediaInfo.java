/*
 * Author or media account attached to a feed item, mapped from snake_case keys; followed has no
 * SerializedName and matches the key followed. convertToMBlog reads its id, name, avatar and intro
 * into a User and its followed flag into the post.
 */
package com.sohu.auto.news.entity.home;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

public class MediaInfo extends BaseEntity {

    @SerializedName("media_id")
    public long mediaId;

    @SerializedName("media_name")
    public String mediaName;

    @SerializedName("media_avatar")
    public String mediaAvatar;

    @SerializedName("media_intro")
    public String mediaIntro;

    public boolean followed;


    public long getMediaId() {
        return mediaId;
    }

    /**
     * Takes an int and widens it to the long field, so ids beyond the int range cannot pass
     * through this setter.
     */
    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getMediaAvatar() {
        return mediaAvatar;
    }

    public void setMediaAvatar(String mediaAvatar) {
        this.mediaAvatar = mediaAvatar;
    }

    public String getMediaIntro() {
        return mediaIntro;
    }

    public void setMediaIntro(String mediaIntro) {
        this.mediaIntro = mediaIntro;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
