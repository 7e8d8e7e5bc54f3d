package com.sohu.auto.helper.modules.moresettings;

/**
 * Scrolls the feedback page to its end, where the newest messages are.
 */
class ScrollRunnable implements Runnable {

	private final FeedBackActivity activity;

	ScrollRunnable(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		float scale = activity.getResources().getDisplayMetrics().density;
		activity.webView.scrollTo(0, (int) (activity.webView.getContentHeight() * scale));
	}
}
