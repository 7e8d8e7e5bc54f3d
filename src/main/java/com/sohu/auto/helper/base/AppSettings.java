package com.sohu.auto.helper.base;

import android.content.Context;

import com.sohu.auto.helper.utils.SettingsUtil;

/**
 * The app's settings as the older screens read them ({@code AppState.settings} and
 * {@code AppState.preferences}): the same file and keys as {@link SettingsUtil}, which the
 * application keeps as {@code sSettingsUtil}.
 */
public class AppSettings extends SettingsUtil {

	public AppSettings(Context context) {
		super(context);
	}

	/** Stores a text or a flag under the key (other values as their text). */
	public void put(String key, Object value) {
		if (value instanceof Boolean) {
			putBoolean(key, (Boolean) value);
		} else {
			putString(key, value == null ? "" : String.valueOf(value));
		}
	}

	public boolean isPushEnabled() {
		return getInform();
	}

	public boolean isFirstLaunch() {
		return getFlagFirstLogin();
	}

	public boolean isComponentUpdateEnabled() {
		return getAutoupdate();
	}

	public int getBackgroundIndex() {
		return getBackgroundNum();
	}
}
