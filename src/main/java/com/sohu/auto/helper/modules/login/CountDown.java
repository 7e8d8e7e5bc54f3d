/*
 * Static state throttles a button. isPassBy lets a call through at once when the page name differs
 * from the last recorded one. Otherwise it waits until more than delay_time ms have passed since
 * lastClickTime, which callers set through setLastClickTime.
 */
package com.sohu.auto.helper.modules.login;

import com.sohu.auto.helper.utils.StringUtils;

/**
 * delay_time用来判断何时按理应按钮的延迟时间
 * lastClickTime用来获得最一次按钮的时间
 */

public class CountDown {
	public static String currentClass;

	// 记录上次点击button的时间
	public static long lastClickTime;

	// 记录点击button时应该延迟的时间
	public static long delay_time = 60000;

	// 记录当前手机号码及之前的手机号码
	public static String phoneNum;
	public static String oldPhoneNum;

	private static CountDown instance = null;

	private CountDown() {
	}

	static CountDown getInstance() {
		if (instance == null) {
			instance = new CountDown();
		}
		return instance;
	}

	/**
	 * current是用来描述当前页面，切换页面时直接放行，否则在延迟时间内不放行
	 * 
	 * @param current
	 * @return
	 */
	public static boolean isPassBy(String current) {
		// When no page has been recorded yet, the call falls through to the timing check.
		if (!StringUtils.isEmpty(currentClass) && !currentClass.equals(current)) {
			currentClass = current;
			return true;
		} else {
			currentClass = current;
			long current_time = System.currentTimeMillis();
			long time_D = current_time - lastClickTime;
			// With the default 60000 ms, a gap of 30000 ms is refused and 60001 ms is let through.
			// A zero or negative gap, such as a clock set back, is also refused.
			if (0 >= time_D || time_D <= delay_time) {
				return false;
			} else {
				return true;
			}
		}
	}

	public static void setLastClickTime(long clickTime) {
		lastClickTime = clickTime;
	}
}
