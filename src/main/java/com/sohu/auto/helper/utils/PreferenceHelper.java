/*
 * Keeps per-feature "seen" flags in one private preferences file through a single shared instance.
 * A key never written reads false, so applyBackground shows the new badge on a menu item until
 * putBoolean stores true for its key.
 */
package com.sohu.auto.helper.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.sohu.auto.helper.R;

/**
 * 新功能提示的开关：某项功能被打开过后记为 true（如 "change_background"）；
 * applyBackground 在还没打开过的菜单项上显示“新”标记。
 */
public class PreferenceHelper {

	private static final String PREFS_NAME = "helper_flags";
	private static final PreferenceHelper INSTANCE = new PreferenceHelper();

	public static PreferenceHelper getInstance() {
		return INSTANCE;
	}

	/**
	 * Going through the application context means every context of the app reaches the same file.
	 */
	private SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public boolean getBoolean(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	public void putBoolean(Context context, String key, boolean value) {
		// apply writes to disk in the background, but a getBoolean right after it already sees the
		// new value.
		prefs(context).edit().putBoolean(key, value).apply();
	}

	public void applyBackground(Context context, TextView view, String key) {
		if (view == null) {
			return;
		}
		// Only the right-hand drawable is set; passing 0 for the other three sides clears anything
		// there. Example: a key never stored gives false, so the badge is shown.
		view.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				getBoolean(context, key) ? 0 : R.drawable.earlierwidgets_new_badge, 0);
	}
}
