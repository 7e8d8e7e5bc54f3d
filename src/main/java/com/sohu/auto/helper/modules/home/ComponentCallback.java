package com.sohu.auto.helper.modules.home;

import android.app.Activity;

import com.sohu.auto.helper.base.components.Update;

/** The user chose to leave {@link ViolationMainActivity} (or, through ComponentCheckCallback, NewHelperActivity) from the update offer. */
class ComponentCallback implements Update.OnExitListener {
	private final Activity activity;

	ComponentCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onExitListener() {
		activity.finish();
	}
}
