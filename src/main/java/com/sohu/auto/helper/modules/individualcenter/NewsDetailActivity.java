/*
 * Shows one article in a WebView with a title bar for going back and sharing. onCreate reads the
 * Article and title from the launching intent, then init sets up and loads the WebView and
 * setTitleBar wires the title bar buttons. The back key and the cancel button both go through
 * quit, which steps back through page history before closing the screen. The share button turns
 * the article into a JSON string and hands it to UmengShare.
 */
package com.sohu.auto.helper.modules.individualcenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.entitys.Article;
import com.sohu.auto.helper.modules.login.InitActivity;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helper.utils.UmengShare;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity {

	private WebView mWebView;
	private ProgressBar progressbar;
	private TitleNavBarView mTitleNavBarView;
	/*
	 * the article.
	 */
	private Article article;
	private UMSocialService mUmSocialService;
	/**
	 * Shown in the title bar, and also picks which analytics event the share button records.
	 */
	private String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		// init must run before setTitleBar, because setTitleBar reads mTitleNavBarView and title,
		// which init assigns.
		init(savedInstanceState);
		setTitleBar();
	}

	private void init(Bundle savedInstanceState) {
		// The intent must carry a "bundle" extra holding a Serializable "article" and a "title"
		// string; with no bundle the next line throws NullPointerException.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		article = (Article) bundle.getSerializable("article");
		title = bundle.getString("title");

		// Passed only to the first loadUrl call below, not to later navigations inside the page.
		Map<String, String> header = new HashMap<String, String>();
		header.put("Referer", "DriverHelper");

		mTitleNavBarView = (TitleNavBarView) findViewById(R.id.title);

		mWebView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Always fetches from the network and never from the HTTP cache, so each opening reloads
		// the article.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		webSettings.setSupportZoom(false);

		webSettings.setDatabaseEnabled(true);
		// Private app directory named "database", used below as the geolocation database path.
		String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();

		// The explicit database path is set only below API 21; on newer versions the WebView
		// default is kept.
		if (android.os.Build.VERSION.SDK_INT < 21) {
			mWebView.getSettings().setDatabasePath("/data/data/" + mWebView.getContext().getPackageName() + "/databases/");
		}

		webSettings.setDomStorageEnabled(true);
		// 8 * 1024 * 1024 bytes, an 8 MB cap for the application cache stored in the app's cache
		// directory.
		webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
		String appCachePath = this.getApplicationContext().getCacheDir().getAbsolutePath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);

		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(dir);

		// Requests from this WebView carry the default user agent followed by " DriverHelper".
		String userAgent = webSettings.getUserAgentString();
		userAgent += " DriverHelper";
		webSettings.setUserAgentString(userAgent);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.loadUrl(article.url, header);

		// 在进度栏中显示网页的加载进度
		progressbar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		// Full width and 3 pixels tall, added as a child of the WebView so it sits over the page
		// content.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3);
		progressbar.setLayoutParams(lp);
		mWebView.addView(progressbar);

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean ret = false;
				if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {

					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);

					ret = true;
				} else {
					ret = super.shouldOverrideUrlLoading(view, url);
				}

				return ret;
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				// At 100 the bar is hidden; any lower value shows it again, so a later navigation
				// reporting 10 makes the bar reappear at 10.
				if (newProgress == 100) {
					progressbar.setVisibility(View.GONE);// 加载完网页进度条消失
				} else {
					if (progressbar.getVisibility() == View.GONE)
						progressbar.setVisibility(View.VISIBLE);// 开始加载网页时显示进度条
					progressbar.setProgress(newProgress);// 设置进度值
				}

				super.onProgressChanged(view, newProgress);
			}
		});

		// Only on recreation with a saved bundle is the WebView's state restored, after the first
		// loadUrl above.
		if (savedInstanceState != null) {
			mWebView.restoreState(savedInstanceState);
		}
	}

	/*
	 * 设置标题栏的标题、返回按钮和分享按钮.
	 */
	private void setTitleBar() {
		mTitleNavBarView.setMessage(title);
		// The cancel button shares quit with the back key, so both step back through page history
		// first.
		mTitleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quit();

			}
		});
		mTitleNavBarView.setOkButton("分享", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the two fixed titles record an analytics event; any other title shares
				// without one. title must be non-null here, or equals throws.
				if (title.equals("专属资讯")) {
					MobclickAgent.onEvent(mContext, "B_Mine_ZhuanshuzixunDetails_Forward", "button");
				} else if (title.equals("推送消息")) {
					MobclickAgent.onEvent(mContext, "B_Mine_TuisongxiaoxiDetails_Forward", "button");
				}
				// The article title fills both title keys, content falls back to the title when
				// brief is empty, and imageUrl is left out when there is no header image.
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("titleWeiXin", article.title);
					jsonObject.put("titleWeiXinCircle", article.title);
					if (StringUtils.isNotEmpty(article.brief)) {
						jsonObject.put("content", article.brief);
					} else {
						jsonObject.put("content", article.title);
					}
					if (StringUtils.isNotEmpty(article.headerImgUrl)) {
						jsonObject.put("imageUrl", article.headerImgUrl);
					}
					jsonObject.put("url", article.url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UmengShare.share(NewsDetailActivity.this, jsonObject.toString(), new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
					}
				});
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// The back key is always consumed here, so the framework's own back handling never runs;
		// other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			quit();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;

	}

	/**
	 * 网页可后退时后退，否则关闭界面；主界面未启动时先打开启动界面
	 */
	private void quit() {

		// With history, back only steps back and the screen stays open; after following two links,
		// two backs return to the article and a third closes it.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			// On the close path InitActivity is started before finish only when this flag is 0;
			// with any other value the activity just finishes.
			if (autoApplication.sMainActivityStart == 0) {
				Intent intent = new Intent();
				intent.setClass(NewsDetailActivity.this, InitActivity.class);
				startActivity(intent);
			}

			this.finish();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
