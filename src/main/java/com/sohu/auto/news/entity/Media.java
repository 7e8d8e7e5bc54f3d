/*
 * Subscription media account that Gson maps from snake_case JSON keys.
 */
package com.sohu.auto.news.entity;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

/**
 * Description: 订阅号媒体实体对象
 */

public class Media extends BaseEntity {

    @SerializedName("media_id")
    public long mediaId;
    @SerializedName("media_name")
    public String mediaName;
    @SerializedName("description")
    public String description;
    @SerializedName("media_avatar")
    public String mediaAvatar;
    @SerializedName("followed")
    public boolean followed;
    /**
     * The JSON keys reply_count, agree_count and feed_count fill the mblog-prefixed fields. As
     * primitive ints they read 0 when a key is missing.
     */
    @SerializedName("reply_count")
    public int mblogReplyCount;
    @SerializedName("agree_count")
    public int mblogAgreeCount;
    @SerializedName("feed_count")
    public int mblogCount;
    @SerializedName("mobile_share_url")
    public String mobileShareUrl;
}
