package com.sohu.auto.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The earlier version's saved settings (account, flags), kept in one preferences file. */
public class ConfigManager {

	private static ConfigManager sInstance;
	private final SharedPreferences preferences;

	private ConfigManager(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static synchronized ConfigManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ConfigManager(context);
		}
		return sInstance;
	}

	/** The saved text, "" when none is saved. */
	public String loadString(String key) {
		return preferences.getString(key, "");
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	/** The saved flag, false when none is saved. */
	public boolean loadBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public void remove(String key) {
		preferences.edit().remove(key).commit();
	}
}
