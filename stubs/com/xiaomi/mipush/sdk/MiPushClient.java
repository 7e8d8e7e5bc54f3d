// Stand-in for the Xiaomi push SDK (not served by a registry): push is not rebuilt; registration
// is only remembered.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    private static String sAppId;

    public static void registerPush(Context context, String appId, String appKey) {
        sAppId = appId;
    }

    public static void unregisterPush(Context context) {
        sAppId = null;
    }
}
