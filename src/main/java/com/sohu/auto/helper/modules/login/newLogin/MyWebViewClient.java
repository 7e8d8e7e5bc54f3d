package com.sohu.auto.helper.modules.login.newLogin;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web client of a third-party sign-in page: once a page has loaded, its title goes to
 * onLoadResult (an authorisation page can answer with its result there).
 */
public abstract class MyWebViewClient extends WebViewClient {

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		onLoadResult(view.getTitle());
	}

	public abstract void onLoadResult(String title);
}
