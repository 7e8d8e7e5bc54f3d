/*
 * When the drawer opens, the kept alpha becomes 1, and the drawer background (255, the top of
 * Drawable's 0–255 alpha range) and the view behind are made fully opaque.
 */
package com.sohu.auto.helper.modules.home;

import com.sohu.auto.helper.base.view.MySlidingDrawer;

/** The drawer of {@link ViolateMainActivityNotUse} opened: its background shows fully. */
class DrawerOpenListener implements MySlidingDrawer.OnDrawerOpenListener {
	private final ViolateMainActivityNotUse activity;

	DrawerOpenListener(ViolateMainActivityNotUse activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerOpened() {
		activity.alphaValue = 1f;
		activity.drawerView.getBackground().setAlpha(255);
		ViolateMainActivityNotUse.setViewAlpha(activity.backgroundView, 1f);
	}
}
