package com.sohu.auto.helper.modules.home;

import com.sohu.auto.helper.base.components.Update;

/** The user chose to leave {@link ViolationMainActivity} from the update offer. */
class ComponentCallback implements Update.OnExitListener {
	private final ViolationMainActivity activity;

	ComponentCallback(ViolationMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onExitListener() {
		activity.finish();
	}
}
