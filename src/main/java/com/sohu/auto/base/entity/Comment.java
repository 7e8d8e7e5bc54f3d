/*
 * Holds one comment: its id, reply targets, text, agree count, author and city, plus a nested list
 * of sub-replies.
 */
package com.sohu.auto.base.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 评论信息
 *
 */
public class Comment implements Cloneable{

    /**
     * Gson fills this field from the JSON key "id" rather than from the field name.
     */
    @SerializedName("id")
    public long commentId;
    /**回复的哪一条评论*/
    public long toReplyId;
    public long parentId;
    /**评论内容*/
    public String content;
    /**赞同数量*/
    public int agreeCount;
    /**评论时间*/
    public long createTime;
    /**是否赞同*/
    public int agreed;
    /**评论用户名称*/
    public String createUserName;
    /**被回复用户id*/
    public long toUserId;
    /**头像链接地址*/
    public String figureUrl;
    /**评论用户id*/
    public int createUserId;

    /**ip地址*/
    public String ip;
    /**城市*/
    public String city;

    /**子评论列表*/
    public List<Comment> subReplies;
    /**子评论数*/
    public int subReplyTotalNum;
    /**回复给*/
    public String toUserName;

    /**
     * Object.clone copies each field, so the copy shares the same subReplies list and its Comment
     * objects. If CloneNotSupportedException were thrown, the trace is printed and null is
     * returned.
     */
    @Override
    public Comment clone(){
        Comment o = null;
        try{
            o = (Comment) super.clone();
        }catch(CloneNotSupportedException e){
            e.printStackTrace();
        }
        return o;
    }

}
