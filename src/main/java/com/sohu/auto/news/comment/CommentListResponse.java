/*
 * Response body for a comment list that Gson fills field by field through @SerializedName: the
 * comments themselves plus four int values, totalSize, replyMainSize, agreeCount and agreed.
 */
package com.sohu.auto.news.comment;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;
import com.sohu.auto.base.entity.Comment;

import java.util.List;

public class CommentListResponse extends BaseEntity {
    /**
     * list
     */
    @SerializedName("list")
    public List<Comment> list;
    /**
     * totalSize
     */
    @SerializedName("totalSize")
    public int totalSize;
    /**
     * replyMainSize
     */
    @SerializedName("replyMainSize")
    public int replyMainSize;
    /**
     * agreeCount
     */
    @SerializedName("agreeCount")
    public int agreeCount;
    /**
     * agreed
     */
    @SerializedName("agreed")
    public int agreed;

}
