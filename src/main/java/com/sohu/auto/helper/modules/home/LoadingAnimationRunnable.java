package com.sohu.auto.helper.modules.home;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

/** Starts the loading picture of {@link NewHelperActivity} once it is on the window (when it is an animation). */
class LoadingAnimationRunnable implements Runnable {
	private final NewHelperActivity activity;

	LoadingAnimationRunnable(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Drawable d = activity.loadingImage.getDrawable();
		if (d instanceof AnimationDrawable) {
			activity.loadingAnimation = (AnimationDrawable) d;
			activity.loadingAnimation.start();
		}
	}
}
