/*
 * Runs the home screen: a weather and car-wash card, a driving-restriction label, the list of
 * saved cars with their violation queries, and an optional coupon header. onCreate calls
 * initViews, which binds the views and starts the weather, violation-list, data and location loads
 * through AppState and RequestManager. The listener classes built with this activity handle the
 * replies and pass work back through uiHandler. City, weather, restriction and car data live in
 * static AppState fields that changeCity and onActivityResult write and the refresh methods read.
 * onResume re-reads that state, and onDestroy unregisters the date receiver and stops the
 * scheduler.
 */
package com.sohu.auto.helper.modules.home;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.core.net.RequestManager;
import com.sohu.auto.core.net.ResponseListener;
import com.sohu.auto.core.util.DateCodec;
import com.sohu.auto.debug.DebugLog;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.protocol.CarWashConstants;
import com.sohu.auto.helper.api.violation.ViolationQueryRequest;
import com.sohu.auto.helper.protocol.common.WeatherRequest;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.WeatherCityListActivity;
import com.sohu.auto.helper.base.components.ComponentManager;
import com.sohu.auto.helper.base.dialog.CustomAlertDialog;
import com.sohu.auto.helper.base.util.Logger;
import com.sohu.auto.helper.lbs.location.LocationHelper;
import com.sohu.auto.helper.model.CarInfo;
import com.sohu.auto.helper.model.CouponInfo;
import com.sohu.auto.helper.model.WashIndexInfo;
import com.sohu.auto.helper.modules.home.adapter.CarListAdapter;
import com.sohu.auto.helper.modules.home.remote.ViolationQueryApi;
import com.sohu.auto.helper.modules.home.violate.ViolateQueryHelper;
import com.sohu.auto.helper.modules.home.violate.callback.ViolationCallback;
import com.sohu.auto.helper.service.HelperCallback;
import com.sohu.auto.helper.utils.DateUtils;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.PreferenceHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NewHelperActivity extends BaseActivity implements HelperCallback {

	public static boolean isForeground = false;
	/**
	 * Parallel to weatherIconIds: both arrays hold 28 entries, and the prefix at index i selects
	 * the icon at index i. For example, a weather code starting with "03" matches index 2 and
	 * shows weather_3.
	 */
	private static final String[] weatherCodePrefixes = new String[] { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "29", "30", "31",
			"32", "99" };
	private static final Integer[] weatherIconIds = new Integer[] { R.drawable.weather_1, R.drawable.weather_2, R.drawable.weather_3, R.drawable.weather_4, R.drawable.weather_5, R.drawable.weather_6, R.drawable.weather_7,
			R.drawable.weather_8, R.drawable.weather_9, R.drawable.weather_10, R.drawable.weather_7, R.drawable.weather_7, R.drawable.weather_7, R.drawable.weather_7, R.drawable.weather_6, R.drawable.weather_6,
			R.drawable.weather_11, R.drawable.weather_12, R.drawable.weather_6, R.drawable.weather_13, R.drawable.weather_7, R.drawable.weather_7, R.drawable.weather_6, R.drawable.weather_6, R.drawable.weather_6,
			R.drawable.weather_14, R.drawable.weather_6, R.drawable.weather_15 };

	/**
	 * Indexed by the background index stored in preferences, so that stored value must stay within
	 * 0..9 for these 10 entries.
	 */
	private static final Integer[] backgroundIds = new Integer[] { R.drawable.background_1, R.drawable.background_3, R.drawable.background_4, R.drawable.background_5, R.drawable.background_6, R.drawable.background_7,
			R.drawable.background_8, R.drawable.background_9, R.drawable.background_10, R.drawable.background_2 };

	/**
	 * A single thread runs the delayed ScheduledUpdateTask. It is shut down in onDestroy, after
	 * which scheduleLocationUpdate returns without scheduling.
	 */
	private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
	private ImageView weatherIcon;
	private TextView temperatureView;
	private TextView washAdviceView;
	private TextView plateNumberView;
	private ViewGroup backgroundLayout;
	private ViewGroup noCityLayout;
	private ViewGroup noDataLayout;
	ViewGroup weatherLayout;
	ViewGroup weatherCardLayout;
	private ViewGroup carListFooterView;
	private ViewGroup violationCard;
	private ViewGroup emptyLayout;
	private Button startButton;
	private TextView todayDateView;

	private TextView limitText;

	private Button changeBgButton;
	private Button bgButton;
	private Button refreshButton;
	private Button carButton;
	TextView emptyText;
	ImageView loadingImage;
	AnimationDrawable loadingAnimation;
	private int backgroundIndex;

	private ViewGroup carListFooter;
	TextView cityNameView;
	private ListView carListView;
	CarListAdapter carAdapter;
	private String selectedName;
	private String selectedCode;

	/**
	 * Day-level format used only to detect in onResume that the calendar day has changed since the
	 * last resume.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

	/**
	 * The day string seen at the last resume. It is null until the first resume, so the first
	 * resume always starts DateChangedTask.
	 */
	private String lastDate;

	private ViolateQueryHelper violationQuery;

	private RelativeLayout noCarLayout;
	private ImageView couponImage;
	ImageView couponImageSmall;
	private FeedbackAgent feedbackAgent;
	RelativeLayout couponHeader;
	CouponInfo coupon;

	private boolean loading = false;

	/**
	 * Both tasks are scheduled once from initViews, each on its own Timer: startupTask after 1 s
	 * and periodicTask after 30 s.
	 */
	TimerTask periodicTask = new PeriodicTimerTask(this);
	TimerTask startupTask = new StartupTimerTask(this);
	String cachedCityName;
	String cachedCityCode;
	private BroadcastReceiver dateChangeReceiver = new DateChangeReceiver(this);
	/**
	 * Tracks whether dateChangeReceiver is registered, so onDestroy unregisters it only when
	 * registerDateReceiver has run.
	 */
	private boolean dateReceiverRegistered = false;
	/**
	 * Built during field initialisation, so it is bound to the thread that constructs the
	 * activity. Callbacks such as onUpdate post numbered messages here so the handling runs on
	 * that thread.
	 */
	Handler uiHandler = new Handler(new UiHandlerCallback(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView. Calling it
		// afterwards throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);

		initViews();

		if (getData("ERROR") != null) {
			String errorMessage = (String) getData("ERROR");
			Logger.log(context, errorMessage);
		}

		AppState.helperActivity = this;
		AppState.activePage = 1;
		// Posts message 4 on the inherited handler after 2000 ms. This happens only while AppState
		// reports the app as not yet started, and the flag is then set so later creations skip it.
		if (!AppState.isStarted()) {
			handler.sendMessageDelayed(handler.obtainMessage(4), 2000);
			AppState.setStarted(true);
		}
	}

	/**
	 * Binds the views and then starts every load. The coupon header is added before the adapter is
	 * set in setupCarList, and the footer is added once. onResume is invoked explicitly near the
	 * end, so its refresh steps also run during setup.
	 */
	private void initViews() {
		Intent intent = getIntent();
		coupon = (CouponInfo) intent.getSerializableExtra("coupon");

		// Only push intents of type "3" are reported. The location name and code are sent as empty
		// strings when AppState has no location.
		if ((intent.getBooleanExtra("push", false) == true) && (intent.getStringExtra("type").equals("3") == true)) {
			String name;
			String code;
			if (AppState.location == null) {
				name = "";
				code = "";
			} else {
				name = AppState.location.name;
				code = AppState.location.code;
			}
			AppState.reportPush(intent.getStringExtra("type"), name, code, intent.getStringExtra("pushedCarNum"), RequestManager.getInstance().clientId);
		}

		violationQuery = new ViolateQueryHelper(context);

		weatherIcon = (ImageView) findViewById(R.id.weather_icon);
		temperatureView = (TextView) findViewById(R.id.temperature);
		washAdviceView = (TextView) findViewById(R.id.wash_advice);
		plateNumberView = (TextView) findViewById(R.id.plate_number);
		backgroundLayout = (ViewGroup) findViewById(R.id.weather_card_bg);
		noCityLayout = (ViewGroup) findViewById(R.id.city_function);
		noDataLayout = (ViewGroup) findViewById(R.id.no_city_function);
		weatherLayout = (ViewGroup) findViewById(R.id.ll_weather);
		weatherCardLayout = (ViewGroup) findViewById(R.id.weather_card);
		limitText = (TextView) findViewById(R.id.limit_text);
		violationCard = (ViewGroup) findViewById(R.id.violate_car);
		loadingImage = (ImageView) findViewById(R.id.loading_image);
		startButton = (Button) findViewById(R.id.start_button);
		emptyLayout = (ViewGroup) findViewById(R.id.car_list_empty);
		noCarLayout = (RelativeLayout) findViewById(R.id.no_car_view);
		couponImageSmall = (ImageView) findViewById(R.id.coupon_image_small);
		emptyText = (TextView) findViewById(R.id.empty_text_prompt);
		changeBgButton = (Button) findViewById(R.id.change_bg);
		bgButton = (Button) findViewById(R.id.bg_button);
		refreshButton = (Button) findViewById(R.id.refresh_button);
		carListView = (ListView) findViewById(R.id.car_list);
		carButton = (Button) findViewById(R.id.car_button);
		cityNameView = (TextView) findViewById(R.id.first_text);
		todayDateView = (TextView) findViewById(R.id.todayDate);

		todayDateView.setText(todayDate());

		if (coupon != null) {
			setupCoupon();
		}

		// Guards the footer so it is inflated and attached to the list only once.
		if ((carListFooterView == null) && (carListFooter == null)) {
			carListFooterView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.car_list_footer, null);

			carListView.addFooterView(carListFooterView);
			carListFooter = (ViewGroup) carListFooterView.findViewById(R.id.car_list_footer);
		}

		if (AppState.preferences.isComponentUpdateEnabled()) {
			ComponentManager.getInstance().checkUpdate(this, true, new ComponentCheckCallback(this));
		}

		// An empty AppState.cityCode means no city is chosen yet: the no-city layout is shown and
		// the city label is left unset.
		if (AppState.cityCode.equals("")) {
			showEmptyState();
		} else {
			showCityState();
			cityNameView.setText(AppState.cityName);
		}
		updateBackground();
		loadViolationList();
		updateRestrictionLabel();
		loadWeather();
		loadData(null);
		scheduleLocationUpdate();
		bindClickListeners();
		feedbackAgent = new FeedbackAgent(this);

		// The feedback conversation is synced only while AppState.couponState is 0.
		if (AppState.couponState == 0) {
			feedbackAgent.getDefaultConversation().sync(new FeedbackSyncListener(this));

		}

		onResume();

		// Message 28 is posted only once the province list has been loaded, that is, when
		// provinceCount is non-zero.
		if (AppState.provinceCount != 0) {
			uiHandler.sendEmptyMessage(28);
		}

		// Timer.schedule with a delay runs each task a single time, not repeatedly.
		new Timer().schedule(startupTask, 1000);
		new Timer().schedule(periodicTask, 30000);

		loadingImage.post(new LoadingAnimationRunnable(this));

	}

	private void showEmptyState() {
		noCityLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.VISIBLE);
	}

	final void showCityState() {
		noCityLayout.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		if (dateReceiverRegistered) {
			context.unregisterReceiver(dateChangeReceiver);
			dateReceiverRegistered = false;
		}
		scheduler.shutdownNow();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Log.e("onResume", "NewHelperActivity");

		if (bgButton != null) {
			// The background button stays visible until the "change_background" preference reads
			// true.
			if (!PreferenceHelper.getInstance().getBoolean(context, "change_background")) {
				bgButton.setVisibility(View.VISIBLE);
			} else {
				bgButton.setVisibility(View.INVISIBLE);
			}
		}

		if (backgroundLayout != null) {
			updateBackground();
		}
		if (backgroundLayout != null) {
			if (!AppState.cityCode.equals("")) {
				showCityState();
			}
			loadViolationList();
			loadWeather();
		}
		// A car saved in its editor comes back with its query state reset: the cars are queried again.
		if (autoApplication.shouldGetCarList) {
			autoApplication.shouldGetCarList = false;
			queryAllViolations();
		}
		refreshAdapter();

		Date d = new Date(System.currentTimeMillis());
		String currentDate = dateFormat.format(d);
		if (backgroundLayout != null) {
			if ((lastDate == null) || (!lastDate.equals(currentDate))) {
				lastDate = currentDate;
				Log.e("currentDate", "update currentDate");
				new DateChangedTask(this).execute(new Void[] { null });
			}
		}
		onCouponChanged(AppState.couponState);
	}

	/**
	 * AppState.loadData reports through DataLoadListener, which also holds the caller's listener;
	 * initViews passes null.
	 */
	private void loadData(ResponseListener listener) {
		AppState.loadData(new DataLoadListener(this, listener), new DataLoadErrorListener(this), true);
	}

	final void loadAnnouncements() {
		AppState.loadAnnouncements(new AnnouncementListener(this), null, false);
	}

	/**
	 * Listens for date, time and connectivity changes and sets the flag that onDestroy checks
	 * before unregistering.
	 */
	final void registerDateReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_DATE_CHANGED);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(dateChangeReceiver, filter, null, null);
		dateReceiverRegistered = true;
	}

	/**
	 * Refreshes the adapter rows if the list has been set up, then toggles between the list and
	 * empty views based on AppState.cars.
	 */
	public void refreshAdapter() {
		if (carAdapter != null) {
			carAdapter.notifyDataSetChanged();
		}
		refreshCarList();
	}

	/**
	 * Reads the stored index on every call, so a background change made elsewhere shows on the
	 * next resume.
	 */
	void updateBackground() {
		backgroundIndex = AppState.preferences.getBackgroundIndex();
		backgroundLayout.setBackgroundResource(backgroundIds[backgroundIndex]);
	}

	private void bindClickListeners() {
		violationCard.setOnClickListener(new ViolationCardClickListener(this));

		carButton.setOnClickListener(new CarButtonClickListener(this));

		startButton.setOnClickListener(new StartButtonClickListener(this));

		carListFooter.setOnClickListener(new FooterClickListener(this));

		emptyLayout.setOnClickListener(new EmptyLayoutClickListener(this));

		emptyLayout.setOnTouchListener(new EmptyLayoutTouchListener(this));

		changeBgButton.setOnClickListener(new ChangeBackgroundClickListener(this));

		backgroundLayout.setOnClickListener(new BackgroundClickListener(this));

		temperatureView.setOnClickListener(new TemperatureClickListener(this));
		plateNumberView.setOnClickListener(new PlateNumberClickListener(this));

		weatherIcon.setOnClickListener(new WeatherIconClickListener(this));

		noCityLayout.setOnClickListener(new CityFunctionClickListener(this));
		weatherLayout.setOnClickListener(new WeatherLayoutClickListener(this));
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		bgButton.setOnClickListener(new BackgroundButtonClickListener(this));

	}

	/**
	 * Forwards to ViolationQueryApi, handing the callback the records list so the results can be
	 * collected into it.
	 */
	private void queryViolations(String cityName, String cityCode, String code, ArrayList violationRecords) {
		ViolationQueryApi.query(cityName, cityCode, code, new ViolationQueryCallback(this, violationRecords));
	}

	/**
	 * With no cached weather, this fetches it through WeatherCheckListener instead of opening the
	 * weather screen. Otherwise it opens NewWeatherActivity with request code 4, whose OK result
	 * re-applies the current city.
	 */
	final void openWeather() {
		if ((AppState.weatherList == null) || (AppState.weatherList.size() == 0)) {
			loadWeatherSilently();
		} else {
			Intent ip = new Intent(NewHelperActivity.this, NewWeatherActivity.class);
			startActivityForResult(ip, 4);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		loadWeather();
		scheduleLocationUpdate();
		loadViolationList();
	}

	@Override
	public void onRefresh() {
		refreshAll();
	}

	@Override
	public void onUpdate() {
		uiHandler.sendEmptyMessage(5);
	}

	final void refreshAll() {
		loadWeather();
		loadViolationList();
	}

	/**
	 * Same request as loadWeather, but the reply goes to the WeatherCheckListener pair, not the
	 * listeners that redraw the card.
	 */
	private void loadWeatherSilently() {
		WeatherRequest request = new WeatherRequest(AppState.cityCode);
		RequestManager.getInstance().execute(request, new WeatherCheckListener(this), new WeatherCheckErrorListener(this), null);
	}

	final void loadWeather() {
		DebugLog.log("getWeather");

		WeatherRequest request = new WeatherRequest(AppState.cityCode);
		RequestManager.getInstance().execute(request, new WeatherListener(this), new WeatherErrorListener(this), null);
	}

	@Override
	public void scheduleLocationUpdate() {
		if (scheduler.isShutdown()) {
			return;
		}
		scheduler.schedule(new ScheduledUpdateTask(this), 1000, TimeUnit.MILLISECONDS);
	}

	final void loadViolationList() {
		ViolationQueryRequest request = new ViolationQueryRequest(AppState.cityCode, 10);
		RequestManager.getInstance().execute(request, new ViolationListListener(this), new ViolationListErrorListener(this), null);

	}

	/**
	 * Finds today's entry in AppState.limitList by matching "date dayCode" keys and shows its
	 * plate numbers. If nothing matches, the label keeps its previous text and visibility.
	 */
	final void updateRestrictionLabel() {
		Date d = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = format.format(d);

		String ret = null;
		String currentLimit = null;
		String nextLimit = null;
		// Lookup key for today: date, a space and the code derived from it
		try {
			currentDate += " ";
			// dayCode receives the date with the trailing space already appended. If it throws,
			// the key stays as the date plus a space, and no entry matches unless its dayCode is
			// empty.
			currentDate += DateCodec.dayCode(currentDate);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (null != AppState.limitList) {
			for (int i = 0; i < AppState.limitList.size(); i++) {
				if (currentDate.equals((AppState.limitList.get(i).date + " " + AppState.limitList.get(i).dayCode))) {
					currentLimit = AppState.limitList.get(i).numbers;
					ret = AppState.limitList.get(i).rule;
					if ((i + 1) < AppState.limitList.size()) {
						nextLimit = AppState.limitList.get(i + 1).numbers;
					}
					break;
				}
			}
		}

		// An empty rule shows the fixed no-restriction text. Otherwise only the part before the
		// first "|" is shown, so numbers "1|6" display as "1".
		if (currentLimit != null) {
			if (ret.equals("")) {
				limitText.setText("无限行");
				limitText.setVisibility(View.VISIBLE);
			} else {
				String[] limitArray = currentLimit.split("\\|");
				limitText.setText(limitArray[0]);
				limitText.setVisibility(View.VISIBLE);

			}
		}

		if ((nextLimit != null) && (!nextLimit.equals(""))) {
			String[] limitArray2 = nextLimit.split("\\|");
		}
	}

	/**
	 * Falls back to the error state when the weather list is empty or has no entry for today. An
	 * unknown weather code keeps the card but shows the weather_15 icon.
	 */
	final void updateWeatherCard() {
		if ((AppState.weatherList == null) || (AppState.weatherList.size() == 0)) {
			showWeatherError();
			return;
		}

		WashIndexInfo washInfo = findTodayWeather();
		if (washInfo == null) {
			showWeatherError();
			return;
		}
		int iconId = iconForWeather(washInfo);
		if (-1 == iconId) {
			weatherIcon.setImageResource(R.drawable.weather_15);
		} else {
			weatherIcon.setImageResource(iconId);
		}

		temperatureView.setText(washInfo.lowTemp + " ~ " + washInfo.highTemp + "℃");
		String advice = washAdvice();
		updateCityTitle(washInfo.cityName, advice);
	}

	/**
	 * Shows "city advice" in the wash-advice view. If the measured text is wider than 190 dip, it
	 * trims characters from the end of the city name and inserts "...". It does nothing when
	 * either string is null or empty.
	 */
	private void updateCityTitle(String cityName, String washAdvice) {
		if ((cityName == null) || "".equals(cityName)) {
			return;
		}

		if ((washAdvice == null) || "".equals(washAdvice)) {
			return;
		}

		int TxtViewWidth = DateUtils.dipToPx(context, 190);
		String string = cityName + " " + washAdvice;
		int len = string.length();

		float[] widths = new float[len];
		float[] width = new float[1];
		TextPaint tp = washAdviceView.getPaint();

		tp.getTextWidths(String.valueOf(cityName.charAt(0)), width);
		// The width of the city's first character is the unit for the trim: each character is
		// assumed to be about that wide.
		int maxSize = (int) (TxtViewWidth / width[0]);
		tp.getTextWidths(cityName + " " + washAdvice, widths);
		int wd = 0;
		for (int i = 0; i < widths.length; i++) {
			// An int += float compound assignment casts the running sum back to int at each step,
			// so fractional widths are dropped.
			wd += widths[i];
		}
		if (wd > TxtViewWidth) {
			// Example: with 380 px available, a 40 px first character and 460 px of text, the
			// overflow is 80 px. cutLen is then 80 / 40 = 2, so two characters are cut from the
			// city name.
			int cutLen = (int) ((wd - TxtViewWidth) / (width[0] + 0));
			String short_cityName = cityName.substring(0, (cityName.length() - cutLen));
			washAdviceView.setText(short_cityName + "..." + " " + washAdvice);
		} else {
			washAdviceView.setText(cityName + " " + washAdvice);
		}
	}

	/**
	 * Matches only the first two characters of the weather code against weatherCodePrefixes. It
	 * returns -1 when no prefix matches, for example for a code starting with "24".
	 */
	private int iconForWeather(WashIndexInfo washInfo) {
		for (int i = 0; i < weatherCodePrefixes.length; ++i) {
			if (weatherCodePrefixes[i].equals(washInfo.weatherCode.substring(0, 2))) {
				return weatherIconIds[i];
			}
		}
		return -1;
	}

	/**
	 * Clearing AppState.weatherList here makes openWeather fetch the weather again instead of
	 * opening the weather screen.
	 */
	final void showWeatherError() {
		AppState.weatherList = null;
		weatherIcon.setImageResource(R.drawable.weather_15);
		temperatureView.setText("?-?℃");
		washAdviceView.setText("未获得当前城市天气和洗车指数");
	}

	/**
	 * Compares every entry's date with today's and keeps the last match, so with duplicate dates
	 * the later entry wins. It returns null when none match.
	 */
	private WashIndexInfo findTodayWeather() {
		WashIndexInfo washInfo = null;
		List<WashIndexInfo> infos = AppState.weatherList;
		Date d = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = format.format(d);
		String date[] = currentDate.split("-");
		for (WashIndexInfo info : infos) {
			if (0 == DateUtils.compareDate(currentDate, info.date)) {
				washInfo = info;
			}
		}
		return washInfo;
	}

	// Suitable when today's weather code is in the list, or when the list is empty.
	private String washAdvice() {
		// The whole weather code is compared for equality here, unlike iconForWeather, which uses
		// only its first two characters.
		WashIndexInfo washInfo = findTodayWeather();
		boolean isSuitable = true;

		for (String code : CarWashConstants.washSuitableCodes) {
			if (washInfo.weatherCode.equals(code)) {
				isSuitable = true;
				break;
			}
			isSuitable = false;
		}

		return (isSuitable ? "适宜洗车" : "不适宜洗车");
	}

	/**
	 * The adapter is built over AppState.cars, so later changes to that list show after
	 * notifyDataSetChanged.
	 */
	final void setupCarList() {
		carAdapter = new CarListAdapter(context, AppState.cars);
		carListView.setAdapter(carAdapter);
		carListView.setOnItemClickListener(new CarItemClickListener(this));
		refreshCarList();
	}

	public void onCarSelected(CarInfo carInfo, int position) {
		// A car with no cities, checked while getNetworkType returns -1, gets the invalid-city
		// message (13). A car with no cityCodes gets the invalid-code message. Otherwise the
		// detail screen opens with request code 2.
		if ((carInfo.cities.size() == 0) && (-1 == DateUtils.getNetworkType(context))) {
			uiHandler.sendMessage(uiHandler.obtainMessage(13, getString(R.string.invalid_car_city)));
		} else {
			if (carInfo.cityCodes != null) {
				MobclickAgent.onEvent(context, "wzcx_home_see_violation", "LinearLayoutForListView");
				Intent detail = new Intent(NewHelperActivity.this, NewViolationActivity.class);
				detail.putExtra("carPosition", position);
				// cityIndex picks the car's current city from cityCodes and is passed as the first
				// city to query.
				detail.putExtra("firstCityCode", carInfo.cityCodes[carInfo.cityIndex]);
				startActivityForResult(detail, 2);
			} else {
				uiHandler.sendMessage(uiHandler.obtainMessage(13, getString(R.string.invalid_car_code)));
			}
		}
	}

	final void refreshCarList() {

		// A null and an empty car list are treated the same: the list and footer are hidden, and
		// the empty and no-car layouts are shown.
		if ((AppState.cars == null) || (AppState.cars.size() == 0)) {
			carListFooter.setVisibility(View.GONE);
			carListView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			noCarLayout.setVisibility(View.VISIBLE);

		} else {
			carListFooter.setVisibility(View.VISIBLE);
			carListView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			noCarLayout.setVisibility(View.GONE);
		}

	}

	final void loadLocationAndCity() {

		// The helper is reset before each request so the new request starts from a cleared state.
		LocationHelper.getInstance(context).reset();

		LocationHelper.getInstance(context).requestLocation(new LocationCallback(this));
	}

	/**
	 * Opens the city list with request code 1, passing the current name and code. onActivityResult
	 * ignores a result whose code equals the current one.
	 */
	final void openCityPicker() {
		Bundle b = new Bundle();
		b.putString("city", AppState.cityName);
		b.putString("code", AppState.cityCode);
		IntentUtils.startForResult(this, WeatherCityListActivity.class, Integer.valueOf(1), b);
	}

	void queryAllViolations() {
		if ((AppState.cars == null) || (AppState.cars.size() == 0)) {
			return;
		}
		for (CarInfo car : AppState.cars) {
			// A car with a null cityCodes is skipped. One query is issued per car per city code,
			// so 2 cars with 3 codes each make 6 queries.
			if (car.cityCodes == null) {
				continue;
			}
			for (int j = 0; j < car.cityCodes.length; ++j) {
				queryViolation(car, j, new ViolationResultCallback(this));
			}
		}

	}

	/**
	 * Delegates to ViolateQueryHelper, where position is the index into the car's cityCodes.
	 */
	private void queryViolation(CarInfo carInfo, int position, ViolationCallback callback) {
		violationQuery.query(carInfo, position, callback);
	}

	/**
	 * Drops one trailing "市" and returns the code of the first city, scanning provinces in order,
	 * whose name matches exactly. It returns null when no provinces are loaded or nothing matches.
	 */
	final String findCityCode(String cityName) {
		if (0 == AppState.provinceCount) {
			return null;
		}

		if (cityName.endsWith("市")) {
			cityName = cityName.substring(0, cityName.length() - 1);
		}

		// The loop runs to provinceCount, so provinceCities must hold at least that many lists.
		for (int i = 0; i < AppState.provinceCount; i++) {
			for (int j = 0; j < AppState.provinceCities.get(i).size(); j++) {
				if (cityName.equals(AppState.provinceCities.get(i).get(j).name)) {
					return AppState.provinceCities.get(i).get(j).code;
				}
			}
		}

		return null;
	}

	/**
	 * The header goes into the list before setAdapter is called in setupCarList, which older
	 * ListView versions require. Each image load has its own try so that a failure in the first
	 * one does not skip the second.
	 */
	private void setupCoupon() {
		couponHeader = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.coupon_header, null);
		couponImage = (ImageView) couponHeader.findViewById(R.id.coupon_bg);
		carListView.addHeaderView(couponHeader);

		try {
			((AutoApplication) context.getApplicationContext()).getImageLoader().displayImage(couponImage, coupon.imageUrl, "Maps", new CouponImageListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			((AutoApplication) context.getApplicationContext()).getImageLoader().displayImage(couponImageSmall, coupon.imageUrl, "Maps", new CouponSmallImageListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

		couponHeader.setOnClickListener(new CouponHeaderClickListener(this));
		noCarLayout.setOnClickListener(new NoCarClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			// A position of -1 means no car; any other value must index
			// AppState.cars.
			case RESULT_OK:
				boolean isWZCX = data.getBooleanExtra("isWZCX", false);
				int carPosition = data.getExtras().getInt("posi", -1);
				if ((isWZCX == true) && (-1 != carPosition)) {
					onCarSelected(AppState.cars.get(carPosition), carPosition);
				}
			}
			break;
		case 1:
			switch (resultCode) {
			case RESULT_OK:
				String name = data.getStringExtra("name");
				String code = data.getStringExtra("code");
				// Picking the city that is already current causes no reload.
				if (code.equals(AppState.cityCode)) {
					break;
				}
				changeCity(name, code);
				break;
			}
			break;
		case 2: {
			AppState.cityName.endsWith("市");
			showCityState();
			loadWeather();
			loadViolationList();
			if (carAdapter != null) {
				carAdapter.notifyDataSetChanged();
			}
			refreshCarList();
			break;
		}
		// The city is changed whenever data is present, whatever the result code. The labels,
		// layouts and car list are refreshed only for RESULT_OK.
		case 3: {
			if (data != null) {
				changeCity(data.getStringExtra("name"), data.getStringExtra("code"));
				if (resultCode == RESULT_OK) {
					AppState.cityName.endsWith("市");

					updateRestrictionLabel();
					// The no-city layout is shown only when restriction data exists for the new
					// city.
					if ((AppState.limitList == null) || (AppState.limitList.size() == 0)) {
						noCityLayout.setVisibility(View.GONE);
					} else {
						noCityLayout.setVisibility(View.VISIBLE);
					}

					if ((AppState.weatherList == null) || (AppState.weatherList.size() == 0)) {
						uiHandler.sendEmptyMessage(7);
					} else {
						uiHandler.sendEmptyMessage(2);
					}
					if (carAdapter != null) {
						carAdapter.notifyDataSetChanged();
					}
					refreshCarList();
				}
			}
			break;
		}
		case 4:
			switch (resultCode) {
			case RESULT_OK:
				changeCity(AppState.cityName, AppState.cityCode);
				break;
			}
			break;
		case 5: {
			switch (resultCode) {
			case RESULT_OK:
				if (carAdapter != null) {
					carAdapter.notifyDataSetChanged();
				}
				int size = (carAdapter != null) ? carAdapter.getCount() : 0;
				if (data != null) {
					boolean isWZCX = data.getExtras().getBoolean("isWZCX", false);
					int carPosition = data.getExtras().getInt("posi", -1);
					boolean isDelete = data.getExtras().getBoolean("deleteCar", false);
					// A deleted car is not reopened, because its position may no longer be valid
					// in AppState.cars.
					if ((isWZCX == true) && (-1 != carPosition) && (isDelete == false)) {
						onCarSelected(AppState.cars.get(carPosition), carPosition);
					}
				}
				break;
			}
			break;
		}
		case 6: {
			switch (resultCode) {
			case RESULT_OK:
				String provinces;
				Bundle extras = data.getExtras();
				StringBuffer buffer = new StringBuffer();
				provinces = data.getExtras().getString("provinces");
				selectedName = data.getExtras().getString("name");
				selectedCode = data.getExtras().getString("code");
				// Same updates as changeCity, but this branch also switches to the city layout.
				AppState.cityCode = selectedCode;
				AppState.cityName = selectedName;
				AppState.preferences.putString("adminCode", selectedCode);
				AppState.preferences.putString("adminName", selectedName);
				cityNameView.setText(selectedName);
				showCityState();
				loadWeather();
				loadViolationList();
				break;
			}
			break;
		}
		}
	}

	/**
	 * Writes the city to AppState and to preferences under "adminCode" and "adminName", updates
	 * the label, and then reloads weather and the violation list for the new code.
	 */
	private void changeCity(String name, String code) {
		AppState.cityCode = code;
		AppState.cityName = name;
		AppState.preferences.putString("adminCode", code);
		AppState.preferences.putString("adminName", name);
		cityNameView.setText(name);
		loadWeather();
		loadViolationList();
	}

	private void onCouponChanged(int resultCode) {
		// No-op.
	}

	/**
	 * Cancels the two fixed notification ids posted by this app.
	 */
	final void cancelNotifications() {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		manager.cancel(2131099701);
		manager.cancel(2131099702);
	}

	private void confirmExit() {
		CustomAlertDialog.create(context, R.style.MyDialog2).withTitle("温馨提示").withMessage("您确定要退出吗？").withPositiveButton("退出", new ExitClickListener(this)).withCancelListener(new ExitCancelListener(this)).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and never finishes the activity directly: the exit dialog decides
		// whether to leave.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Uses the same "yyyy-MM-dd" form as the weather and restriction lookups, and is shown in the
	 * date view at setup.
	 */
	private String todayDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(System.currentTimeMillis()));
	}

}
