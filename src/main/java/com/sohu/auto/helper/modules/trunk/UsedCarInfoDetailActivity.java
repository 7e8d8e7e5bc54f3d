/*
 * Shows a used-car detail page in a WebView. The page path and car name arrive as the "carUrlWap"
 * and "carName" extras. The name becomes the title text, and the back image closes the screen. The
 * path is passed through ClientSession.serverUrl, and the page loads with JavaScript enabled and
 * the HTTP cache bypassed.
 */
package com.sohu.auto.helper.modules.trunk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.TitleNavBarView;

/**
 * 二手车信息详情
 * 
 */
public class UsedCarInfoDetailActivity extends BaseActivity {

	private TitleNavBarView mTitleNavBarView;

	private WebView mWebView;
	private String carUrlWap, carName;
	private TextView mTitleName;
	private ImageView mBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or Android rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_used_car_info_detail);

		init(savedInstanceState);
	}

	private void init(Bundle savedInstanceState) {
		Intent intent = new Intent();
		intent = getIntent();

		carUrlWap = intent.getStringExtra("carUrlWap");
		carName = intent.getStringExtra("carName");
		mWebView = (WebView) findViewById(R.id.webView);
		mTitleName = (TextView) findViewById(R.id.titleName);
		mBack = (ImageView) findViewById(R.id.back);
		mTitleName.setText(carName);

		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Overview mode together with a wide viewport scales the page to fit the screen width.
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Always fetches from the network instead of using cached copies.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setSupportZoom(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.loadUrl(ClientSession.serverUrl(carUrlWap));
		// When the activity is recreated with saved state, the WebView's saved state is applied
		// after the initial load.
		if (savedInstanceState != null)
			mWebView.restoreState(savedInstanceState);
	}

}
