// Stand-in for the Xiaomi push SDK (not served by any registry): a push service, not rebuilt.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }
}
