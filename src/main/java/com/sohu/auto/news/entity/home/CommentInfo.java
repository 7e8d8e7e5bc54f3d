package com.sohu.auto.news.entity.home;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * The comment and like counts of a feed item, and whether this user liked it.
 */
public class CommentInfo extends BaseEntity {

    public int count;
    public int upvote;
    public boolean upvoted;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getUpvote() {
        return upvote;
    }

    public void setUpvote(int upvote) {
        this.upvote = upvote;
    }

    public boolean isUpvoted() {
        return upvoted;
    }

    public void setUpvoted(boolean upvoted) {
        this.upvoted = upvoted;
    }
}
