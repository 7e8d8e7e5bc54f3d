package com.sohu.auto.helper.modules.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sohu.auto.helper.R;

/** The city picture of {@link ViolateMainActivityNotUse}, read off the main thread and faded in behind the cards. */
class CityPhotoLoader implements Runnable {
	private final ViolateMainActivityNotUse activity;

	CityPhotoLoader(ViolateMainActivityNotUse activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		final Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_home_weather, options);
		activity.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				ViolateMainActivityNotUse.access$7000(activity, bitmap);
			}
		});
	}
}
