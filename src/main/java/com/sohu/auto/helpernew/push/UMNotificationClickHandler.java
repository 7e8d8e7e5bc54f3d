/*
 * Handles Umeng notification clicks with a custom action by parsing the message's custom field as
 * JSON and passing it to PushHelper.pushDataHandler.
 */
package com.sohu.auto.helpernew.push;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * 友盟推送点击通知的处理器, 用于处理自定义动作的通知
 */
public class UMNotificationClickHandler extends UmengNotificationClickHandler {

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        JSONObject json = JSON.parseObject(msg.custom);
        PushHelper.pushDataHandler(context, json);
    }
}
