/*
 * System message from MessageAPI.loadSystemMessage; its numeric fields are boxed and null when
 * their key is absent.
 */
package com.sohu.auto.me.entity;

import com.sohu.auto.base.entity.BaseEntity;

public class SystemMessageModel extends BaseEntity {

    public Long id; // 消息ID
    public String title; // 消息标题
    public String content; // 消息内容
    public Long createTime; // 时间
    public Integer linkType; // 消息类型
    public String linkValue; //消息对应的数值：H5的URL或消息ID
}
