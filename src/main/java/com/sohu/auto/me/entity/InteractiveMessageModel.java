/*
 * Interactive message returned by MessageAPI.loadInteractiveMessage; every number is boxed, so a
 * missing key gives null and auto-unboxing it throws NullPointerException.
 */
package com.sohu.auto.me.entity;

import com.sohu.auto.base.entity.BaseEntity;

public class InteractiveMessageModel extends BaseEntity {

    /**
     * Has the same Long type as the lastId parameter of MessageAPI's loaders.
     */
    public Long id;//消息ID
    public String actionId;
    /**
     对目标操作的行为类型
     */
    public Integer actionType;
    public Long msgTime;//消息时间(毫秒)
    public Long senderId;//发送人ID
    public String senderHead;//发送人头像
    public String senderName;//发送人昵称
    public String content;//消息内容
    public Long targetId;//目标对象ID
    /**
     *目标对象类型
     */
    public Integer targetType;
    /**
     *目标内容(展示用)
     */
    public String targetContent;
    public String targetPic;//目标内容关联图片
    public Long topicId;//目标属于的话题ID
    /**
     * 话题类型
     */
    public Integer topicType;
}
