// Stand-in for ShareSDK's MobSDK (not served by any registry): a share service, not rebuilt; init only
// records the keys.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static String appKey;

    public static void init(Context context, String key, String secret) {
        appKey = key;
    }

    public static String getAppkey() {
        return appKey;
    }
}
