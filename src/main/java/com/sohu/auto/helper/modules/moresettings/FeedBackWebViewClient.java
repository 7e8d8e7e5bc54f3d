package com.sohu.auto.helper.modules.moresettings;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The feedback page: once loaded, the loading dialog closes and the page scrolls to its end.
 */
class FeedBackWebViewClient extends WebViewClient {

	private final FeedBackActivity activity;

	FeedBackWebViewClient(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.scrollWebView();
	}
}
