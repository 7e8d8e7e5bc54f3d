package com.sohu.auto.helper.modules.home;

import com.sohu.auto.helper.base.view.MySlidingDrawer;

/** While the drawer of {@link ViolateMainActivityNotUse} moves, its cards take no taps. */
class DrawerScrollListener implements MySlidingDrawer.OnDrawerScrollListener {
	private final ViolateMainActivityNotUse activity;

	DrawerScrollListener(ViolateMainActivityNotUse activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStarted() {
		activity.enabledFlag = false;
	}

	@Override
	public void onScrollEnded() {
		activity.enabledFlag = true;
	}
}
