package com.sohu.auto.helper.modules.home;

import java.util.TimerTask;

/** A second after {@link ViolateMainActivityNotUse} opens: the violation count and the new-record count are loaded. */
class StartupTask extends TimerTask {
	private final ViolateMainActivityNotUse activity;

	StartupTask(ViolateMainActivityNotUse activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				activity.loadAllHomeData();
			}
		});
	}
}
