package com.sohu.auto.helper.modules.moresettings;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the feedback page's loading progress in the window's progress bar.
 */
class FeedBackWebChromeClient extends WebChromeClient {

	private final FeedBackActivity activity;

	FeedBackWebChromeClient(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.setProgress(newProgress * 100);
	}
}
