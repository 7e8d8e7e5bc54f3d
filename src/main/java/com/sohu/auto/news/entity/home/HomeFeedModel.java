/*
 * Carries a special topic item of the home feed as three strings (id, headline and cover), with
 * plain getters and setters over public fields.
 */
package com.sohu.auto.news.entity.home;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * A special topic item of the home feed.
 */
public class HomeFeedModel extends BaseEntity {

    /**
     * The id is kept as text rather than a number, so values are stored as given with no parsing.
     */
    public String id;
    public String headline;
    public String cover;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
