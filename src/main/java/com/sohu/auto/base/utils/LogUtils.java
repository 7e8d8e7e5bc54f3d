/*
 * Thin wrappers over android.util.Log that print nothing unless DebugConfig.DEBUG is true; the
 * Class overloads log under the class's simple name.
 */
package com.sohu.auto.base.utils;

import android.util.Log;

import com.sohu.auto.base.config.DebugConfig;

/** Log output of debug builds only. */
public class LogUtils {

    public static void d(String tag, String msg) {
        // String.valueOf makes a null msg print as the text "null".
        if (DebugConfig.DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (DebugConfig.DEBUG) Log.i(tag, String.valueOf(msg));
    }

    public static void i(Class<?> clazz, String msg) {
        // clazz must not be null; its getSimpleName() becomes the tag.
        i(clazz.getSimpleName(), msg);
    }

    public static void w(String tag, String msg) {
        if (DebugConfig.DEBUG) Log.w(tag, String.valueOf(msg));
    }

    public static void w(Class<?> clazz, String msg) {
        w(clazz.getSimpleName(), msg);
    }

    public static void e(String tag, String msg) {
        if (DebugConfig.DEBUG) Log.e(tag, String.valueOf(msg));
    }
}
