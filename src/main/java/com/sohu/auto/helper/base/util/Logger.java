/*
 * Static toast and log helpers; showToast is the same as show, a short toast. Log lines use the
 * context's simple class name as tag, or "Logger" when context is null.
 */
package com.sohu.auto.helper.base.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 提示与日志：show/showToast 给用户弹出提示，log/error 写入日志（标签为调用处的类名）。
 */
public class Logger {

	public static void show(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String message) {
		show(context, message);
	}

	public static void log(Context context, String message) {
		// String.valueOf logs a null message as "null".
		Log.d(tag(context), String.valueOf(message));
	}

	public static void error(Context context, String message) {
		Log.e(tag(context), String.valueOf(message));
	}

	private static String tag(Context context) {
		return context == null ? "Logger" : context.getClass().getSimpleName();
	}
}
