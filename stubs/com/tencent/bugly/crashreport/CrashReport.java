// Stand-in for Tencent Bugly's crash report SDK. The served library sends to Bugly's own server as
// soon as it starts, and no server outside this machine may be called here; crash reporting is not
// rebuilt: what the app hands it goes to the Android log on the device.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";

    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.i(TAG, "crash reports stay on this device (app " + appId + ")");
    }

    public static void postCatchedException(Throwable throwable) {
        Log.e(TAG, "caught exception", throwable);
    }
}
