/*
 * Holds the result of parsing a link: ids, a title, the original url, a video id and sohucs
 * fields. Fields are public, with getters and setters that keep the snake_case names.
 */
package com.sohu.auto.news.entity;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * The answer to parsing a link a user adds to a headline.
 */
public class ParsingLinkResponse extends BaseEntity {

    /**
     * id is a long while sohucs_id is an int, so one cannot be assigned to the other without a
     * cast.
     */
    public long id;
    public String title;
    public String original_url;
    public String video_id;
    public String sohucs_url;
    public int sohucs_id;

    /**
     * Accessor names follow the snake_case fields, for example getOriginal_url for original_url.
     */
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

    public String getOriginal_url() {
        return original_url;
    }

    public void setOriginal_url(String original_url) {
        this.original_url = original_url;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getSohucs_url() {
        return sohucs_url;
    }

    public void setSohucs_url(String sohucs_url) {
        this.sohucs_url = sohucs_url;
    }

    public int getSohucs_id() {
        return sohucs_id;
    }

    public void setSohucs_id(int sohucs_id) {
        this.sohucs_id = sohucs_id;
    }
}
