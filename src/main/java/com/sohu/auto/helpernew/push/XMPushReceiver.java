/*
 * Receives MiPush callbacks: registration results and pass-through messages are only logged, while
 * a clicked notification's content is parsed as JSON and routed through
 * PushHelper.pushDataHandler.
 */
package com.sohu.auto.helpernew.push;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import timber.log.Timber;

public class XMPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Both arguments fall back to null when the list is null or too short, so a result with
        // one argument logs the second as null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Result code 0 marks success, and the first command argument is then logged as the
            // registration id.
            if (message.getResultCode() == 0L) {
                String mRegId = cmdArg1;
                Timber.d("XiaoMiPush registered, regid: %s, other param: %s", mRegId, cmdArg2);
            } else {
                Timber.d("XiaoMiPush register failed: %d", message.getResultCode());
            }
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        String msgContent = miPushMessage.getContent();
        Timber.d("XiaoMiPush click msg: %s", msgContent);
        // The click content must be a JSON object holding the "action" key that pushDataHandler
        // switches on.
        JSONObject json = JSON.parseObject(msgContent);
        PushHelper.pushDataHandler(context, json);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        String msgContent = miPushMessage.getContent();
        Timber.d("XiaoMiPush receive passthrough msg: %s", msgContent);
    }

}
