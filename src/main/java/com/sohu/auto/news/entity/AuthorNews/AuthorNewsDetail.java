package com.sohu.auto.news.entity.AuthorNews;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * An article of an author in full.
 */
public class AuthorNewsDetail extends BaseEntity {

    public long id;
    public String title;
    public String content;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }
}
