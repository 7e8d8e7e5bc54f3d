package com.sohu.auto.base.utils;

import com.sohu.auto.base.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * App-wide statistics: UMeng events.
 */
public class StatisticsUtils {

    /** Whether the app is in the foreground. */
    public static boolean isAppAlive;

    /** A UMeng event, with one parameter when key is given. */
    public static void umentStat(String eventId, String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        if (key != null) {
            map.put(key, value);
        }
        MobclickAgent.onEvent(BaseApplication.getBaseApplication(), eventId, map);
    }
}
