package com.sohu.auto.helper.modules.home;

import java.util.TimerTask;

/** One second after {@link ViolationMainActivity} opens: locating starts (on the main thread). */
class InitTask extends TimerTask {
	private final ViolationMainActivity activity;

	InitTask(ViolationMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.startLocation();
			}
		});
	}
}
