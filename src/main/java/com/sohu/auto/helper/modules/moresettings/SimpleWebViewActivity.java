package com.sohu.auto.helper.modules.moresettings;

import android.os.Bundle;

/**
 * The help and policy pages of the settings: helpernew's simple web page, showing the page the
 * settings put in AppState.webUrl.
 */
public class SimpleWebViewActivity extends com.sohu.auto.helpernew.activity.SimpleWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = com.sohu.auto.helper.base.AppState.getInstance().webUrl;
		if (url != null) {
			mWebView.loadUrl(url);
		}
	}
}
