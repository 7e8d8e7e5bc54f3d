/*
 * Passes a notification click that happens while the app is running to NotificationMessageHandler,
 * with the message id, the custom payload and isOnline true.
 */
package com.sohu.auto.base.push;

import android.content.Context;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * 在线推送通知的自定义点击处理
 */
public class OnLineNotificationClickHandler extends
        UmengNotificationClickHandler {
    @Override
    public void dealWithCustomAction(Context context,UMessage uMessage) {
        String customProperty = uMessage.custom;
        String id=uMessage.msg_id;
        NotificationMessageHandler.getInstance().handleOnLineMessage(id,customProperty,true);
    }
}
