package com.sohu.auto.helper.modules.home;

import com.sohu.auto.helper.base.components.Update;

/** The user chose to leave {@link NewHelperActivity} from the update offer. */
class ComponentCheckCallback implements Update.OnExitListener {
	private final NewHelperActivity activity;

	ComponentCheckCallback(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onExitListener() {
		activity.finish();
	}
}
