package com.sohu.auto.helper.modules.home;

import com.sohu.auto.helper.base.ICallback;

/** The city lists of {@link ViolateMainActivityNotUse} are loaded; then the phone is located among them. */
class CityDataLoader implements Runnable {
	private final ViolateMainActivityNotUse activity;

	CityDataLoader(ViolateMainActivityNotUse activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.appState.load(new ICallback() {
			@Override
			public void onCallback(Object provinces) {
				activity.uiHandler.post(new Runnable() {
					@Override
					public void run() {
						activity.syncCityList();
					}
				});
			}
		}, null, false);
	}
}
