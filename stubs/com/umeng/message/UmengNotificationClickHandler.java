// Stand-in for the Umeng push SDK (not served by a registry): what a tapped push notification
// hands to the app.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    /** A notification with a custom action was tapped. */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
