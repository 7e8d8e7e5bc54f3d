/*
 * Shows a rules web page inside a WebView that is built in code and placed into a layout
 * container. A thin horizontal progress bar is overlaid at the top and driven by the page's load
 * progress through a chrome client. The title bar's cancel button and the hardware back key both
 * close the screen. On destroy, the WebView is detached from its container and destroyed.
 */
package com.sohu.auto.helper.modules.individualcenter.newIndividualCenter;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.utils.IntentUtils;

public class GoldRuleActivity extends BaseActivity {

	private TitleNavBarView mTitleBar;
	private WebView mWebView;
	private FrameLayout mWebViewLayout;
	private ProgressBar progressbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_gold_rule);
		init();
	}

	/**
	 * The WebView is removed from its parent before destroy() and then nulled, so no further calls
	 * reach a destroyed view.
	 */
	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			mWebViewLayout.removeView(mWebView);
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}

	private void init() {
		mTitleBar = (TitleNavBarView) findViewById(R.id.titleView);
		mWebViewLayout = (FrameLayout) findViewById(R.id.webViewLayout);
		setWebView();
		setTitleBar();
	}

	private void setWebView() {
		mWebView = new WebView(this);
		// Clearing the cache together with LOAD_NO_CACHE makes the page load fresh from the
		// network on every visit.
		mWebView.clearCache(true);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setSupportZoom(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.loadUrl(ClientSession.serverUrl("http://mobile.example/mcms/coupon/resources/index.html"));
		// thin progress bar shown over the top of the page while loading
		progressbar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		// The height of 3 is in pixels, not dp, so the bar's visual thickness varies with screen
		// density.
		progressbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3));
		mWebView.addView(progressbar);
		mWebView.setWebChromeClient(new WebChromeClient());
		// The container is emptied first so that only this WebView ends up inside it.
		mWebViewLayout.removeAllViews();
		mWebViewLayout.addView(mWebView);
	}

	private void setTitleBar() {
		mTitleBar.setMessage("金币规则");
		mTitleBar.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.finishLeftToRight(GoldRuleActivity.this, null, null);
			}
		});
		mTitleBar.setOkButtonVisibility(View.INVISIBLE);
	}

	private class WebChromeClient extends android.webkit.WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden. Any lower value re-shows it if it was hidden, so a new
			// page load brings the bar back.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ifonkeydown = false;
		switch (keyCode) {
		// Back closes the whole screen instead of stepping back through the WebView's page
		// history.
		case KeyEvent.KEYCODE_BACK:
			IntentUtils.finishLeftToRight(GoldRuleActivity.this, null, null);
			ifonkeydown = true;
			break;

		default:
			// All other keys keep the default handling.
			ifonkeydown = super.onKeyDown(keyCode, event);
			break;
		}
		return ifonkeydown;
	}
}
