package com.sohu.auto.news.entity.AuthorNews;

import com.sohu.auto.news.entity.news.NewsDetailInfo;

/**
 * An article of an author in full: a news detail with its publish time.
 */
public class AuthorNewsDetail extends NewsDetailInfo {

    public long publishTime;

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }
}
