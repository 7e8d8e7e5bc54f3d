/*
 * Holds one account's settings in its own preferences file named "user_session_" plus the account
 * name. A null user and an empty user share one anonymous file. isLoggedIn only checks that the
 * name is non-empty.
 */
package com.sohu.auto.helper.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 一个账号（或匿名设备）自己的设置：城市、首次登录、背景等各存在以账号命名的文件里。
 * isLoggedIn 看的是这份设置属于一个账号名，而不是空的匿名会话。
 */
public class UserSession {

	private static final String BACKGROUND_INDEX = "backgroundIndex";

	private final String mUser;
	private final SharedPreferences mPreferences;

	public UserSession(Context context, String user) {
		mUser = user;
		// Mapping null to "" makes a null user and an empty user open the same file,
		// "user_session_".
		mPreferences = context.getApplicationContext()
				.getSharedPreferences("user_session_" + (user == null ? "" : user), Context.MODE_PRIVATE);
	}

	public boolean isLoggedIn() {
		return !TextUtils.isEmpty(mUser);
	}

	public String getString(String key) {
		// A missing key reads as "", so callers cannot tell an absent value from a stored empty
		// string.
		return mPreferences.getString(key, "");
	}

	public void putString(String key, String value) {
		mPreferences.edit().putString(key, value).apply();
	}

	public boolean getBoolean(String key) {
		return mPreferences.getBoolean(key, false);
	}

	public int getBackgroundIndex() {
		// Reads 0 until setBackgroundIndex has stored a value.
		return mPreferences.getInt(BACKGROUND_INDEX, 0);
	}

	public void setBackgroundIndex(int index) {
		mPreferences.edit().putInt(BACKGROUND_INDEX, index).apply();
	}
}
