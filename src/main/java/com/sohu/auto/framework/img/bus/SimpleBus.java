package com.sohu.auto.framework.img.bus;

import android.os.Handler;
import android.os.Looper;

/** Hands work done off the main thread (a decoded image) back to the main thread. */
public class SimpleBus {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public void post(Runnable event) {
		handler.post(event);
	}
}
