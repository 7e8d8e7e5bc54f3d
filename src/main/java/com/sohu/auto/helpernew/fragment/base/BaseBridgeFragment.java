/*
 * Hosts a bridged WebView and registers named handlers through which page scripts read app state
 * (user, cars, city, location, tokens), open native login, phone-binding and feedback screens,
 * share, log analytics events and save images. onCreate fills the list of handler names, then
 * onCreateView inflates the layout, configures the WebView and registers every handler. Handlers
 * that finish later keep the page callback in mCallBackFunction, and onActivityResult, the share
 * listener or ImageDecodeTask answer through it, so only the most recent stored callback is
 * answered. User, car and token data are returned only when DebugConfig.isServerUrl accepts the
 * page's current URL.
 */
package com.sohu.auto.helpernew.fragment.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.Jsbridge.BridgeWebView;
import com.sohu.auto.helper.utils.Jsbridge.CallBackFunction;
import com.sohu.auto.helper.utils.Jsbridge.DefaultHandler;
import com.sohu.auto.helper.utils.ToolUtil;
import com.sohu.auto.helper.utils.UmengShare;
import com.sohu.auto.helper.utils.UriUtils;
import com.sohu.auto.helpernew.activity.ConversationDetailActivity;
import com.sohu.auto.helpernew.activity.NBindPhoneActivity;
import com.sohu.auto.helpernew.activity.NLoginActivity;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.data.UserCarHelper;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.entity.account.HelperToken;
import com.sohu.auto.helpernew.entity.account.User;
import com.sohu.auto.helpernew.listener.WebViewDownLoadListener;
import com.sohu.auto.helpernew.network.service.AccountNetwork;
import com.sohu.auto.helpernew.utils.DebugLog;
import com.sohu.auto.helpernew.utils.ImageSaver;
import com.sohu.auto.helper.utils.ResponseMsgUtils;
import com.sohu.auto.helpernew.utils.ToastUtil;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseBridgeFragment extends BFragment {
	protected BridgeWebView webView;
	protected FrameLayout llContentLayout;
	protected LinearLayout flContentFooter;
	protected ProgressBar progressbar;
	private final static int REQUEST_LOGIN = 328;
	private final static int REQUEST_BINDPHONE = 329;
	/**
	 * One shared slot, overwritten by the currentUser, login, bindPhone and share handlers;
	 * whichever stored it last receives the delayed reply.
	 */
	protected CallBackFunction mCallBackFunction;
	/**
	 * Handler names, each prefixed with "/". checkJSAPI appends a trailing "/" before searching,
	 * so only whole names match; subclasses can override initAvailableJSAPI to append more.
	 */
	protected StringBuilder mAvailableAPI = new StringBuilder();

	/**
	 * onActivityResult decodes the image picked under this code and answers mCallBackFunction with
	 * it as Base64.
	 */
	public static final int REQUEST_CODE_SELECT_PIC_FROM_GALLERY = 403;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before onCreateView registers the handlers, so the list is complete before any
		// checkJSAPI call.
		initAvailableJSAPI();
	}

	protected void initAvailableJSAPI() {
		// The repeated "/currentUser" does not change the contains lookup in checkJSAPI.
		mAvailableAPI
				.append("/saveImage")
				.append("/accessToken")
				.append("/refreshToken")
				.append("/currentUser")
				.append("/currentCars")
				.append("/currentUser")
				.append("/currentCity")
				.append("/getLocation")
				.append("/login")
				.append("/bindPhone")
				.append("/share")
				.append("/feedback")
				.append("/event")
				.append("/checkJSAPI");
	}

	public static BaseBridgeFragment newInstance() {
		BaseBridgeFragment fragment = new BaseBridgeFragment();
		return fragment;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// onDestroy can run without onCreateView ever having set webView.
		if (webView != null) {
			webView.destroy();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_base_bridge, container,
				false);
		initViews(view);

		// Must follow initViews, because registering handlers needs webView.
		initBridge();

		return view;
	}

	protected void initViews(View view) {
		llContentLayout = (FrameLayout) view
				.findViewById(R.id.ll_base_bridge_fragment);
		flContentFooter = (LinearLayout) view
				.findViewById(R.id.fl_base_bridge_fragment_footer);
		webView = (BridgeWebView) view.findViewById(R.id.webView);
		webView.setDefaultHandler(
				new DefaultHandler());

		webView.getSettings().setUseWideViewPort(true);

		// 设置编码格式
		webView.getSettings().setDefaultTextEncodingName("utf-8");

		// 使能javascript
		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setGeolocationEnabled(true);
		// add uerAgent for normal and bridge webView
		webView.getSettings().setUserAgentString(
				ClientSession.sHeaderUserAgent);

		// 清除缓存
		webView.clearCache(true);

		// 不使用缓存
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

//进度条
		// Create the Progress bar
		progressbar = new ProgressBar(mContext, null,
				android.R.attr.progressBarStyleHorizontal);
		// Height is 3 dp converted to pixels; being a child of the WebView, the bar lies over the
		// top edge of the page.
		progressbar.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ToolUtil.dipToPx(mContext,
				3)));
		webView.addView(progressbar);
		// This is the inner WebChromeClient below, which drives the progress bar and calls
		// onLoadComplete.
		webView.setWebChromeClient(new WebChromeClient());
		//添加监听函数，，用来控制文件下载
		webView.setDownloadListener(new WebViewDownLoadListener(mContext));
	}

	public void setUrl(String url) {
		webView.loadUrl(url);

	}

	/**
	 * Steps back through page history first and finishes the host activity only when no history
	 * remains.
	 */
	protected void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			mBActivity.finish();
		}
	}

	/**
	 * Called whenever progress reaches 100, so it can run more than once for a page. It injects a
	 * script that, if the page defines SOHUWZBridge.init, initialises it with a default handler
	 * that echoes each message back, then calls the page handler "SOHUWZBridgeReady" with empty
	 * data.
	 */
	protected void onLoadComplete() {
		String SOHUWZBridgeReady = "SOHUWZBridgeReady";
		String initCallbackJs = "if (" + "SOHUWZBridge" + ".init != null) {\n"
				+ "SOHUWZBridge" + ".init(function (msg, callback) {\n"
				+ "callback(msg);\n" + "});\n" + "}";
		if (webView != null) {
			webView.loadUrl("javascript:" + initCallbackJs);

			// The page's reply to the ready call is ignored.
			webView.callHandler(SOHUWZBridgeReady, "", msg -> {
			});
			DebugLog.d("====method", "ready");
		}
	}

	protected void initBridge() {
		currentUser();
		currentCars();
		currentCity();
		getLocation();
		login();
		bindPhone();
		feedback();
		jsShare();
		event();
		accessToken();
		refreshToken();
		saveImage();//保存图片
		checkJSAPI();//检测可用JSAPI
	}

	private void saveImage() {
		// Expects data like {"url": "..."}. The page callback is never called, on this path or any
		// other; the outcome is shown only as a toast.
		webView.registerHandler("saveImage", (data, function) -> {
			if (TextUtils.isEmpty(data)) {
				return;
			}
			String url =
					JSON.parseObject(data)
						.getString("url");
			// Picasso's get() blocks, so the download and save run on the io scheduler and the
			// toast is shown on the main thread.
			Observable.create(subscriber -> {
				try {
					Bitmap bitmap = Picasso.with(mContext)
						.load(url)
						.get();
					// The file name is the Base64 of the URL bytes, so saving the same URL again
					// yields the same name.
					String fileName = Base64.encodeToString(url.getBytes(),
						Base64.NO_WRAP);
					subscriber.onNext(new ImageSaver().setFileName(fileName).save(bitmap));
				} catch (IOException e) {
					// A failed download or save emits false, which shows the failure toast.
					subscriber.onNext(false);
				}
			})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(success -> {
					if ((boolean) success) {
						ToastUtil.longShow(mContext, "图片已存到内存设备/WZCX/Images");
					} else {
						ToastUtil.shortShow(mContext, getString(R.string.toast_fail_to_store_image));
					}
				});

		});
	}

	private void checkJSAPI() {

		webView.registerHandler("checkJSAPI", (data, function) -> {
			// For data {"api":"currentCar"} the search is for "/currentCar/", which is not found,
			// since "/currentCars" is followed by "/" in the searched text; {"api":"currentCars"}
			// answers {"available":true}.
			String api = JSON.parseObject(data)
				.getString("api");
			JSONObject available = new JSONObject();
			available.put("available",(mAvailableAPI.toString() + "/").contains("/" + api + "/"));
			function.onCallBack(available.toJSONString());
		});
	}

	private void accessToken() {
		webView.registerHandler("accessToken", (data, function) -> {
			JSONObject jsonObject = new JSONObject();
			// Without a stored token, or when the page URL is not accepted, the reply is an empty
			// object "{}".
			if(Session.getInstance(mContext).getHelperToken() != null && DebugConfig.isServerUrl(webView.getUrl()))
				jsonObject.put("access_token", Session.getInstance(mContext).getHelperToken().getAuthToken());
			function.onCallBack(jsonObject.toJSONString());
		});
	}

	private void refreshToken() {
		webView.registerHandler("refreshToken", (data, function) -> {
			HelperToken helperToken = Session.getInstance(mContext).getHelperToken();
			String refreshToken = null;
			if(helperToken != null) {
				refreshToken = helperToken.getRefreshToken();
			}
			// Needs a non-empty refresh token and an accepted page URL; otherwise the page gets
			// "{}" at once. On both paths the callback is answered exactly once.
			if(refreshToken != null && !refreshToken.isEmpty() && DebugConfig.isServerUrl(webView.getUrl())) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("said", Session.getInstance(mContext).getSaid());
				params.put("refresh_token", refreshToken);
				AccountNetwork.getAccountServiceInstance().refreshToken(params, new Callback<HelperToken>() {
					@Override public void success(HelperToken helperToken, Response response) {
						String accessToken = helperToken.getAuthToken();
						// The session stores the new access token and reloads the user for it
						// before the token is handed to the page.
						Session.getInstance(mContext).updateAccessToken(accessToken);
						Session.getInstance(mContext).getUserInfoByToken(accessToken);
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("access_token", accessToken);
						function.onCallBack(jsonObject.toJSONString());
						ResponseMsgUtils.d(mContext, response);
					}

					@Override public void failure(RetrofitError error) {
						ResponseMsgUtils.d(mContext, error);
						// A failed refresh answers "{}", the same as the precondition failure.
						function.onCallBack(new JSONObject().toJSONString());
					}
				});
			} else {
				function.onCallBack(new JSONObject().toJSONString());
			}
		});
	}

	private void currentUser() {
		webView.registerHandler("currentUser", (data, function) -> {
			// Also stored, so a later login or bind-phone result may be sent to this callback.
			mCallBackFunction = function;
			function.onCallBack(getCurrentUser());
		});
	}

	/**
	 * Also used by onActivityResult to answer login and bind-phone requests. A non-accepted page
	 * URL yields "{}"; missing user or token values are put as null.
	 */
	protected String getCurrentUser() {
		User user = Session.getInstance(mBActivity).getUser();
		HelperToken helperToken = Session.getInstance(mBActivity).getHelperToken();
		JSONObject jsonObject = new JSONObject();
		if (!DebugConfig.isServerUrl(webView.getUrl())) {
			return jsonObject.toJSONString();
		}
		jsonObject.put("id", Session.getInstance(mBActivity).getSaid());
		jsonObject.put("access_token", helperToken == null ? null : helperToken.getAuthToken());
		jsonObject.put("nickname", user == null ? null : user.nickName);
		jsonObject.put("uname", user == null ? null : user.realName);
		jsonObject.put("mobile", user == null ? null : user.mobile);
		return jsonObject.toJSONString();
	}

	private void currentCars() {
		webView.registerHandler("currentCars", (data, function) -> {

			// Missing or non-numeric data leaves -1, which means every car.
			int n = -1;
			try {
				n = Integer.parseInt(data);
			} catch (Exception ignored) {

			}
			function.onCallBack(getCarsJson(n));
		});
	}

	private String getCarsJson(int n) {

		List<Car> sCarArrayList = UserCarHelper.getInstance(mContext)
			.getUserCars();
		JSONArray carsJsonArray = new JSONArray();
		// A non-accepted page URL gets an empty array "[]".
		if (!DebugConfig.isServerUrl(webView.getUrl())) {
			return carsJsonArray.toString();
		}
		for (int i = 0; i < sCarArrayList.size(); i++) {
			Car car = sCarArrayList.get(i);
			org.json.JSONObject carJson = getCarJson(car);
			// n is the last index included, so n=0 returns only the first car and n=2 up to three.
			// Any value below -1 returns none. A car whose JSON failed is skipped but still uses
			// up its index.
			if ((n == -1 || i <= n) && carJson != null) {
				carsJsonArray.put(carJson);
			}
		}
		return carsJsonArray.toString();
	}

	@Nullable
	private org.json.JSONObject getCarJson(Car car) {
		org.json.JSONObject jsonObject = new org.json.JSONObject();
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
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}

	private void currentCity() {
		webView.registerHandler("currentCity", (data, function) -> {
			function.onCallBack(getCurrentCity());
		});
	}

	/**
	 * Unlike the user and car handlers, city data is returned without checking the page URL.
	 */
	private String getCurrentCity() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("city_code", CityLocationHelper.getInstance(mContext)
			.getCityCode());
		jsonObject.put("city_name", CityLocationHelper.getInstance(mContext)
			.getCityName());
		return jsonObject.toJSONString();
	}

	private void getLocation() {
		webView.registerHandler("getLocation", (data, function) -> {
			function.onCallBack(getCurrentLocation());
		});
	}

	/**
	 * Answers "{}" when the helper holds no location yet.
	 */
	private String getCurrentLocation() {
		AMapLocation aMapLocation = CityLocationHelper.getInstance(mContext)
			.getAmapLocation();
		JSONObject jsonObject = new JSONObject();
		if (aMapLocation != null) {
			jsonObject.put("latitude", aMapLocation.getLatitude());
			jsonObject.put("longitude", aMapLocation.getLongitude());
		}
		return jsonObject.toJSONString();
	}

	private void login() {
		// The reply comes only through onActivityResult, and only if login ends with RESULT_OK.
		webView.registerHandler("login", (data, function) -> {
			mCallBackFunction = function;
			startLoginActivity();
		});
	}

	private void bindPhone() {
		// Answered like login: the current user is sent only after a RESULT_OK result.
		webView.registerHandler("bindPhone", (data, function) -> {
			mCallBackFunction = function;
			startBindPhoneActivity();
		});
	}

	private void startBindPhoneActivity() {
		Intent toBindPhoneActivity = new Intent(mBActivity, NBindPhoneActivity.class);
		startActivityForResult(toBindPhoneActivity, REQUEST_BINDPHONE);
	}

	private void startLoginActivity() {
		Intent toBindPhoneActivity = new Intent(mBActivity, NLoginActivity.class);
		startActivityForResult(toBindPhoneActivity, REQUEST_LOGIN);
	}

	private void jsShare() {
		webView.registerHandler("share", (data, function) -> {
			mCallBackFunction = function;
			shareByYm(data);
		});
	}

	private void feedback() {
		// Opens the default feedback conversation; the page callback is never answered.
		webView.registerHandler("feedback", (data, function) -> {
			Intent intent = new Intent();
			intent.setClass(mBActivity, ConversationDetailActivity.class);
			FeedbackAgent fb = new FeedbackAgent(mBActivity);
			String id = fb.getDefaultConversation()
				.getId();
			intent.putExtra("conversation_id", id);
			startActivity(intent);
		});
	}

	/**
	 * The page's JSON is passed unchanged to UmengShare. Only completion code 200 sends "" to
	 * mCallBackFunction, which may have been replaced by another handler since the share began;
	 * other codes send nothing.
	 */
	private void shareByYm(String jsonStr) {
		UmengShare.share(mBActivity, jsonStr, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA media, int eCode, SocializeEntity data) {
				if (200 == eCode && mCallBackFunction != null) {
					mCallBackFunction.onCallBack("");
				}
			}
		});
	}

	public void event() {
		// Expects data like {"eventId": "...", "label": "..."} and forwards both to Umeng
		// analytics; no reply is sent.
		webView.registerHandler("event", (data, function) -> {
			JSONObject jsonObject = JSON.parseObject(data);
			String eventID = jsonObject.getString("eventId");
			String eventLabel = jsonObject.getString("label");
			MobclickAgent.onEvent(mBActivity, eventID, eventLabel);
		});
	}

	protected void injectJsEvent(String eventListenerName, String eventName, String data) {
		// javascript: URLs are percent-decoded before running, so a literal % must be sent as %25.
		// data is pasted in as a raw script expression, so callers must pass valid script text
		// such as JSON; null becomes the text null.
		data = String.valueOf(data).replace("%", "%25");
		// Defines a global function named eventListenerName that creates an 'Events' event,
		// attaches the bridge object and data, and dispatches it on document; the second loadUrl
		// then calls that function.
		String eventStr = "function " + eventListenerName + "() {\n"
				+ "var doc = document;\n"
				+ "var " + eventListenerName + " = doc.createEvent('Events');\n"
				+ eventListenerName + ".initEvent('" + eventName + "');\n"
				+ eventListenerName + ".bridge = " + "SOHUWZBridge" + ";\n"
				+ eventListenerName + ".data=" + data + ";doc.dispatchEvent(" + eventListenerName + ");\n"
				+ "}";
		webView.loadUrl("javascript:" + eventStr);
		webView.loadUrl("javascript:" + eventListenerName + "(" + data + ")");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored, so a stored callback is left unanswered.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_LOGIN:
				case REQUEST_BINDPHONE:
					if (mCallBackFunction != null) {
						mCallBackFunction.onCallBack(getCurrentUser());
					}
					break;

				case REQUEST_CODE_SELECT_PIC_FROM_GALLERY:
					Uri imgUri = data.getData();
					String path = UriUtils.getImageAbsolutePath(mBActivity, imgUri); // 根据Uri获取URI关联资源的绝对路径
					// Decoding and encoding run off the main thread; onPostExecute sends the
					// result.
					new ImageDecodeTask().execute(path);

					break;

			}
		}

	}

	public class WebChromeClient extends android.webkit.WebChromeClient {
		@Override public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden and the bridge set up; below 100 it is shown again if
			// hidden and moved to the new value.
			if (newProgress == 100) {
				progressbar.setVisibility(View.GONE);
				onLoadComplete();
			} else {

				if (progressbar.getVisibility() == View.GONE)
					progressbar.setVisibility(View.VISIBLE);
				progressbar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	/**
	 * Rescales a picked image to the screen width and returns it as Base64 JPEG text, or null when
	 * the path is null or the file cannot be decoded.
	 */
	public class ImageDecodeTask extends AsyncTask<String, Void, String> {
		@Override protected String doInBackground(String... params) {
			// 读取图片文件，按屏幕宽度压缩后编码成Base64

			String path = params[0];
			Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
			if (bitmap == null) {
				return null;
			}
			Display display = getActivity().getWindowManager().getDefaultDisplay();
			Point displayPoint = new Point();
			display.getSize(displayPoint);
			int compressW = displayPoint.x;
			// Keeps the aspect ratio; multiplying before dividing keeps integer precision. A
			// 4000x3000 image on a 1080-pixel-wide screen gives 1080 * 3000 / 4000 = 810, so
			// 1080x810.
			int compressH = (bitmap.getHeight() * compressW) / bitmap.getWidth();
			// extractThumbnail scales and centre-crops to the given size. Since the ratio is kept,
			// nothing is visibly cropped beyond rounding.
			Bitmap bitmapCompressed = ThumbnailUtils.extractThumbnail(bitmap, compressW, compressH);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmapCompressed.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] bytes = baos.toByteArray();
			// Both bitmaps are recycled only after their bytes have been copied out.
			bitmap.recycle();
			bitmapCompressed.recycle();
			// Base64.DEFAULT inserts line breaks into the encoded text.
			return Base64.encodeToString(bytes, Base64.DEFAULT);
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			JSONObject jsonObject = new JSONObject();
			// A failed decode gives image_str null. The reply goes to whichever callback was
			// stored last in mCallBackFunction.
			jsonObject.put("image_str", s);
			mCallBackFunction.onCallBack(jsonObject.toJSONString());
		}
	}

}
