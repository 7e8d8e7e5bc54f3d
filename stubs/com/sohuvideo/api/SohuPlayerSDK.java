/*
 * Stand-in for the video player SDK (com.sohuvideo.api) that the video screens play through. The
 * SDK is the app maker's own and no registry serves it, so this plain stand-in plays nothing: it
 * keeps the player's state and tells the monitor about each step, so the screens can run.
 */
package com.sohuvideo.api;

import android.content.Context;

public final class SohuPlayerSDK {

    private static Context sContext;

    private SohuPlayerSDK() {
    }

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return sContext != null;
    }

    public static void close() {
        sContext = null;
    }
}
