/*
 * Holds a recommended author's id, name and avatar, with public fields and plain getters and
 * setters.
 */
package com.sohu.auto.news.entity;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * An author the watch tab recommends.
 */
public class RecommendAuthorModel extends BaseEntity {

    /**
     * id is a long, unlike the int id of AuthorInfo.
     */
    public long id;
    public String name;
    public String avatar;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
