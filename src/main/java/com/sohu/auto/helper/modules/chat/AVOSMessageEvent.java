/*
 * Wraps a received instant message so it can be passed around as a single chat event object.
 */
package com.sohu.auto.helper.modules.chat;

import com.avos.avoscloud.im.v2.AVIMMessage;

/**
 * 聊天内容监听
 */
public class AVOSMessageEvent {
    public AVIMMessage message;

    public AVOSMessageEvent(AVIMMessage message) {
        this.message = message;
    }
}
