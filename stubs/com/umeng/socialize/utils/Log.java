// Stand-in for the old Umeng social SDK (not served by a registry): its log, which goes to logcat.
package com.umeng.socialize.utils;

public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }
}
