package com.sohu.auto.helper.modules.home;

import java.util.TimerTask;

/**
 * Thirty seconds after {@link ViolationMainActivity} or {@link ViolateMainActivityNotUse} opens:
 * its data is refreshed (on the main thread).
 */
class RefreshTask extends TimerTask {
	private final ViolationMainActivity activity;
	private final ViolateMainActivityNotUse home;

	RefreshTask(ViolationMainActivity activity) {
		this.activity = activity;
		this.home = null;
	}

	RefreshTask(ViolateMainActivityNotUse activity) {
		this.activity = null;
		this.home = activity;
	}

	@Override
	public void run() {
		if (home != null) {
			home.uiHandler.post(new Runnable() {
				@Override
				public void run() {
					home.onRefreshRequested();
				}
			});
			return;
		}
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.refreshAll();
			}
		});
	}
}
