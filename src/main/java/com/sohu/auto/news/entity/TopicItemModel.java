/*
 * Topic item row with commenter, comment text, vote tally and car data; unlike the other topic
 * models it does not extend BaseEntity.
 */
package com.sohu.auto.news.entity;

/**
 * 圈子 item model
 */
public class TopicItemModel {

    public String nick;
    public String avatarUrl;
    public String commentContent;
    public long publishAt;
    public String itemTitle;
    public int agreeNum;
    public boolean isBeenSelected;
    public String autoName;
    public String autoPic;
    public String autoPrice;
    public float agreeRate;

}
