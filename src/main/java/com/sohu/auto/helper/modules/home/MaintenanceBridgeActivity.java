/*
 * Hosts a repair-dealer or maintenance-package H5 page in a BridgeWebView and lets the page's
 * JavaScript read native data and trigger native actions. onCreate reads the intent bundle and the
 * stored selected car in initParams, then builds the action bar, popup menu and report dialog,
 * configures and loads the web view, and registers the named bridge handlers. When page progress
 * reaches 100 the bridge init script is injected and "SOHUWZBridgeReady" is called. Action-bar
 * taps run the other way: they dispatch DOM events into the page, which answers through handlers
 * such as favorite, reportError and share. A car-model change goes out to ChangeCarModelActivity
 * and comes back through onActivityResult, which reuses the callback stored by changeCarModel.
 */
package com.sohu.auto.helper.modules.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helpernew.activity.ConversationDetailActivity;
import com.sohu.auto.helper.database.MaintenanceDealerFavoriteDB;
import com.sohu.auto.helper.database.MaintenanceFavoriteDB;
import com.sohu.auto.helper.database.SelectedCarListDB;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.User;
import com.sohu.auto.helper.entitys.newentity.FeedBack;
import com.sohu.auto.helpernew.entity.maintenance.Maintenance;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealer;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealerType;
import com.sohu.auto.helper.entitys.newentity.SelectedCarInfo;
import com.sohu.auto.helper.modules.login.newLogin.BindPhoneNumActivity;
import com.sohu.auto.helper.modules.login.newLogin.LoginActivityNew;
import com.sohu.auto.helper.network.MaintenanceNetwork;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.Jsbridge.BridgeHandler;
import com.sohu.auto.helper.utils.Jsbridge.BridgeWebView;
import com.sohu.auto.helper.utils.Jsbridge.CallBackFunction;
import com.sohu.auto.helper.utils.Jsbridge.DefaultHandler;
import com.sohu.auto.helper.utils.ResponseMsgUtils;
import com.sohu.auto.helper.utils.ToolUtil;
import com.sohu.auto.helper.utils.UmengShare;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 维修点-维修套餐h5页面
 */
public class MaintenanceBridgeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for ChangeCarModelActivity; onActivityResult only acts on results carrying this
	 * code.
	 */
	private static final Integer REQUEST_CODE = 100;

	/**
	 * Bundle key of a Parceler-wrapped dealer; when present it decides which page URL initWebView
	 * loads.
	 */
	public static final String INTENT_EXTRA_MAINTENANCE_DEALER = "maintenanceDealer";

	/**
	 * Bundle key of a Parceler-wrapped maintenance package, used for the URL only when no dealer
	 * was passed.
	 */
	public static final String INTENT_EXTRA_MAINTENANCE = "maintenance";

	private BridgeWebView webView;
	private ProgressBar progressBar;
	private PopupWindow pwActionbarMenu;
	private Dialog mReportErrorDialog;
	/**
	 * URL read from the bundle's "url" entry, loaded only when neither a dealer nor a maintenance
	 * package is present.
	 */
	private String mPushUrl;
	private Maintenance mMaintenance;
	private MaintenanceDealer mDealer;
	/**
	 * Selected car flattened into keys such as brandID and specsID, which getSelectedCarInfoJson
	 * reads; it stays null when no stored car is found and is replaced by the extras returned from
	 * ChangeCarModelActivity.
	 */
	private Bundle mBundleSelectedCarInfo;
	private MaintenanceDealerFavoriteDB mDealerFavoriteDB;
	private MaintenanceFavoriteDB mMaintenanceFavoriteDB;
	private SelectedCarListDB mSelectedCarListDB;
	private SelectedCarInfo mSelectedCarInfo;

	/**
	 * Prefix sent by the page through the reportError handler; each preset reason is appended to
	 * it after a "-".
	 */
	private String mErrorDetailHeader;

	/**
	 * Handles the report dialog items. The three preset reasons submit at once, and submitError
	 * closes the dialog when the request answers. "Other" opens ReportErrorActivity with the
	 * prefix and closes the dialog; cancel only closes it.
	 */
	private View.OnClickListener mOnReportErrorItemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// 商家已关闭
				case R.id.tv_report_error_dealer_close:
					// If the page sent the prefix "A", the submitted text is "A-" followed by the
					// first reason string.
					submitError(mErrorDetailHeader + "-" + getResString(R.string.maintenance_report_error_1));
					break;
				// 项目不可用
				case R.id.tv_report_error_maintenance_unavailable:
					submitError(mErrorDetailHeader + "-" + getResString(R.string.maintenance_report_error_2));
					break;
				// 信息不正确
				case R.id.tv_report_error_not_correct:
					submitError(mErrorDetailHeader + "-" + getResString(R.string.maintenance_report_error_3));
					break;
				// 其他
				case R.id.tv_report_error_other:
					Bundle bundleReportError = new Bundle();
					bundleReportError.putString("errorHeader", mErrorDetailHeader);

					IntentUtils.IntentRightToLeft(MaintenanceBridgeActivity.this, ReportErrorActivity.class, null,
							bundleReportError);
					mReportErrorDialog.dismiss();
					break;
				// 取消
				case R.id.tv_report_error_cancel:
					mReportErrorDialog.dismiss();
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Callback from the most recent changeCarModel call; onActivityResult uses it to pass the
	 * newly picked car to the page.
	 */
	private CallBackFunction mCallBackFunction;
	/**
	 * Callback from the most recent share request, answered with an empty string after a
	 * successful share.
	 */
	private CallBackFunction mShareCallBackFunction;
	private ImageView ivFavorite;
	private ImageView ivMore;
	private LinearLayout llActionbarMenu;
	TextView tvActionbarTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintenance_bridge);

		// initParams must run first, because initWebView builds the URL from the dealer,
		// maintenance or push URL it reads.
		initParams();
		initViews();
	}

	private void initParams() {
		// The intent must carry a Bundle under "bundle"; every value read below comes from it.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		mPushUrl = bundle.getString("url");
		mDealer = (MaintenanceDealer) Parcels.unwrap(bundle.getParcelable(INTENT_EXTRA_MAINTENANCE_DEALER));
		mMaintenance = (Maintenance) Parcels.unwrap(bundle.getParcelable(INTENT_EXTRA_MAINTENANCE));

		mDealerFavoriteDB = MaintenanceDealerFavoriteDB.getInstance(this);
		mMaintenanceFavoriteDB = MaintenanceFavoriteDB.getInstance(this);
		mSelectedCarListDB = SelectedCarListDB.getInstance(this);

		SharedPreferences settings = getSharedPreferences("autoHelperSharePreference", Context.MODE_PRIVATE);
		// The stored specs id defaults to -1 and is turned into text for the database lookup, so
		// 1234 is looked up as "1234".
		int spSaveSelectedCarKey = settings.getInt("spSaveSelectedCarKey", -1);

		mSelectedCarInfo = mSelectedCarListDB.getSelectedCarInfoBySpecsId(spSaveSelectedCarKey + "");
		if (mSelectedCarInfo != null) {
			// Uses the same key names that getSelectedCarInfoJson reads, so this bundle and the
			// picker's result extras can be read the same way.
			mBundleSelectedCarInfo = new Bundle();

			mBundleSelectedCarInfo.putInt("brandID", mSelectedCarInfo.brandId);
			mBundleSelectedCarInfo.putString("brandName", mSelectedCarInfo.brandName);
			mBundleSelectedCarInfo.putInt("modelID", mSelectedCarInfo.modelId);
			mBundleSelectedCarInfo.putString("modelName", mSelectedCarInfo.modelName);
			mBundleSelectedCarInfo.putInt("specsID", mSelectedCarInfo.specsId);
			mBundleSelectedCarInfo.putString("specsName", mSelectedCarInfo.specsName);
			mBundleSelectedCarInfo.putInt("specsYear", mSelectedCarInfo.specsYear);
		}
	}

	private void initViews() {
		// The action bar is built first because the bridge handlers use its menu, title and report
		// dialog. The web view is created before initJsBridge because every handler is registered
		// on it.
		initActionbar();
		initWebView();
		initJsBridge();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initJsBridge() {
		// Each call registers one handler name the page can invoke; the registration order does
		// not matter to the page.
		hideOptionMenu();
		showOptionMenu();
		currentUser();
		currentCars();
		currentCity();
		getLocation();
		selectedCarModel();
		login();
		bindPhone();
		feedback();
		jsShare();
		changeCarModel();
		initFavorite();
		reportError();
		setWebTitle();
		event();
		webView.setDefaultHandler(new DefaultHandler());
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = (BridgeWebView) findViewById(R.id.webView);
		webView.setDefaultHandler(new DefaultHandler());
		// Wide viewport, UTF-8 default text, JavaScript, DOM storage and geolocation are enabled,
		// and the app's shared user agent is sent with requests.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setGeolocationEnabled(true);
		webView.getSettings().setUserAgentString(ClientSession.sHeaderUserAgent);

		// 禁用缓存
		webView.clearCache(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// A 3dp horizontal bar is added as a child of the web view so it overlays the top of the
		// page; WebChromeClient updates it.
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToolUtil.dipToPx(
				mContext, 3)));
		webView.addView(progressBar);

		webView.setWebChromeClient(new WebChromeClient());

		String url = null;

		// Priority is dealer, then maintenance, then push URL; a dealer with id 12 loads AVES_HOSE
		// + "/dealers/12".
		if (mDealer != null) {
			url = ProtocolDef.AVES_HOSE + "/dealers/" + mDealer.id;
		} else if (mMaintenance != null) {
			url = ProtocolDef.AVES_HOSE + "/maintenances/" + mMaintenance.id;
		} else {
			url = mPushUrl;
		}

		// With no dealer, no maintenance and no push URL, nothing is loaded.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	private void initActionbar() {
		findViewById(R.id.actionbar_back).setOnClickListener(this);
		// ActionBar右侧菜单
		llActionbarMenu = (LinearLayout) findViewById(R.id.actionbar_menu);
		// 标题
		tvActionbarTitle = (TextView) findViewById(R.id.actionbar_title);
		findViewById(R.id.actionbar_close).setOnClickListener(this);
		ivFavorite = (ImageView) findViewById(R.id.actionbar_menu_collect);
		ivMore = (ImageView) findViewById(R.id.actionbar_menu_more);
		ivFavorite.setOnClickListener(this);
		ivMore.setOnClickListener(this);

		// The popup holds the share and report-error items, both handled by this activity's
		// onClick.
		View vMore = getLayoutInflater().inflate(R.layout.popup_window_actionbar_more, null);
		pwActionbarMenu = new PopupWindow(vMore);
		pwActionbarMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_actionbar_menu));
		pwActionbarMenu.setOutsideTouchable(true);
		pwActionbarMenu.setFocusable(true);
		pwActionbarMenu.setWidth((int) getResources().getDimension(R.dimen.actionbar_more_list_item_width));
		pwActionbarMenu.setHeight((int) getResources().getDimension(R.dimen.actionbar_more_menu_height));

		// init dialog
		mReportErrorDialog = new Dialog(mContext, R.style.ReportErrorDialogItemStyle);
		View contentView = View.inflate(mContext, R.layout.dialog_report_error, null);
		mReportErrorDialog.setContentView(contentView);
		mReportErrorDialog.getWindow().setGravity(Gravity.BOTTOM);
		mReportErrorDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mReportErrorDialog.getWindow().setWindowAnimations(R.style.DialogStyleAnimation);
		mReportErrorDialog.setCanceledOnTouchOutside(true);

		contentView.findViewById(R.id.tv_report_error_dealer_close).setOnClickListener(mOnReportErrorItemClickListener);
		contentView.findViewById(R.id.tv_report_error_maintenance_unavailable)
				.setOnClickListener(mOnReportErrorItemClickListener);
		contentView.findViewById(R.id.tv_report_error_not_correct).setOnClickListener(mOnReportErrorItemClickListener);
		contentView.findViewById(R.id.tv_report_error_other).setOnClickListener(mOnReportErrorItemClickListener);
		contentView.findViewById(R.id.tv_report_error_cancel).setOnClickListener(mOnReportErrorItemClickListener);

		vMore.findViewById(R.id.actionbar_menu_share).setOnClickListener(this);
		vMore.findViewById(R.id.actionbar_menu_report_error).setOnClickListener(this);
	}

	private void onLoadComplete() {
		// The script calls SOHUWZBridge.init, only if the page defines it, with a handler that
		// sends each message straight back through its callback.
		String initJs = "SOHUWZBridge.init";
		// 加载js
		String callbackJs = "if (" + initJs + " != null) {\n" + initJs + "(function (msg, callback) {\n"
				+ "callback(msg);\n" + "});\n" + "}";
		webView.loadUrl("javascript:" + callbackJs);
		// Tells the page the bridge is ready; the page's reply is ignored. This runs each time
		// progress reports 100, including after the reload in onActivityResult.
		webView.callHandler("SOHUWZBridgeReady", "", new CallBackFunction() {
			@Override
			public void onCallBack(String data) {
			}
		});
	}

	private class WebChromeClient extends android.webkit.WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

			// At 100 the bar is hidden and the bridge is initialised. Below 100 the bar is shown
			// again if hidden, so a reload or new navigation shows progress again.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
				onLoadComplete();
			} else {
				if (progressBar.getVisibility() == View.GONE) {
					progressBar.setVisibility(View.VISIBLE);
				}

				progressBar.setProgress(newProgress);
			}
		}
	}

	/**
	 * 获取当前用户信息
	 */
	private void currentUser() {
		webView.registerHandler("currentUser", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				// Replies with the application user's id, nickname, real name and mobile number as
				// JSON.
				function.onCallBack(getCurrentUser());
			}

		});
	}

	/**
	 * 返回用户信息
	 */
	private String getCurrentUser() {
		// Reads the user object held by the application.
		User user = autoApplication.sUser;
		JSONObject object = new JSONObject();
		object.put("id", user.said);
		object.put("nickname", user.nickName);
		object.put("uname", user.trueName);
		object.put("mobile", user.mobileNum);

		return object.toJSONString();
	}

	/**
	 * 获取车辆信息列表
	 */
	private void currentCars() {
		webView.registerHandler("currentCars", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				// Non-numeric or empty data leaves -1, which returns every car.
				int number = -1;
				try {
					number = Integer.parseInt(data);
				} catch (Exception e) {
				}

				function.onCallBack(getCarsJson(number));
			}

		});
	}

	/**
	 * 返回车辆列表
	 * 
	 * @param number
	 *            -1表示返回全部，其他值为返回从0开始到number的元素
	 */
	private String getCarsJson(int number) {
		List<Car> carList = autoApplication.sCarArrayList;
		JSONArray carsArray = new JSONArray();

		// The test keeps indices 0 through number inclusive, so data "1" returns up to two cars.
		// Cars whose JSON could not be built are skipped.
		for (int i = 0, j = carList.size(); i < j; i++) {
			Car car = carList.get(i);
			org.json.JSONObject carJsonObject = getCarJson(car);
			if (number == -1 || i <= number) {
				if (carJsonObject != null) {
					carsArray.put(carJsonObject);
				}
			}
		}

		return carsArray.toString();
	}

	/**
	 * 返回车辆信息
	 */
	private org.json.JSONObject getCarJson(Car car) {
		// Built with org.json rather than fastjson because it goes into an org.json JSONArray;
		// trim_id is always an empty string.
		org.json.JSONObject carJsonObject = new org.json.JSONObject();

		try {
			carJsonObject.put("licence_no", car.carNum);
			carJsonObject.put("engine_no", car.engineNum);
			carJsonObject.put("evin", car.evin);
			carJsonObject.put("brand_id", car.brandId);
			carJsonObject.put("model_id", car.modelId);
			carJsonObject.put("brand_name", car.brandName);
			carJsonObject.put("model_name", car.modelName);
			carJsonObject.put("trim_id", "");
		} catch (JSONException e) {
			// A null result makes getCarsJson leave this car out.
			carJsonObject = null;
			e.printStackTrace();
		}

		return carJsonObject;
	}

	/**
	 * 注册当前城市信息回调函数
	 */
	private void currentCity() {
		webView.registerHandler("currentCity", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				function.onCallBack(getCurrentCity());
			}

		});
	}

	/**
	 * 定义获取当前城市信息函数
	 */
	private String getCurrentCity() {
		JSONObject jo = new JSONObject();
		// City code and name come from application fields, with no check for missing values.
		jo.put("city_code", autoApplication.sAdminCode);
		jo.put("city_name", autoApplication.sAdminName);

		return jo.toJSONString();
	}

	/**
	 * 注册车型变更回调函数, 默认当前车型
	 */
	private void selectedCarModel() {
		webView.registerHandler("selectedCarModel", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				// Sends the bundle current at call time: first the stored car, later the one
				// picked in ChangeCarModelActivity, or null when there is none.
				function.onCallBack(getSelectedCarInfoJson(mBundleSelectedCarInfo));
			}
		});
	}

	/**
	 * 注册获取定位坐标回调函数
	 */
	private void getLocation() {
		webView.registerHandler("getLocation", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				function.onCallBack(getCurrentLocation());
			}
		});
	}

	/**
	 * 定义获取当前用户定位坐标函数
	 */
	private String getCurrentLocation() {
		// Without a location fix the page receives an empty JSON object.
		AMapLocation aMapLocation = autoApplication.aMapLocation;
		JSONObject jo = new JSONObject();

		if (aMapLocation != null) {
			jo.put("latitude", aMapLocation.getLatitude());
			jo.put("longitude", aMapLocation.getLongitude());
		}

		return jo.toJSONString();
	}

	private void login() {
		// The page's data is ignored and no callback is made; login opens with request code 1,
		// which onActivityResult does not handle.
		webView.registerHandler("login", (data, function) -> startLoginActivity());
	}

	private void bindPhone() {
		// Same pattern as login, using request code 2 for the phone-binding screen.
		webView.registerHandler("bindPhone", (data, function) -> startBindPhoneActivity());
	}

	/**
	 * 启动绑定手机号界面
	 */
	private void startBindPhoneActivity() {
		IntentUtils.IntentBottomToTop(this, BindPhoneNumActivity.class, 2, null);
	}

	/**
	 * 启动登录界面
	 */
	private void startLoginActivity() {
		IntentUtils.IntentBottomToTop(this, LoginActivityNew.class, 1, null);
	}

	/**
	 * 分享
	 */
	private void jsShare() {
		webView.registerHandler("share", (data, function) -> {
			// Stored so the asynchronous share listener can answer this page request later.
			mShareCallBackFunction = function;
			shareByYm(data);
		});
	}

	/**
	 * 反馈
	 */
	private void feedback() {
		webView.registerHandler("feedback", (data, function) -> {
			Intent intent = new Intent();
			intent.setClass(MaintenanceBridgeActivity.this, ConversationDetailActivity.class);
			// The feedback library's default conversation id is passed to
			// ConversationDetailActivity as "conversation_id".
			String id = new FeedbackAgent(MaintenanceBridgeActivity.this).getDefaultConversation().getId();
			intent.putExtra("conversation_id", id);
			startActivity(intent);
		});
	}

	/**
	 * 分享
	 */
	private void shareByYm(String data) {
		// The page's raw JSON goes to UmengShare.share. Only result code 200 answers the page;
		// other codes leave the request unanswered.
		UmengShare.share(this, data, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				if (200 == eCode) {
					if (mShareCallBackFunction != null) {
						mShareCallBackFunction.onCallBack("");
					}

				}
			}
		});
	}

	/**
	 * 更改车型
	 */
	private void changeCarModel() {
		webView.registerHandler("changeCarModel", (data, function) -> {
			// The page gets an answer twice: once here with the current car or null, and again in
			// onActivityResult if a new car is picked.
			mCallBackFunction = function;

			if (mBundleSelectedCarInfo != null) {
				function.onCallBack(getSelectedCarInfoJson(mBundleSelectedCarInfo));
			} else {
				function.onCallBack(null);
			}

			Bundle bundle = new Bundle();
			// Passes the car loaded at start-up, not a later pick, to the picker.
			bundle.putParcelable("selectedCarInfo", Parcels.wrap(mSelectedCarInfo));
			IntentUtils.IntentRightToLeft(MaintenanceBridgeActivity.this, ChangeCarModelActivity.class, REQUEST_CODE,
					bundle);
		});
	}

	/**
	 * 设置Actionbar标题
	 */
	private void setWebTitle() {
		webView.registerHandler("setTitle", (data, function) -> {
			// Expects JSON such as {"title":"..."}; the page gets no callback.
			JSONObject jo = JSON.parseObject(data);
			String title = jo.getString("title");
			tvActionbarTitle.setText(title);
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a picker result with RESULT_OK is handled. The returned extras replace the car
		// bundle, the page is told about the new car, and the page is then reloaded so
		// selectedCarModel returns the new car.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			Bundle b = data.getExtras();
			mBundleSelectedCarInfo = b;
			mCallBackFunction.onCallBack(getSelectedCarInfoJson(mBundleSelectedCarInfo));
			webView.reload();
		}
	}

	/*
	 * 获取选中车型信息的json字符串
	 */
	private String getSelectedCarInfoJson(Bundle data) {
		// Maps bundle keys to the page's names: specsID, specsName and specsYear become trim_id,
		// trim_name and trim_year, so specsID 301 gives "trim_id":301. It returns null while no
		// car bundle is held.
		String jsonStr = null;

		if (mBundleSelectedCarInfo != null) {

			JSONObject object = new JSONObject();
			int modelID = data.getInt("modelID");
			String modelName = data.getString("modelName");
			int brandID = data.getInt("brandID");
			String brandName = data.getString("brandName");
			int specsID = data.getInt("specsID");
			String specsName = data.getString("specsName");
			int specsYear = data.getInt("specsYear");

			object.put("brand_id", brandID);
			object.put("brand_name", brandName);
			object.put("model_id", modelID);
			object.put("model_name", modelName);
			object.put("trim_id", specsID);
			object.put("trim_name", specsName);
			object.put("trim_year", specsYear);

			jsonStr = object.toJSONString();
		}

		return jsonStr;
	}

	/*
	 * 隐藏actionBar菜单按钮
	 */
	private void hideOptionMenu() {
		webView.registerHandler("hideOptionButton", (data, function) -> {
			// INVISIBLE keeps the menu's space, so the title does not shift.
			llActionbarMenu.setVisibility(View.INVISIBLE);
		});
	}

	/*
	 * 显示actionBar菜单按钮
	 */
	private void showOptionMenu() {
		webView.registerHandler("showOptionButton", (data, function) -> {
			llActionbarMenu.setVisibility(View.VISIBLE);
		});
	}

	/*
	 * 显示纠错弹窗
	 */
	private void reportError() {
		webView.registerHandler("reportError", (data, function) -> {

			Gson gson = new Gson();
			// The JSON is parsed into a map, and contentPrefix is stored before the dialog is
			// shown so the item clicks can use it.
			HashMap<String, String> mHashMap = gson.fromJson(data, HashMap.class);

			mErrorDetailHeader = mHashMap.get("contentPrefix");
			mReportErrorDialog.show();
		});
	}

	/*
	 * 友盟统计事件
	 */
	public void event() {
		webView.registerHandler("event", (data, function) -> {
			// Expects eventId and label fields and passes both to the analytics event call.
			JSONObject jo = JSON.parseObject(data);
			String eventID = jo.getString("eventId");
			String eventLabel = jo.getString("label");

			Log.d("event=====", eventID + "\n" + eventLabel);
			MobclickAgent.onEvent(MaintenanceBridgeActivity.this, eventID, eventLabel);
		});
	}

	/**
	 * 动态向webView注入js函数funcName，该函数创建并派发名为eventName的事件，随后调用该函数
	 * 
	 * @param funcName
	 *            事件注册和触发函数
	 * @param eventName
	 *            事件名称
	 */
	protected void injectJsEvent(String funcName, String eventName) {
		// For ("shareEvent","shareButtonClick") this defines shareEvent(), which creates an
		// 'Events' event, initialises it as shareButtonClick, attaches SOHUWZBridge as its bridge
		// property and dispatches it on document. The first loadUrl defines the function and the
		// second calls it.
		String func = "function " + funcName + "() {\n" + "var doc = document;\n" + "var " + funcName
				+ " = doc.createEvent('Events');\n" + funcName + ".initEvent('" + eventName + "');\n" + funcName
				+ ".bridge = SOHUWZBridge;\n" + "doc.dispatchEvent(" + funcName + ");\n" + "}";
		webView.loadUrl("javascript:" + func);
		webView.loadUrl("javascript:" + funcName + "()");
	}

	@Override
	public void onClick(View v) {
		// Back walks the web history and close finishes at once. Collect, report and share do no
		// native work; they raise page events, and the page answers through the favorite,
		// reportError and share handlers.
		switch (v.getId()) {
			case R.id.actionbar_back:
				goBack();
				break;

			case R.id.actionbar_close:
				finish();
				break;

			case R.id.actionbar_menu_collect:
				injectJsEvent("favoriteEvent", "favoriteButtonClick");
				break;

			case R.id.actionbar_menu_more:
				// Opens the popup under the "more" icon.
				pwActionbarMenu.showAsDropDown(v);
				break;

			case R.id.actionbar_menu_report_error:
				injectJsEvent("reportErrorEvent", "reportErrorButtonClick");
				pwActionbarMenu.dismiss();

				break;

			case R.id.actionbar_menu_share:
				injectJsEvent("shareEvent", "shareButtonClick");
				break;
		}
	}

	/*
	 * 收藏维修商家、项目
	 */
	protected void initFavorite() {
		webView.registerHandler("favorite", (data, function) -> {
			// The analytics event is recorded before the item is saved.
			MobclickAgent.onEvent(MaintenanceBridgeActivity.this, "wzcx_Mine_Favorites", "wzcx_Mine_Favorites");

			doFavorite(data);
		});
	}

	private void doFavorite(String data) {
		JSONObject jo = JSON.parseObject(data);
		boolean result;

		// Type 2 saves a maintenance package; any other type, including a missing one, saves a
		// dealer.
		if (jo.getIntValue("type") == 2) {
			// 维修项目
			Maintenance m = new Maintenance();
			m.id = jo.getIntValue("maintenance_id");
			m.name = jo.getString("maintenance_name");
			m.originalPrice = jo.getDoubleValue("original_price");
			m.discountedPrice = jo.getDoubleValue("discounted_price");
			m.dealerName = jo.getString("dealer_name");
			m.dealerType = jo.getInteger("dealer_type");

			result = mMaintenanceFavoriteDB.addMaintenance(m);
		} else {
			// 维修商家
			MaintenanceDealer d = new MaintenanceDealer();
			d.id = jo.getIntValue("dealer_id");
			d.name = jo.getString("dealer_name");

			int brandType = jo.getIntValue("brand_type");

			// brand_type 0, 1 and 2 map to TYPE_4S, TYPE_PORT and COMPREHENSIVE; any other value
			// leaves d.type unset.
			switch (brandType) {
				case 0:
					d.type = MaintenanceDealerType.TYPE_4S;
					break;

				case 1:
					d.type = MaintenanceDealerType.TYPE_PORT;
					break;

				case 2:
					d.type = MaintenanceDealerType.COMPREHENSIVE;
					break;
			}

			d.subBrandsDesc = jo.getString("sale_brand");
			d.address = jo.getString("address");

			result = mDealerFavoriteDB.addMaintenanceDealer(d);
		}

		String toastMessage;
		// The add call's result picks which of the two favorite toast strings is shown.
		if (result) {
			toastMessage = getResString(R.string.maintenance_dealer_detail_activity_favorite_toast);
		} else {
			toastMessage = getResString(R.string.maintenance_dealer_detail_activity_favorited_toast);
		}

		Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT).show();
	}

	/*
	 * 返回
	 */
	private void goBack() {
		// Steps back through page history first and closes the activity only when no history is
		// left.
		if (webView.canGoBack())
			webView.goBack();
		else
			finish();
	}

	/*
	 * 提交纠错内容
	 */
	private void submitError(String errorDetail) {
		// The dialog closes on both success and failure, so it stays open until the request
		// answers; ResponseMsgUtils.d gets the response or the error.
		MaintenanceNetwork.getInstance().feedBacks(errorDetail, new Callback<FeedBack>() {

			@Override
			public void success(FeedBack feedBack, Response response) {
				Toast.makeText(mContext, getResString(R.string.maintenance_report_error_toast), Toast.LENGTH_SHORT)
						.show();
				mReportErrorDialog.dismiss();

				ResponseMsgUtils.d(mContext, response);
			}

			@Override
			public void failure(RetrofitError error) {
				mReportErrorDialog.dismiss();

				ResponseMsgUtils.d(mContext, error);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The hardware back key behaves like the action-bar back button, following page history
		// first.
		goBack();
	}
}
