/*
 * Event describing a change to a news item at a list position. Separate flags mark a like change
 * and an added comment, each followed by its value.
 */
package com.sohu.auto.news.event;

public class NewsItemChangeEvent {

    public String fromTag;
    public int position;
    public int clientID;
    public long newsID;
    public boolean isLikeChanged;
    public boolean likeState;
    public boolean isCommentAdded;
    public int commentsCount;

    /**
     * Eight positional arguments. Each boolean flag sits just before the value it pairs with, so
     * keep that order when calling or extending this.
     */
    public NewsItemChangeEvent(String fromTag, int position, int clientID, long newsID, boolean isLikeChanged, boolean likeState, boolean isCommentAdded, int commentsCount) {
        this.fromTag = fromTag;
        this.position = position;
        this.clientID = clientID;
        this.newsID = newsID;
        this.isLikeChanged = isLikeChanged;
        this.likeState = likeState;
        this.isCommentAdded = isCommentAdded;
        this.commentsCount = commentsCount;
    }
}
