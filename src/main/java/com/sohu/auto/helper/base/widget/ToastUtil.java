/*
 * Each call builds and shows a new short Toast; call it from the main thread.
 */
package com.sohu.auto.helper.base.widget;

import android.content.Context;
import android.widget.Toast;

/** 短提示。 */
public class ToastUtil {

	public static void show(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
