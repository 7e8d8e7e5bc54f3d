/*
 * Shows a web page in a WebView, taking its address and title from the "bundle" extra of the
 * launching intent. The title goes into a custom action bar. Its back button walks back through
 * the page history before leaving, while its close button leaves at once, and both ways out clear
 * all cookies first. A thin horizontal progress bar laid over the top of the WebView follows load
 * progress through the inner chrome client.
 */
package com.sohu.auto.helper.modules.trunk;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.include.Version;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.ToolUtil;

/**
 * 保险报价
 *
 */
public class InsuranceCompareActivity extends BaseActivity {

	// url
	private String mUrl;

	// 标题
	private String mTitle;

	private ProgressBar progressbar;

	private WebView wvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance_compare);
		// 获取传递的url和title
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// With no bundle, both mUrl and mTitle stay null.
		if (bundle != null) {
			mUrl = bundle.getString("url");
			mTitle = bundle.getString("title");
		}
		// 初始化actionbar
		this.initActionbar();
		// 初始化WebView
		this.initWebView();
	}

	// 初始化actionbar
	private void initActionbar() {
		// 标题
		TextView actionbarTitle = (TextView) this
				.findViewById(R.id.actionbar_title);
		actionbarTitle.setText(mTitle);
		// 返回按钮
		this.findViewById(R.id.actionbar_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						goBack();
					}
				});
		// 通栏“关闭”按钮
		this.findViewById(R.id.actionbar_close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finishActivity();
					}
				});
	}

	// 初始化WebView
	private void initWebView() {
		// WebView
		wvContent = (WebView) this.findViewById(R.id.wv_content);
		// Builds a user agent of the form driverhelper_<version description>_android_<OS
		// release>_20_<IMEI>, which identifies the app and device to the page's server.
		String appVersion = "driverhelper_" + Version.versionDesc + "_android_"
				+ android.os.Build.VERSION.RELEASE + "_20_"
				+ ClientSession.getInstance().IMEI;
		wvContent.getSettings().setUserAgentString(appVersion);
		// Passing true clears the disk cache as well as the in-memory one.
		wvContent.clearCache(true);
		wvContent.getSettings().setJavaScriptEnabled(true);
		wvContent.getSettings().setSupportZoom(true);
		wvContent.getSettings().setBuiltInZoomControls(true);
		wvContent.getSettings().setUseWideViewPort(true);
		wvContent.getSettings().setDefaultTextEncodingName("utf-8");
		wvContent.setWebChromeClient(new WebChromeClient());
		wvContent.setWebViewClient(new WebViewClient());
		// The raw link is passed through ClientSession.serverUrl before it is loaded.
		wvContent.loadUrl(ClientSession.serverUrl(mUrl));
        // 不使用缓存
        wvContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 初始化进度条
        progressbar = new ProgressBar(this, null,
                android.R.attr.progressBarStyleHorizontal);
        // Full width and 3 dp tall; it is added as a child of the WebView so it sits over the page
        // content.
        progressbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ToolUtil.dipToPx(this, 3)));
        wvContent.addView(progressbar);
	}

    /**
     * 加载进度
     *
     */
	public class WebChromeClient extends android.webkit.WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar hides. Any lower value shows it again if hidden, so each new page
			// load brings it back.
			if (newProgress == 100) {
				progressbar.setVisibility(View.GONE);// 加载完网页进度条消失
			} else {
				if (progressbar.getVisibility() == View.GONE) {
					progressbar.setVisibility(View.VISIBLE);// 开始加载网页时显示进度条
				}
				// 更新进度
				progressbar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	/**
	 * 返回上一页
	 */
	private void goBack() {
		// Back first steps through the WebView's own history and only finishes the screen when
		// there is no earlier page.
		if (wvContent.canGoBack()) {
			wvContent.goBack();// 返回上一页
		} else {
			finishActivity();// 退出当前页
		}
	}

	/**
	 * 退出当前页
	 */
	private void finishActivity() {
		// 清除cookie
		CookieManager cookieManager = CookieManager.getInstance();
		// Every cookie in the shared CookieManager is removed, not only those set by this page.
		cookieManager.removeAllCookie();
		// 退出
		IntentUtils.finishTopToBottom(this, null, null);
	}
}
