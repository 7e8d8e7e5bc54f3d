package com.sohu.auto.base.push;

/**
 * The custom part of a push message: what it opens (actions: default, news, webview, coin,
 * pseudoUrl), the url or the news id and type.
 */
public class PushData {
    private String actions;
    private String url;
    private String id;
    private Integer newsType;

    public String getActions() {
        return actions == null ? "default" : actions;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    public Integer getNewsType() {
        return newsType;
    }
}
