/*
 * Event with no fields; its type alone carries the meaning.
 */
package com.sohu.auto.me.event;

/**
 * 清除消息中心小点点
 */
public class ClearMessageNotificationEvent {

    public ClearMessageNotificationEvent() {
    }
}
