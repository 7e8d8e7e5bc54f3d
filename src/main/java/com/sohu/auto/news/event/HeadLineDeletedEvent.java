/*
 * Event carrying a source tag, a deleted flag and a headline id, all public fields set by the
 * constructor.
 */
package com.sohu.auto.news.event;

/**
 * 相关推荐的头条删除的时候，通知推荐列表进行刷新。
 */

public class HeadLineDeletedEvent {

    public String tag;
    public boolean isDeleted;
    public long mBlogId;    //对应的头条id

    public HeadLineDeletedEvent(String tag, boolean isDeleted, long blogId) {
        this.tag = tag;
        this.isDeleted = isDeleted;
        mBlogId = blogId;
    }
}
