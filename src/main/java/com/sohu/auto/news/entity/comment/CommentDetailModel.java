/*
 * Comment detail reply: JSON focus maps to topComment, parent to parentComment, and list to a
 * comment list; any of them may be null.
 */
package com.sohu.auto.news.entity.comment;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;
import com.sohu.auto.base.entity.Comment;

import java.util.List;

public class CommentDetailModel extends BaseEntity {

    @SerializedName("focus")
    public Comment topComment;

    @SerializedName("parent")
    public Comment parentComment;

    @SerializedName("list")
    public List<Comment> list;
}
