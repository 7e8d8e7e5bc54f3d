package com.sohu.auto.news.db;

import com.sohu.auto.news.entity.news.News;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A collected news article or video, kept in the local table. type: 0 and 1 news, 2 video.
 * collectionId is the row's key, set on insert.
 */
@Entity
public class NewsCollection {

    @Id(autoincrement = true)
    private Long collectionId;

    private Integer userId;

    private Long newsId;

    private Integer type;

    @Convert(converter = NewsConverter.class, columnType = String.class)
    private News news;

    @Generated(hash = 1316416547)
    public NewsCollection(Long collectionId, Integer userId, Long newsId, Integer type, News news) {
        this.collectionId = collectionId;
        this.userId = userId;
        this.newsId = newsId;
        this.type = type;
        this.news = news;
    }

    @Generated(hash = 1495893460)
    public NewsCollection() {
    }

    public Long getCollectionId() {
        return this.collectionId;
    }

    public void setCollectionId(Long collectionId) {
        this.collectionId = collectionId;
    }

    public Integer getUserId() {
        return this.userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Long getNewsId() {
        return this.newsId;
    }

    public void setNewsId(Long newsId) {
        this.newsId = newsId;
    }

    public Integer getType() {
        return this.type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public News getNews() {
        return this.news;
    }

    public void setNews(News news) {
        this.news = news;
    }
}
