/*
 * Holds a topic's like and reply figures as Gson fills them from the JSON keys named in each
 * annotation. It has getters only, so the values are set solely by deserialization and stay fixed
 * for callers.
 */
package com.sohu.auto.news.entity.news;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

public class DetailTopicInfoModel extends BaseEntity {

    @SerializedName("clientId")
    private long clientId;

    @SerializedName("topicId")
    private long topicId;

    @SerializedName("userId")
    private long userId;

    /**
     * Kept as an int exactly as the JSON sends it, not as a boolean.
     */
    @SerializedName("agreed")
    private int agreed;

    @SerializedName("agreeCount")
    private int agreeCount;

    @SerializedName("replyCount")
    private int replyCount;

    public long getClientId() {
        return clientId;
    }

    public long getTopicId() {
        return topicId;
    }

    public long getUserId() {
        return userId;

    }

    public int getAgreed() {
        return agreed;
    }

    public int getAgreeCount() {
        return agreeCount;
    }

    public int getReplyCount() {
        return replyCount;
    }
}
