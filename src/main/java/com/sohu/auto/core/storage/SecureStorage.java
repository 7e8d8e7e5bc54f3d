package com.sohu.auto.core.storage;

import android.content.Context;

import com.sohu.auto.framework.utils.ConfigManager;

/**
 * The older screens' name for the saved account settings (user id, password, flags). They are kept
 * in {@link ConfigManager}'s one file, the store the rest of the earlier version reads.
 */
public class SecureStorage {

	private static SecureStorage sInstance;
	private final ConfigManager mConfig;

	protected SecureStorage(Context context) {
		mConfig = ConfigManager.getInstance(context);
	}

	public static synchronized SecureStorage getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new SecureStorage(context);
		}
		return sInstance;
	}

	/** The saved text, "" when none is saved. */
	public String get(String key) {
		return mConfig.loadString(key);
	}

	public String getString(String key) {
		return mConfig.loadString(key);
	}

	public void put(String key, String value) {
		mConfig.putString(key, value);
	}

	public boolean getBoolean(String key) {
		return mConfig.loadBoolean(key);
	}

	public void putBoolean(String key, boolean value) {
		mConfig.putBoolean(key, value);
	}

	public void remove(String key) {
		mConfig.remove(key);
	}
}
