package com.sohu.auto.helper.modules.home;

/** A location update of {@link NewHelperActivity}: locating starts on the main thread. */
class ScheduledUpdateTask implements Runnable {
	private final NewHelperActivity activity;

	ScheduledUpdateTask(NewHelperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				activity.loadLocationAndCity();
			}
		});
	}
}
