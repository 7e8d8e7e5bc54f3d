/*
 * Shows a web page in a WebView. The intent's "bundle" extra gives the start url and a title,
 * which is split on "|" into the shown title and a flag. JavaScript is on and links load in the
 * same view; with getTitle set, each page's own title replaces the bar's text. Back steps through
 * the page history unless the flag is "1" or there is no history, and both the bar's close button
 * and the layout's back button finish the page.
 */
package com.sohu.auto.helper.utils;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.TitleNavBarView;

/**
 * 通用网页页面：打开 intent 的 "bundle" 里 "url" 指向的网页，标题取 "title"；
 * getTitle 为 true 时改用网页自己的标题（"标题|1" 里的 1 表示返回键直接关闭页面）。
 */
public class CommonWebViewActivity extends BaseActivity {

	/** 标题里各段的分隔符 */
	private static final String TITLE_SEPARATOR = "\\|";

	/** 用网页标题作为页面标题（子类在 onCreate 前设置） */
	protected boolean getTitle = false;
	protected String mTitle;
	protected String[] mTitleStrings = new String[0];
	protected String rootUrl;
	protected String currentUrl;
	protected WebView wb;
	protected LinearLayout navigationLl;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.earlierwidgets_common_web_view);
		// Without the bundle, rootUrl stays null, so nothing is loaded and the title bar shows
		// empty text.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			rootUrl = bundle.getString("url");
			setTitleStrings(bundle.getString("title"));
		}
		navigationLl = (LinearLayout) findViewById(R.id.earlierwidgets_web_navigation);
		findViewById(R.id.earlierwidgets_web_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		wb = (WebView) findViewById(R.id.earlierwidgets_web_view);
		wb.getSettings().setJavaScriptEnabled(true);
		wb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the url here and returning true keeps every link inside this view
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				currentUrl = url;
			}
		});
		wb.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Only when getTitle was set before onCreate; a page title passes through the same
				// split, so it can carry the "|1" flag too.
				if (getTitle) {
					setTitleStrings(title);
					setTitleNavBar();
				}
			}
		});
		setTitleNavBar();
		if (rootUrl != null) {
			wb.loadUrl(rootUrl);
		}
	}

	private void setTitleStrings(String title) {
		// For example, "Rules|1" gives ["Rules", "1"] and the title "Rules". A null title leaves
		// both empty, while "" gives [""] and so an empty title.
		mTitleStrings = title == null ? new String[0] : title.split(TITLE_SEPARATOR);
		mTitle = mTitleStrings.length > 0 ? mTitleStrings[0] : null;
	}

	/** 标题栏：显示标题，左键关闭页面 */
	protected void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.authorizationTitleNavBarView);
		titleNavBarView.setVisibility(View.VISIBLE);
		navigationLl.setVisibility(View.GONE);
		titleNavBarView.setMessage(mTitle == null ? "" : mTitle);
		titleNavBarView.setCancelButton("", R.drawable.icon_title_close_xml, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the flag "1", no history, or another key, the event goes to the inherited key
		// handling instead of going back a page.
		boolean closeOnBack = mTitleStrings.length > 1 && "1".equals(mTitleStrings[1]);
		if (keyCode == KeyEvent.KEYCODE_BACK && !closeOnBack && wb != null && wb.canGoBack()) {
			wb.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Frees the WebView together with the activity; wb can be null if onCreate stopped before
		// finding it.
		if (wb != null) {
			wb.destroy();
		}
		super.onDestroy();
	}
}
