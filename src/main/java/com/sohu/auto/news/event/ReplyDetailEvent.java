/*
 * Event pairing a Comment with an int action code. The two constants are distinct bits, though the
 * constructor accepts any int.
 */
package com.sohu.auto.news.event;

import com.sohu.auto.base.entity.Comment;

public class ReplyDetailEvent {

    public static final int PUBLISH_REPLY = 0x01;
    public static final int AGREE_COMMENT = 0x02;

    public ReplyDetailEvent(Comment comment, int action) {
        this.reply = comment;
        this.action = action;
    }

    public Comment reply;
    public int action;
}
