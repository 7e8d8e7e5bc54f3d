/*
 * Activity that shows a third-party authorization page in a WebView for the login type currently
 * held by LoginManager. It takes the authorize URL, title and WebViewClient from that login type,
 * passing a listener whose onFinish clears cookies and closes the screen. Cancel and back both
 * call the login type's cancel(), which reports the cancellation to its authorization listener.
 */
package com.sohu.auto.helper.modules.login.newLogin;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.utils.IntentUtils;

/**
 * note：使用webview实现授权的activity
 */
public class AuthWithWeb extends BaseActivity {

	private FrameLayout authorizationView;
	private WebView wb;
	private ProgressBar progressbar;

	// We assign an interface by which we can know when we are done
	private AuthWithWebListener listener = new AuthWithWebListener() {
		public void onFinish() {
			finishActivity();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_authorization_web);
		authorizationView = (FrameLayout) findViewById(R.id.authorizationView);

		// 用webview显示对应网站的授权界面
		wb = new WebView(this);
		wb.clearCache(true);
		wb.getSettings().setJavaScriptEnabled(true);
		wb.getSettings().setSupportZoom(true);
		wb.getSettings().setBuiltInZoomControls(true);
		// getWebViewClient is called twice with the same listener; the second result is exposed to
		// page JavaScript under the name local_obj.
		wb.setWebViewClient(LoginManager.getInstance().getLoginType().getWebViewClient(listener));
		wb.addJavascriptInterface(LoginManager.getInstance().getLoginType().getWebViewClient(listener), "local_obj");
		wb.loadUrl(LoginManager.getInstance().getLoginType().getAuthorizeURL());
		wb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		progressbar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		// The bar is 3 pixels high and spans the WebView's width, drawn as a child of the WebView
		// itself.
		progressbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3));
		wb.addView(progressbar);
		wb.setWebChromeClient(new WebChromeClient());

		authorizationView.removeAllViews();
		authorizationView.addView(wb);

		setTitleNavBar();
	}

	/**
	 * 设置titlenavbar的视图内容
	 */
	private void setTitleNavBar() {
		AbstractLoginType alt = LoginManager.getInstance().getLoginType();
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.authorizationTitleNavBarView);
		titleNavBarView.setMessage(alt.getTitle());
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

			// 取消按钮
			@Override
			public void onClick(View v) {
				LoginManager.getInstance().getLoginType().cancel();
				finishActivity();
			}

		});
	}

	public class WebChromeClient extends android.webkit.WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// 侦测进度，当结束loading时，隐藏progressbar
			if (newProgress == 100) {
				progressbar.setVisibility(View.GONE);
			} else {
				// Once a page finishes the bar is GONE, so a later navigation must make it visible
				// again before updating progress.
				if (progressbar.getVisibility() == View.GONE) { // 如果默认行为隐藏了，显示出来，否则progressbar默认是可见的
					progressbar.setVisibility(View.VISIBLE);
				}
				progressbar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

	}

	public interface AuthWithWebListener {
		public void onFinish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Detaching here is paired with re-adding in onRestart; adding wb while it still had a
		// parent would throw, so the two must stay in step.
		authorizationView.removeAllViews();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		authorizationView.addView(wb);
	}

	/**
	 * 返回按钮的处理
	 */
	public void onBackPressed() {
		super.onBackPressed();
		LoginManager.getInstance().getLoginType().cancel();
	}

	/**
	 * note：清除Cookie并关闭界面
	 */
	private void finishActivity() {
		// 销毁所有缓存的中Cookie
		CookieManager cookieManager = CookieManager.getInstance();
		// Removes every WebView cookie of the app, not only the authorization site's, before
		// closing.
		cookieManager.removeAllCookie();
		IntentUtils.finishTopToBottom(this, null, null);
	}

}
