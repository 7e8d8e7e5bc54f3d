/*
 * When the drawer closes, the kept alpha is set back to 0, the drawer's background becomes fully
 * transparent, and the view behind is dimmed to half.
 */
package com.sohu.auto.helper.modules.home;

import com.sohu.auto.helper.base.view.MySlidingDrawer;

/** The drawer of {@link ViolateMainActivityNotUse} closed: its background is clear again. */
class DrawerCloseListener implements MySlidingDrawer.OnDrawerCloseListener {
	private final ViolateMainActivityNotUse activity;

	DrawerCloseListener(ViolateMainActivityNotUse activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerClosed() {
		// 0 here and 1 in DrawerOpenListener keep alphaValue in step with the drawer's two end
		// states.
		activity.alphaValue = 0f;
		activity.drawerView.getBackground().setAlpha(0);
		ViolateMainActivityNotUse.setViewAlpha(activity.backgroundView, 0.5f);
	}
}
