package com.sohu.auto.debug;

import android.util.Log;

/** Debug log of the earlier version. */
public class DebugLog {
	public static void log(String msg) {
		Log.d("DebugLog", String.valueOf(msg));
	}

	public static void d(String tag, Object msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
