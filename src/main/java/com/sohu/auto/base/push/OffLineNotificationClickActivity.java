/*
 * Receives the click on an offline push notification. It pulls the message id and the custom
 * payload out of the intent's JSON body and passes them to NotificationMessageHandler with
 * isOnline false.
 */
package com.sohu.auto.base.push;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sohu.auto.base.manager.TryExceptionManager;
import com.umeng.message.UmengNotifyClickActivity;

/**
 * 离线推送消息点击接收回调类，处理完点击行为后关闭此Activity。
 */
public class OffLineNotificationClickActivity extends UmengNotifyClickActivity {

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        // Malformed JSON or a missing msg_id, body or custom level throws, and the exception is
        // reported through TryExceptionManager.
        try {
            String body=intent.getStringExtra("body");
            Logger.d("=================1:%s",body);
            JSONObject bodyPrimary1 = JSON.parseObject(body);
            String msgId = bodyPrimary1.getString("msg_id");
            Logger.d("=================2:%s",msgId);
            JSONObject bodyPrimary2 = bodyPrimary1.getJSONObject("body");
            Logger.d("=================3:%s",bodyPrimary2);
            String custom = bodyPrimary2.getString("custom");
            Logger.d("=================4:%s",custom);
            NotificationMessageHandler.getInstance().handleOnLineMessage(msgId,custom,false);
        }catch (Exception e){
            Logger.d("=================5:%s",e.toString());
            TryExceptionManager.sendTryException(e);
        }finally {
            // Finishes the activity whether handling succeeded or not.
            finish();
        }
    }
}
