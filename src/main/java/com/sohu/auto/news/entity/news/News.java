/*
 * Holds a collected news article (id, title, image and publish time), with an empty constructor
 * and one that sets all four fields.
 */
package com.sohu.auto.news.entity.news;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * A collected news article, kept in the collection table.
 */
public class News extends BaseEntity {

    /**
     * Boxed Long fields, so news_id and publishedAt can be null, unlike the primitive ids of the
     * other entities; unboxing a null one into a long throws NullPointerException.
     */
    public Long news_id;
    public String title;
    public String image;
    public Long publishedAt;

    public Long getNews_id() {
        return news_id;
    }

    public void setNews_id(Long news_id) {
        this.news_id = news_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Long getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(Long publishedAt) {
        this.publishedAt = publishedAt;
    }

    public News() {
    }

    /**
     * Assigns the four values exactly as given, nulls included, with no checks.
     */
    public News(Long news_id, String title, String image, Long publishedAt) {
        this.news_id = news_id;
        this.title = title;
        this.image = image;
        this.publishedAt = publishedAt;
    }
}
