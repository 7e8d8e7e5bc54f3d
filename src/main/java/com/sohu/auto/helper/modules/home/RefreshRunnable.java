package com.sohu.auto.helper.modules.home;


/** A refresh of the cars of {@link ViolateMainActivityNotUse}, run on the main thread. */
class RefreshRunnable implements Runnable {
	private final ViolateMainActivityNotUse activity;

	RefreshRunnable(ViolateMainActivityNotUse activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				activity.refreshCarList();
			}
		});
	}
}
