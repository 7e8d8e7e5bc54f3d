package com.sohu.auto.helper.modules.home;

import android.view.View;

/** The hint of {@link ViolateMainActivityNotUse}: opens the drawer of cars. */
class HintClickListener implements View.OnClickListener {
	private final ViolateMainActivityNotUse activity;

	HintClickListener(ViolateMainActivityNotUse activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.drawerView.open();
	}
}
