/*
 * Names the template the news detail page is rendered with by a version string and a url.
 */
package com.sohu.auto.news.entity.news;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * The template the news detail page is rendered with.
 */
public class NewsDetailTemplate extends BaseEntity {

    /**
     * A string, so any ordering or comparison of versions is left to the caller.
     */
    public String version;
    public String url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
