package com.sohu.auto.helper.modules.home;

import android.view.View;
import android.view.ViewTreeObserver;

/** The first card of {@link ViolateMainActivityNotUse} is about to be drawn: the city picture is loaded behind it. */
class PagePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	private final ViolateMainActivityNotUse activity;

	PagePreDrawListener(ViolateMainActivityNotUse activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		View page = activity.violatePagerAdapter.getFragment(activity.getCurrentPage()).getView();
		if (page != null) {
			page.getViewTreeObserver().removeOnPreDrawListener(this);
		}
		activity.loadCityPhotoAsync();
		return true;
	}
}
