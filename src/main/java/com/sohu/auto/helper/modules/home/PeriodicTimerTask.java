package com.sohu.auto.helper.modules.home;

import java.util.TimerTask;

/** Thirty seconds after {@link NewHelperActivity} opens: the weather and restrictions are loaded again. */
class PeriodicTimerTask extends TimerTask {
	private final NewHelperActivity activity;

	PeriodicTimerTask(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				activity.refreshAll();
			}
		});
	}
}
