package com.sohu.auto.helper.utils;

/** Guards against double taps. */
public class CommonUtils {

	/** Taps closer together than this count as one. */
	static final long DOUBLE_CLICK_INTERVAL = 500;
	private static long lastClickTime;

	/** Whether this tap follows the last one within DOUBLE_CLICK_INTERVAL ms (the first one counts). */
	public static synchronized boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		boolean fast = now - lastClickTime >= 0 && now - lastClickTime < DOUBLE_CLICK_INTERVAL;
		if (!fast) {
			lastClickTime = now;
		}
		return fast;
	}
}
