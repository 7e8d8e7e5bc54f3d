/*
 * Holds a news detail's id, title and content as the detail info call returns them.
 */
package com.sohu.auto.news.entity.news;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * A news detail as the news detail info endpoint answers it.
 */
public class NewsDetailInfo extends BaseEntity {

    public long id;
    public String title;
    /**
     * Content is kept as one string with no parsing or escaping here; title and content are null
     * until set.
     */
    public String content;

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
}
