/*
 * Names the user who posted a feed item by a numeric id, a nickname and an avatar string.
 */
package com.sohu.auto.news.entity.home;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * The user who posted a feed item.
 */
public class UserInfo extends BaseEntity {

    /**
     * A long id, 0 until set; nickName and avatar stay null until set.
     */
    public long userId;
    public String nickName;
    public String avatar;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
