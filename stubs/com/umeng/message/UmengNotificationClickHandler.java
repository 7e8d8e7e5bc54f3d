// Stand-in for the old UMeng push SDK's click handler (not served by any registry).
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    /** A notification whose action the app defines (custom) was tapped. */
    public void dealWithCustomAction(Context context, UMessage message) {
    }

    public void handleMessage(Context context, UMessage message) {
        dealWithCustomAction(context, message);
    }
}
