/*
 * Wraps one private SharedPreferences file. Each save writes a single key with apply(), which
 * updates memory at once and writes to disk in the background. Reads fall back to fixed defaults
 * when the key is missing.
 */
package com.sohu.auto.helpernew.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. Missing keys read as false, -1, -1L and null.
 */
public class SharedPreferenceHelper {
    private static final String PREFS_NAME = "helpernew_prefs";
    private final SharedPreferences mPreferences;

    private SharedPreferenceHelper(Context context) {
        // The application context is used, so the helper does not hold on to an activity.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Creates a new wrapper on each call, but all of them read and write the same named file.
     */
    public static SharedPreferenceHelper getInstance(Context context) {
        return new SharedPreferenceHelper(context);
    }

    public void save(String key, boolean value) {
        // apply() returns before the disk write finishes; a read right after still sees the new
        // value.
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void save(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void save(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void save(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // false also comes back when the key holds a boolean false, so the two cases can't be told
        // apart here.
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public int getInt(String key) {
        // A stored -1 and a missing key both read as -1.
        return mPreferences.getInt(key, -1);
    }

    public long getLong(String key) {
        return mPreferences.getLong(key, -1L);
    }

    public String getString(String key) {
        return mPreferences.getString(key, null);
    }

    public void delete(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
