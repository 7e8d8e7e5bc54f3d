package com.sohu.auto.helper.modules.home;

import android.view.ViewTreeObserver;

/** The drawer background of {@link ViolateMainActivityNotUse} is about to be drawn: the city picture is loaded. */
class BackgroundPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	private final ViolateMainActivityNotUse activity;

	BackgroundPreDrawListener(ViolateMainActivityNotUse activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		activity.backgroundView.getViewTreeObserver().removeOnPreDrawListener(this);
		activity.loadCityPhotoAsync();
		return true;
	}
}
