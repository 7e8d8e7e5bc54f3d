/*
 * Hosts a web page in a bridge-enabled WebView and exposes native features to its script through
 * named handlers. onCreate configures the view, loads the URL and title passed in the "bundle"
 * extra, and registers every handler. Data handlers answer at once with JSON built from the
 * session, saved cars or city helper. Login and bind-phone handlers only keep the page's callback;
 * onResume answers it once the launched screen returns. When loading reaches 100%, a bridge init
 * script is injected and the page is told the bridge is ready.
 */
package com.sohu.auto.helpernew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.Jsbridge.BridgeHandler;
import com.sohu.auto.helper.utils.Jsbridge.BridgeWebView;
import com.sohu.auto.helper.utils.Jsbridge.CallBackFunction;
import com.sohu.auto.helper.utils.Jsbridge.DefaultHandler;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helper.utils.ToolUtil;
import com.sohu.auto.helper.utils.UmengShare;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.data.UserCarHelper;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.entity.account.User;
import com.sohu.auto.helpernew.listener.WebViewDownLoadListener;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionActivity extends BActivity implements View.OnClickListener {

	/**
	 * Keys read from the Bundle stored under the "bundle" intent extra, not from the intent's own
	 * extras.
	 */
	public static final String INTENT_EXTRA_URL = "url", INTENT_EXTRA_TITLE = "title";
	
	private BridgeWebView webView;
	protected ProgressBar progressbar;
	private String url;
	private TextView titleTv;
	private String mTitle;
	private RelativeLayout shareRl;
	private RelativeLayout backRl;
	private RelativeLayout closeRl;
	/**
	 * Pending callback from a "login" or "bindPhone" request; onResume answers it and clears it.
	 */
	private CallBackFunction myCallBackFunction;
	/**
	 * Callback from the page's latest "share" request, answered only when sharing reports status
	 * 200.
	 */
	private CallBackFunction myShareCallBackFunction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_js_bridge);
		webView = (BridgeWebView) findViewById(R.id.webView);

		webView.setDefaultHandler(new DefaultHandler());
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setGeolocationEnabled(true);
		webView.getSettings().setUserAgentString(ClientSession.sHeaderUserAgent);
		// Clearing the cache and using LOAD_NO_CACHE makes every load fetch the page fresh from
		// the network.
		webView.clearCache(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Thin 3dp horizontal bar placed inside the WebView as a child; WebChromeClient drives its
		// progress and visibility.
		progressbar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		progressbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToolUtil.dipToPx(this, 3)));
		webView.addView(progressbar);

		webView.setWebChromeClient(new WebChromeClient());
		titleTv = (TextView) findViewById(R.id.titleTv);
		shareRl = (RelativeLayout) findViewById(R.id.shareRl);
		backRl = (RelativeLayout) findViewById(R.id.backRl);
		closeRl = (RelativeLayout) findViewById(R.id.closeRl);
		// The share button starts hidden and stays so until the page calls the "showShareButton"
		// handler.
		shareRl.setVisibility(View.INVISIBLE);
		shareRl.setOnClickListener(this);
		backRl.setOnClickListener(this);
		closeRl.setOnClickListener(this);
		webView.setDownloadListener(new WebViewDownLoadListener(this));

		Bundle extras = getIntent().getBundleExtra("bundle");
		if (extras != null) {
			url = extras.getString(INTENT_EXTRA_URL);
			mTitle = extras.getString(INTENT_EXTRA_TITLE);
		}
		// With no URL (missing bundle or empty string) nothing loads and the title stays unset,
		// but all handlers are still registered.
		if (!StringUtils.isEmpty(url)) {
			webView.loadUrl(url);
			titleTv.setText(mTitle);
		}
		currentUser();
		currentCars();
		currentCity();
		login();
		bindPhone();
		jsShare();
		feedback();
		registerDefaultHandler();
		showShareButton();
		hideShareButton();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.destroy();
	}
	
	private void showShareButton() {
		webView.registerHandler("showShareButton", new BridgeHandler() {
			
			@Override
			public void handler(String data, CallBackFunction function) {
				shareRl.setVisibility(View.VISIBLE);
			}
		});
	}
	
	private void hideShareButton() {
		webView.registerHandler("hideShareButton", new BridgeHandler() {
			
			@Override
			public void handler(String data, CallBackFunction function) {
				shareRl.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	private void registerDefaultHandler() {
		webView.setDefaultHandler(new DefaultHandler());
	}
	
	private void currentUser() {
		webView.registerHandler("currentUser", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				function.onCallBack(getUserJson());
			}

		});
	}
	
	private String getUserJson() {
		User user = AutoApplication.mSession.getUser();
		// Returns null to the page when nobody is logged in or the current page URL fails
		// DebugConfig.isServerUrl, so user data goes only to pages that pass that check.
		if (user == null || !DebugConfig.isServerUrl(webView.getUrl())) {
			return null;
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("id", AutoApplication.mSession.getSaid());
				jsonObject.put("nickname", user.nickName);
				jsonObject.put("uname", user.realName);
				jsonObject.put("mobile", user.mobile);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject.toString();
		}
	}
	
	private void currentCars() {
		webView.registerHandler("currentCars", new BridgeHandler() {
			
			@Override
			public void handler(String data, CallBackFunction function) {
				// Any unparsable argument, null included, becomes -1, which getCarsJson reads as
				// "no limit".
				int limitNum;
				try{
					limitNum = Integer.parseInt(data);
				}catch (Exception e) {
					limitNum = -1;
				}
				function.onCallBack(getCarsJson(limitNum));
			}
		});
	}
	
	private String getCarsJson(int limitNum) {
		JSONArray jsonArray = new JSONArray();
		// Pages failing the server URL check get an empty array "[]", not null.
		if (!DebugConfig.isServerUrl(webView.getUrl())) {
			return jsonArray.toString();
		}
		for (int i = 0; i < UserCarHelper.getInstance(getApplicationContext()).getUserCars().size(); i++) {
			Car car = (Car) UserCarHelper.getInstance(getApplicationContext())
					.getUserCars().get(i);
			JSONObject jsonObject = getCarJson(car);
			// A car is kept when i <= limitNum, so a limit of 2 yields indices 0, 1 and 2, three
			// cars. Other negative limits such as -2 yield none. Cars whose JSON failed to build
			// are skipped.
			if (limitNum == -1 || i <= limitNum) {
				if (jsonObject != null) {
					jsonArray.put(jsonObject);
				}
			}
		}
		return jsonArray.toString();
	}
	
	private JSONObject getCarJson(Car car) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("licence_no", car.lpn);
			jsonObject.put("engine_no", car.esn);
			jsonObject.put("evin", car.vin);
			jsonObject.put("brand_id", car.rootBrandId);
			jsonObject.put("model_id", car.modelId);
			jsonObject.put("brand_name", car.rootBrandName);
			jsonObject.put("model_name", car.modelName);
			jsonObject.put("trim_id", "");
		} catch (JSONException e) {
			// On a JSON error the car becomes null, and getCarsJson leaves it out.
			jsonObject = null;
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	private void currentCity() {
		webView.registerHandler("currentCity", new BridgeHandler() {
			
			@Override
			public void handler(String data, CallBackFunction function) {
				function.onCallBack(getCurrentCity());
			}
		});
	}
	
	private String getCurrentCity() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("city_code", CityLocationHelper.getInstance(getApplicationContext()).getCityCode());
			jsonObject.put("city_name", CityLocationHelper.getInstance(getApplicationContext()).getCityName());
			// Coordinates are always sent as empty strings; only the code and name come from
			// CityLocationHelper.
			jsonObject.put("lon", "");
			jsonObject.put("lat", "");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return jsonObject.toString();
	}

	private void login() {
		webView.registerHandler("login", (data, function) -> {
            // The callback is not answered here. onResume sends the user JSON after the login
            // screen closes, so the page receives null if login was abandoned.
            myCallBackFunction = function;
            startLoginActivity();
        });
	}
	
	private void startLoginActivity() {
		IntentUtils.IntentBottomToTop(this, NLoginActivity.class, null, null);
	}
	
	private void bindPhone() {
		webView.registerHandler("bindPhone", new BridgeHandler() {
			
			@Override
			public void handler(String data, CallBackFunction function) {
				myCallBackFunction = function;
				startbindPhoneActivity();
			}
		});
	}
	
	private void startbindPhoneActivity() {
		// The 2 is passed through to IntentUtils.IntentBottomToTop in the slot where the login
		// launch passes null.
		IntentUtils.IntentBottomToTop(this, NBindPhoneActivity.class, 2, null);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closeRl:
			finish();
			break;
		case R.id.backRl:
			goBack();
			break;
		case R.id.shareRl:
			share();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		goBack();
	}
	
	/**
	 * Steps back through the WebView history first and closes the activity only when there is no
	 * earlier page. The hardware back key and the back button both use this.
	 */
	private void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	public class WebChromeClient extends android.webkit.WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100% the bar is hidden and the bridge init runs; any lower value shows the bar
			// again and updates it.
			if (newProgress == 100) {
				progressbar.setVisibility(View.GONE);
				onLoadComplate();
			} else {
				if (progressbar.getVisibility() == View.GONE)
					progressbar.setVisibility(View.VISIBLE);
				progressbar.setProgress(newProgress);
			}

			super.onProgressChanged(view, newProgress);
		}

	}
	
	private void onLoadComplate() {
		// Injected script calls the page's bridge init, when defined, with a default handler that
		// echoes each message back. The "SOHUWZBridgeReady" call then tells the page the native
		// side is ready; its reply is ignored.
		String functionStr = "if (SOHUWZBridge.init != null) {"
				+ "\nSOHUWZBridge.init(function (msg, callback) {"
				+ "\ncallback(msg);" + "\n});" + "\n}";
		if (webView != null) {
			webView.loadUrl("javascript:" + functionStr);
			webView.callHandler("SOHUWZBridgeReady", "", new CallBackFunction() {

				@Override
				public void onCallBack(String data) {

				}
			});
		}
	}
	
	private void share() {
		// Defines a script function that dispatches a 'shareButtonClick' DOM event carrying the
		// bridge object, then calls it. The page, not native code, decides what to share.
		String functionStr = "function shareEvent() {    var doc = document;\n    var shareEvent = doc.createEvent('Events');\n    shareEvent.initEvent('shareButtonClick');\n    shareEvent.bridge = SOHUWZBridge;\n    doc.dispatchEvent(shareEvent);    }";
		webView.loadUrl("javascript:" + functionStr);
		webView.loadUrl("javascript:shareEvent()");
	}

	protected void injectJsEvent(String functionName, String evnetName) {
		// Builds the same event-dispatch script as share() for any function and event name. Both
		// names are concatenated unescaped into script text, so they must be valid script
		// identifiers or strings.
		String functionDeclare = "function " + functionName + "() {\n"
				+ "var doc = document;\n" + "var " + functionName
				+ " = doc.createEvent('Events');\n" + functionName
				+ ".initEvent('" + evnetName + "');\n" + functionName + "." + "bridge = SOHUWZBridge;\n"+ "doc.dispatchEvent("
				+ functionName + ");\n"  + "}";
		webView.loadUrl("javascript:" + functionDeclare);
		webView.loadUrl("javascript:" + functionName + "()");
	}
	
	private void jsShare() {
		webView.registerHandler("share", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				myShareCallBackFunction = function;
				shareByYm(data);
			}
		});
	}

	private void feedback() {
		webView.registerHandler("feedback", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				Intent intent = new Intent();
				intent.setClass(PromotionActivity.this,
						ConversationDetailActivity.class);
				// The feedback screen opens on the FeedbackAgent's default conversation, passed by
				// id under "conversation_id".
				String conversationId = new FeedbackAgent(
						PromotionActivity.this).getDefaultConversation()
						.getId();
				intent.putExtra("conversation_id", conversationId);
				startActivity(intent);
			}

		});
	}

	private void shareByYm(String data) {
		Log.i("MyJsBridge share", data);
		// The page's data string goes to UmengShare.share unchanged. On completion only status 200
		// answers the stored share callback, with an empty string; other results send the page
		// nothing.
		UmengShare.share(this, data, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,
					SocializeEntity entity) {
				if (200 == stCode) {// 分享成功
					myShareCallBackFunction.onCallBack("");
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, but only answers when a login or bind-phone request is pending.
		// Nulling the field ensures each request is answered once.
		if (myCallBackFunction != null) {
			myCallBackFunction.onCallBack(getUserJson());
			myCallBackFunction = null;
		}
	}

}
