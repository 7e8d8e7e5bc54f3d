package com.sohu.auto.helper.modules.home;

import com.sohu.auto.helper.base.components.Update;

/** The user chose to leave {@link ViolateMainActivityNotUse} from the update offer. */
class ComponentCloseCallback implements Update.OnExitListener {
	private final ViolateMainActivityNotUse activity;

	ComponentCloseCallback(ViolateMainActivityNotUse activity) {
		this.activity = activity;
	}

	@Override
	public void onExitListener() {
		activity.finish();
	}
}
