package com.sohu.auto.helpernew.utils;

import android.util.Log;

import com.sohu.auto.helper.include.Version;

/**
 * Debug logging that speaks only in debug builds.
 */
public class DebugLog {

    public static void d(String tag, Object msg) {
        if (Version.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
