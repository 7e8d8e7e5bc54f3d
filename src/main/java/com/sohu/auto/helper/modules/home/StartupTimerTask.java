package com.sohu.auto.helper.modules.home;

import java.util.TimerTask;

/** A second after {@link NewHelperActivity} opens: it hears date and network changes and loads its messages. */
class StartupTimerTask extends TimerTask {
	private final NewHelperActivity activity;

	StartupTimerTask(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				activity.registerDateReceiver();
				activity.loadAnnouncements();
			}
		});
	}
}
