/*
 * Event holding a tag, a list position, a headline id and two count changes.
 */
package com.sohu.auto.news.event;

/**
 * 普通详情页点赞 回复事件通知
 */

public class HeadLineEvent {
    public String tag;
    public int eventPosition;   //点赞 / 回复事件的position
    public long headlineId;
    public int diffCommentCount;
    public int diffAgreeCount;

    /**
     * The agree change comes before the comment change here, opposite to the field order. For
     * example, (tag, 3, id, 1, 0) records one new like and no new comment at position 3.
     */
    public HeadLineEvent(String tag, int eventPosition, long headlineId, int diffAgreeCount, int diffCommentCount) {
        this.tag = tag;
        this.eventPosition = eventPosition;
        this.headlineId = headlineId;
        this.diffCommentCount = diffCommentCount;
        this.diffAgreeCount = diffAgreeCount;
    }

}
