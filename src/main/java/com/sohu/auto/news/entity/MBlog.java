/*
 * Microblog-style post with boxed counters and Parceler support. HomeFeedModelV4.convertToMBlog
 * builds it by copying counts, author, images and media, and keeps the source item in rawModel.
 */
package com.sohu.auto.news.entity;

import com.sohu.auto.base.entity.BaseEntity;
import com.sohu.auto.base.net.session.User;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.entity.home.LinkInfo;
import com.sohu.auto.news.entity.home.VideoInfo;

import java.util.List;

import org.parceler.Parcel;

/**
 * 类似微博的动态实体
 */
@Parcel
public class MBlog extends BaseEntity {

    public Long id;
    public Integer layout;
    public Long createTime;
    public Integer replyCount;
    public Integer agreeCount;
    public String content;
    public User user;
    public List<PicDetailItem> images;
    public List<WatchItemModel> recommendAuthorList;
    /**
     * Set to 1 or 0 by convertToMBlog, and left null when the feed item had no comment info.
     */
    public Integer isAgreed;
    public Boolean followed;
    public String cityName;
    public VideoInfo videoInfo;
    public long videoCurrentTime;
    public LinkInfo linkInfo;
    public String cover;
    public HomeFeedModelV4 rawModel;
    public String mobileShareUrl;
}
