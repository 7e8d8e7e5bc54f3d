/*
 * Sets UMeng's debug mode from the flag and lets UMeng catch uncaught exceptions only when debug
 * is false.
 */
package com.sohu.auto.base.manager;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** Sets up UMeng analytics. */
public class UMengManager {

    public static void init(Context context, boolean debug) {
        MobclickAgent.setDebugMode(debug);
        MobclickAgent.setCatchUncaughtExceptions(!debug);
    }
}
