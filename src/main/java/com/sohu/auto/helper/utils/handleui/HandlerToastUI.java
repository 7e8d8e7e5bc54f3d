/*
 * Shows a short toast at once when called on the main thread; otherwise it posts the toast to a
 * handler bound to the main looper. A null context or null text does nothing.
 */
package com.sohu.auto.helper.utils.handleui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Shows a short toast from any thread (posted to the main thread). */
public class HandlerToastUI {

	/**
	 * Created once when the class loads and bound to the main looper, whichever thread loads the
	 * class.
	 */
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	public static void getHandlerToastUI(final Context context, final String text) {
		if (context == null || text == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} else {
			// The posted Runnable keeps the context until the main thread runs it.
			HANDLER.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
