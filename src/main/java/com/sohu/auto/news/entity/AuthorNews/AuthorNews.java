/*
 * Holds one of an author's articles: its id, title, cover and publish time, with public fields and
 * plain getters and setters.
 */
package com.sohu.auto.news.entity.AuthorNews;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * One article of an author.
 */
public class AuthorNews extends BaseEntity {

    public long id;
    public String title;
    public String cover;
    /**
     * publishTime is a long with no unit stated here; AuthorNewsDetail carries a field of the same
     * name.
     */
    public long publishTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }
}
