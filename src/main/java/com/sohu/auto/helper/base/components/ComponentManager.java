package com.sohu.auto.helper.base.components;

import android.app.Activity;

/**
 * The older screens' name for the app's update check ({@link Update}): each entry asks the server
 * for a newer version and offers it; the listener hears when the user chose to leave the app.
 */
public class ComponentManager {

	private static ComponentManager sInstance;

	public static synchronized ComponentManager getInstance() {
		if (sInstance == null) {
			sInstance = new ComponentManager();
		}
		return sInstance;
	}

	public void checkUpdate(Activity activity, boolean flagUpdate, Update.OnExitListener listener) {
		Update.getUpdateInstance().checkUpdate(activity, flagUpdate, listener);
	}

	public void check(Activity activity, boolean flagUpdate, Update.OnExitListener listener) {
		checkUpdate(activity, flagUpdate, listener);
	}

	public void register(Activity activity, boolean flagUpdate, Update.OnExitListener listener) {
		checkUpdate(activity, flagUpdate, listener);
	}
}
