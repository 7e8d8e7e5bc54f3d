/*
 * Keeps per-key boolean flags in ConfigManager that decide whether a red new-item dot shows; a
 * stored true hides the view, otherwise it shows. Instances hold no state, so getFlagManage
 * returns a fresh one on each call.
 */
package com.sohu.auto.helper.utils;

import android.content.Context;
import android.view.View;

import com.sohu.auto.framework.utils.ConfigManager;

public class NewFlagManage {
	public static final String CLOSE_LOGIN_HINT = "close_login_hint";
	public static final String ANNUAL_INSPECTION = "annual_inspection";
	public static final String CHANGE_BACKGROUND = "change_background";
	public static final String CHANGE_INIVIDUAL = "change_individual";

	private NewFlagManage() {
	}

	public static NewFlagManage getFlagManage() {
		return new NewFlagManage();
	}

	/**
	 * @param key
	 *            对应的值为 true 时隐藏小红点，否则显示小红点
	 */
	public void checkNewFlag(Context context, View view, String key) {
		if (ConfigManager.getInstance(context).loadBoolean(key)) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
	}

	public void setNewFlag(Context context, String key, boolean isFirst) {
		ConfigManager.getInstance(context).putBoolean(key, isFirst);
	}

	public boolean getNewFlag(Context context, String key) {
		return ConfigManager.getInstance(context).loadBoolean(key);
	}

	/**
	 * After removal, checkNewFlag sees whatever loadBoolean returns for an absent key.
	 */
	public void removeNewFlag(Context context, String key) {
		ConfigManager.getInstance(context).remove(key);
	}
}
