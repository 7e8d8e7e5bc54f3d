package com.sohu.auto.debug;

import android.util.Log;

/** Debug output of the earlier version. */
public class Print {
	public static void println(String msg) {
		Log.d("Print", String.valueOf(msg));
	}

	public static void println(Object[] items) {
		println(java.util.Arrays.toString(items));
	}
}
