/*
 * Serializable holder for one user review: public fields for its id, reviewer nickname and avatar
 * URL, comment time, integer rating, text, and said.
 */
package com.sohu.auto.helper.entitys.agentrelated;

import java.io.Serializable;

/**
 * 用户评价
 */
public class UserComment implements Serializable {
    /** 评价Id */
    public int estimateId;
    /** 评价人昵称 */
    public String nickname;
    /** 评论时间 */
    public String commentTime;
    /** 评价 */
    public int appraise;
    /** 评价人头像 */
    public String figureUrl;
    /** 评论内容 */
    public String comment;
    public long said;
}
