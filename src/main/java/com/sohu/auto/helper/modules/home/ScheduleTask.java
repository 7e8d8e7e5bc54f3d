package com.sohu.auto.helper.modules.home;

/** A refresh of the cars' pages of {@link ViolationMainActivity}, run on the main thread. */
class ScheduleTask implements Runnable {
	private final ViolationMainActivity activity;

	ScheduleTask(ViolationMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.refreshPager();
			}
		});
	}
}
