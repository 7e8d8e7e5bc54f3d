package com.sohu.auto.helper.modules.home;

import java.util.TimerTask;

/** Thirty seconds after {@link ViolationMainActivity} opens: its data is refreshed (on the main thread). */
class RefreshTask extends TimerTask {
	private final ViolationMainActivity activity;

	RefreshTask(ViolationMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.refreshAll();
			}
		});
	}
}
