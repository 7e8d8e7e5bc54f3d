/*
 * Holds one author's id, name, avatar and description. The fields are public and also reachable
 * through plain getters and setters.
 */
package com.sohu.auto.news.entity.AuthorNews;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * An author's profile.
 */
public class AuthorInfo extends BaseEntity {

    /**
     * id is an int here, while AuthorNews ids are long.
     */
    public int id;
    public String name;
    public String avatar;
    public String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
