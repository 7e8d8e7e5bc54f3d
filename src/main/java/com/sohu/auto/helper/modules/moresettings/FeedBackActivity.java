/*
 * Shows a feedback web page built from a base URL, the device id and an app code, with a native
 * text field and a submit button. initViews builds the URL and wires the views, initWebView
 * configures the WebView, loads the page with a progress dialog and restores any saved state.
 * loadFeedbackOptions and submitFeedback send requests through RequestManager with callbacks bound
 * to this activity, and scrollWebView tries again later until the page has a height.
 */
package com.sohu.auto.helper.modules.moresettings;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.sohu.auto.core.net.RequestManager;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.request.feedback.FeedbackOptionsRequest;
import com.sohu.auto.helper.request.feedback.FeedbackSubmitRequest;
import com.sohu.auto.helper.utils.IntentUtils;

public class FeedBackActivity extends BaseActivity {

	private ViewGroup rootLayout;

	WebView webView;

	EditText feedbackEdit;
	private Button submitButton;
	private TitleNavBarView titleBar;// 标题栏

	/**
	 * Passed through ClientSession.serverUrl before the query is appended; the trailing "?" lets
	 * the parameters follow directly.
	 */
	private String feedbackBaseUrl = "http://mobile.portal.example/feedback/mobile/fuser/feedback.at?";
	/**
	 * Empty until initViews builds it.
	 */
	private String feedbackUrl = "";

	/**
	 * Set by loadUrl each time a load starts.
	 */
	ProgressDialog progressDialog = null;

	/**
	 * uiHandler is the UiHandlerCallback itself, while handler wraps FeedBackHandlerCallback as a
	 * Handler.Callback.
	 */
	private Handler uiHandler = new UiHandlerCallback(this);

	Handler handler = new Handler(new FeedBackHandlerCallback(FeedBackActivity.this));

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both window features, including the window progress indicator, are requested before
		// super.onCreate and setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		this.initViews(savedInstanceState);

	}

	private void initViews(Bundle savedInstanceState) {
		// With device id "abc", the URL becomes serverUrl(base) followed by
		// "deviceId=abc&appCode=" and the fixed app code.
		this.feedbackUrl = ClientSession.serverUrl(this.feedbackBaseUrl) + "deviceId=" + RequestManager.getInstance().deviceId + "&appCode=YOUR_APP_CODE";

		this.titleBar = (TitleNavBarView) this.findViewById(R.id.activity_feedback_title_bar);
		this.rootLayout = (ViewGroup) this.findViewById(R.id.activity_feedback_root);
		this.webView = (WebView) this.findViewById(R.id.feedback_webview);
		this.submitButton = (Button) this.findViewById(R.id.submit_button);
		this.feedbackEdit = (EditText) this.findViewById(R.id.feedback_content_edit);

		this.titleBar.setTitle("\u610f\u89c1\u53cd\u9988");

		this.titleBar.setLeftButton("", -1, new TitleBarClickListener(this));
		// The title and left button are set, but the bar is then removed from the layout with
		// GONE.
		titleBar.setBarVisibility(View.GONE);
		this.initWebView(savedInstanceState);
		this.initListeners();
	}

	private void initWebView(Bundle savedInstanceState) {

		WebSettings settings = this.webView.getSettings();
		// JavaScript is enabled and may open windows on its own, so the page can run scripts.
		settings.setJavaScriptEnabled(true);
		settings.setPluginsEnabled(true);

		settings.setLoadWithOverviewMode(true); // 下述两行为自适应webview中文件的大小，使全部文件都可以显示
		settings.setUseWideViewPort(true);

		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭缓存
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		// Zoom and both scroll bars are off, so the page keeps the overview-mode fit.
		settings.setSupportZoom(false);
		this.webView.setHorizontalScrollBarEnabled(false);
		this.webView.setVerticalScrollBarEnabled(false);

		// Both clients are bound to this activity, so page events can reach its fields.
		this.webView.setWebViewClient(new FeedBackWebViewClient(this));
		this.webView.setWebChromeClient(new FeedBackWebChromeClient(this));

		// The page is loaded first; a saved bundle then replaces it with the saved WebView
		// history.
		this.loadUrl(this.feedbackUrl);

		if (savedInstanceState != null) {
			this.webView.restoreState(savedInstanceState);
		}

	}

	final void scrollWebView() {
		// A content height of 0 means the page has no layout yet, so a what-0 message is sent
		// after 200 ms instead of scrolling now.
		if (this.webView.getContentHeight() == 0) {
			this.uiHandler.sendEmptyMessageDelayed(0, 200);
		} else {
			this.uiHandler.post(new ScrollRunnable(this));
		}
	}

	/**
	 * 加载url
	 * 
	 * @param url
	 *            url
	 */
	private void loadUrl(String url) {
		// Without a WebView nothing loads and no progress dialog is shown.
		if (this.webView != null) {
			this.webView.loadUrl(url);
			this.progressDialog = ProgressDialog.show(this, null, "\u52a0\u8f7d\u4e2d...");
		}
	}

	private void initListeners() {
		this.rootLayout.setOnClickListener(new RootClickListener(this));
		this.submitButton.setOnClickListener(new SubmitClickListener(this));

	}

	final boolean isValidText(String text) {
		// Only spaces are removed before the check: "  " gives false and "a b" gives true, while
		// tabs or newlines alone still count as text.
		return text != null && !text.replace(" ", "").equals("");
	}

	final void loadFeedbackOptions() {
		FeedbackOptionsRequest request = new FeedbackOptionsRequest();
		FeedbackOptionsSuccessCallback successCallback = new FeedbackOptionsSuccessCallback(this);
		FeedbackOptionsErrorCallback errorCallback = new FeedbackOptionsErrorCallback(this);
		RequestManager.getInstance().sendRequest(request, successCallback, errorCallback);
	}

	private void submitFeedback(String feedbackType, String content) {
		FeedbackSubmitRequest request = new FeedbackSubmitRequest(feedbackType, content);
		SubmitSuccessCallback successCallback = new SubmitSuccessCallback(this);
		SubmitErrorCallback errorCallback = new SubmitErrorCallback(this);
		RequestManager.getInstance().sendRequest(request, successCallback, errorCallback);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			// Asks to confirm exit, and the event still goes on to super.onKeyDown afterwards.
			IntentUtils.confirmExit(this, null, null);
			break;

		}

		return super.onKeyDown(keyCode, event);
	}

}
