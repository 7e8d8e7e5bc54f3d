/*
 * Shows a rules page in a WebView built in code, with a thin horizontal progress bar over it while
 * it loads, under a title bar whose only action is closing. The page address passes through
 * NetworkUtil.serverUrl before loading. Caching is off twice over: the cache is cleared and the
 * no-cache mode is set, so each visit fetches the page fresh. Both the cancel button and the
 * hardware back key finish with the left-to-right transition.
 */
package com.sohu.auto.helpernew.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.widget.TitleNavBarView;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.utils.NetworkUtil;

public class GoldRuleActivity extends BActivity {

	private FrameLayout mWebViewLayout;
	private ProgressBar progressbar;
	private WebView mWebView;
	private TitleNavBarView mTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_gold_rule);
		init();
	}

	private void init() {
		mTitleBar = (TitleNavBarView) findViewById(R.id.titleView);
		mWebViewLayout = (FrameLayout) findViewById(R.id.webViewLayout);
		setWebView();
		setTitleBar();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView() {
		// The WebView is created here rather than inflated. The layout container is emptied before
		// the WebView is added, so this is the only view it shows.
		mWebView = new WebView(this);
		mWebView.clearCache(true);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setSupportZoom(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);

		mWebView.loadUrl(NetworkUtil.serverUrl("http://mobile.example/mcms/coupon/resources/index.html"));

		// The bar is 3 pixels tall, fills the width, and is added as a child of the WebView so it
		// sits over the top of the page.
		progressbar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		progressbar.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 3));
		mWebView.addView(progressbar);
		mWebView.setWebChromeClient(new ChromeWebViewClient());
		mWebViewLayout.removeAllViews();
		mWebViewLayout.addView(mWebView);
	}

	private void setTitleBar() {
		mTitleBar.setMessage("金币规则");
		mTitleBar.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtils
						.finishLeftToRight(GoldRuleActivity.this, null, null);
			}
		});
		mTitleBar.setOkButtonVisibility(View.INVISIBLE);
	}

	private class ChromeWebViewClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Hidden once loading completes; a later load that reports less than 100 makes it
			// visible again.
			if (newProgress == 100) {
				progressbar.setVisibility(View.GONE);
			} else {
				if (progressbar.getVisibility() == View.GONE)
					progressbar.setVisibility(View.VISIBLE);
				progressbar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	/**
	 * Back always closes the screen and consumes the event, even when the page has its own
	 * history; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			IntentUtils.finishLeftToRight(this, null, null);
			bRet = true;

		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}
}
