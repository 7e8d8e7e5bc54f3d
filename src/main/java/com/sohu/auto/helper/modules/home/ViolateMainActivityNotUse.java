/*
 * Drives a home screen that shows weather, traffic restriction and per-car violation pages,
 * loading each through RequestManager or appState calls and redrawing its views when listener
 * helper classes report back. initViews starts the first weather, restriction and home-data
 * requests, builds the car pager and sets up timers and a single-thread scheduler.
 * onActivityResult and onResume bring city, weather and car state up to date after child screens
 * return. refreshCarList rebuilds the pager and then starts a chain of violation queries driven by
 * queryCarIndex and queryViolationIndex. appState is the shared store that all of these steps read
 * and write.
 */
package com.sohu.auto.helper.modules.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.core.net.RequestManager;
import com.sohu.auto.core.net.ResponseListener;
import com.sohu.auto.core.util.DateCodec;
import com.sohu.auto.debug.DebugLog;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.WeatherCityListActivity;
import com.sohu.auto.helper.base.components.ComponentManager;
import com.sohu.auto.helper.base.util.Logger;
import com.sohu.auto.helper.base.view.MySlidingDrawer;
import com.sohu.auto.helper.engine.location.LocationHelper;
import com.sohu.auto.helper.model.AdInfo;
import com.sohu.auto.helper.model.CalendarEntry;
import com.sohu.auto.helper.model.CarInfo;
import com.sohu.auto.helper.model.CityInfo;
import com.sohu.auto.helper.model.CouponInfo;
import com.sohu.auto.helper.model.ViolationRecord;
import com.sohu.auto.helper.model.WashIndexInfo;
import com.sohu.auto.helper.modules.home.adapter.CarListAdapter2;
import com.sohu.auto.helper.modules.home.adapter.ViolatePagerAdapter;
import com.sohu.auto.helper.modules.home.view.HomeRefreshListener;
import com.sohu.auto.helper.modules.home.violate.ViolateOprator;
import com.sohu.auto.helper.modules.home.violate.net.ViolateCallback;
import com.sohu.auto.helper.net.Constants;
import com.sohu.auto.helper.net.car.CarListRequest;
import com.sohu.auto.helper.net.car.ViolationCountRequest;
import com.sohu.auto.helper.net.carwash.CarWashRequest;
import com.sohu.auto.helper.net.recommend.RecommendRequest;
import com.sohu.auto.helper.api.violation.ViolationQueryRequest;
import com.sohu.auto.helper.protocol.common.WeatherRequest;
import com.sohu.auto.helper.service.HelperCallback;
import com.sohu.auto.helper.utils.DateUtils;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ViolateMainActivityNotUse extends BaseActivity implements HomeRefreshListener, HelperCallback {
    private TextView weatherTitleText;
    private TextView weatherDetailText;
    private TextView highTempText;
    private TextView lowTempText;
    public ImageView backgroundImageA;
    public ImageView backgroundImageB;
    private ImageView weatherIconView;
    Button cityButton;
    ImageView weatherIcon;
    ViewPager carPager;
    MySlidingDrawer drawerView;
    ViewGroup drawerContainer;
    private ListView carListView;
    private List carList = new ArrayList();
    private CarListAdapter2 carListAdapter;
    ImageView backgroundView;
    private TextView restrictionText;
    private ViewGroup restrictionContainer;
    private ViewGroup emptyContainer;
    private ViewGroup weatherContainer;
    private LinearLayout indicatorLayout;
    private ImageView hintView;
    /**
     * Table of two-character weather codes, kept parallel to weatherIconIds: the entry at index i
     * here selects the icon at the same index there, so both arrays must stay the same length (28
     * each) and in the same order.
     */
    private static final String[] weatherCodes = new String[] { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10",
            "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "29", "30", "31", "32", "99" };
    /**
     * Drawable ids matched by position to weatherCodes; several codes share one id, and
     * getWeatherIconId returns these values directly.
     */
    private static final Integer[] weatherIconIds = new Integer[] { 2130837849, 2130837850,
            2130837851, 2130837852, 2130837853, 2130837854,
            2130837855, 2130837856, 2130837857, 2130837858,
            2130837855, 2130837855, 2130837855, 2130837855,
            2130837854, 2130837854, 2130837859, 2130837860,
            2130837854, 2130837861, 2130837855, 2130837855,
            2130837854, 2130837854, 2130837854, 2130837862,
            2130837854, 2130837863, };
    /**
     * Static, so any value set here outlives a single activity instance.
     */
    public static Bitmap cachedBackground = null;
    private final int maxCarCount = 3;
    private FeedbackAgent feedbackAgent;
    /**
     * Single thread, so refresh runnables queued by scheduleRefresh run one at a time; shut down
     * in onDestroy, after which scheduleRefresh queues nothing.
     */
    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    RelativeLayout footerView;
    private ImageView footerImage;
    AdInfo footerInfo;
    String footerImageUrl;

    // Animations
    private AnimationSet fadeInAnimation;
    private AnimationSet fadeOutAnimation;

    /**
     * Fields from here on hold screen state shared between this class and its listener helpers,
     * which receive this instance in their constructors.
     */
    float alphaValue;
    boolean reloadPending = false;
    String cityName;
    String cityCode;

    private boolean opened = false;
    int currentPage = 0;
    List indicatorViews = new ArrayList();

    float indicatorOffset;
    float indicatorSpacing;

    private String selectedName;
    private String selectedCode;

    boolean searching = false;
    boolean refreshing = false;
    boolean enabledFlag = true;

    /**
     * One-shot flags: firstResume limits the car-list and recommendation loads to the first
     * onResume, and firstPageReady limits onViewsReady's work to its first call.
     */
    private boolean loadingFlag = true;
    private CouponInfo couponInfo;
    private boolean pageLoading = false;
    private boolean firstResume = true;
    private boolean firstPageReady = true;

    public ViolatePagerAdapter violatePagerAdapter;

    /**
     * Both tasks are handed to separate java.util.Timer threads in initViews, at 1 s and 30 s, so
     * their run methods execute off the main thread.
     */
    TimerTask refreshTask = new RefreshTask(this);
    TimerTask startupTask = new StartupTask(this);
    /**
     * Built during activity construction on the main thread, so messages posted here from timer,
     * scheduler or network threads are handled on that thread by UiHandlerCallback.
     */
    Handler uiHandler = new Handler(new UiHandlerCallback(this));

    /**
     * Window features must be requested before content is set, so requestWindowFeature comes ahead
     * of super.onCreate and setContentView. initViews looks up the views before bindListeners
     * attaches listeners to them. Message 4 goes to baseHandler after 2 s only while appState
     * reports data not yet loaded, and the flag is set at once so that later creations skip it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(2130903253);
        initAnimations();
        initViews();
        bindListeners();
        if (getParam("ERROR") != null) {
            String errorMsg = (String) getParam("ERROR");
            Logger.log(context, errorMsg);
        }
        appState.homeActivity = this;
        appState.currentTab = 1;
        if (!appState.isDataLoaded()) {
            baseHandler.sendMessageDelayed(baseHandler.obtainMessage(4), 2000);
            appState.setDataLoaded(true);
        }
    }

    /**
     * Empty state shows the placeholder container and hides the car pager and its hint;
     * showContentState reverses all three.
     */
    private void showEmptyState() {
        emptyContainer.setVisibility(View.VISIBLE);
        carPager.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
    }

    private void showContentState() {
        emptyContainer.setVisibility(View.GONE);
        carPager.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.VISIBLE);
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    // --------------------------------------------------------------------------------------------
    // View 初始化
    // --------------------------------------------------------------------------------------------

    private void initViews() {

        // The coupon extra may be absent, in which case couponInfo stays null. A push intent of
        // type "3" is reported with the located city, or with empty name and code when no city has
        // been located yet.
        final Intent intent = getIntent();
        couponInfo = (CouponInfo) intent.getSerializableExtra("coupon");

        if (intent.getBooleanExtra("push", false) && intent.getStringExtra("type").equals("3")) {
            String cityName;
            String cityCode;
            if (appState.locatedCity == null) {
                cityName = "";
                cityCode = "";
            } else {
                cityName = appState.locatedCity.name;
                cityCode = appState.locatedCity.code;
            }
            appState.reportPush(intent.getStringExtra("type"), cityName, cityCode, intent.getStringExtra("pushedCarNum"),
                    RequestManager.getInstance().userId);
        }

        this.indicatorLayout = (LinearLayout) findViewById(2131166264);
        this.hintView = (ImageView) findViewById(2131165980);
        this.emptyContainer = (ViewGroup) findViewById(2131166252);
        this.restrictionContainer = (ViewGroup) findViewById(2131166256);
        this.restrictionText = (TextView) findViewById(2131166258);

        this.weatherIconView = (ImageView) findViewById(2131166275);
        this.weatherTitleText = (TextView) findViewById(2131166278);
        this.highTempText = (TextView) findViewById(2131166281);
        this.lowTempText = (TextView) findViewById(2131166282);
        this.weatherDetailText = (TextView) findViewById(2131166279);
        this.weatherContainer = (ViewGroup) findViewById(2131166276);

        backgroundImageA = (ImageView) findViewById(2131166250);
        backgroundImageB = (ImageView) findViewById(2131166251);
        if (appState.backgroundBitmap != null) {
            backgroundImageA.setImageBitmap(appState.backgroundBitmap);
        }

        this.carPager = (ViewPager) findViewById(2131166235);
        drawerView = (MySlidingDrawer) findViewById(2131166265);
        drawerContainer = (ViewGroup) findViewById(2131166266);
        backgroundView = (ImageView) findViewById(2131166267);
        weatherIcon = (ImageView) findViewById(2131166271);

        weatherIcon.setEnabled(false);
        // Indicator spacing is 50 dip converted to pixels for this device's density.
        indicatorSpacing = (float) DateUtils.dipToPx(context, 50);

        // Drawer background starts fully transparent and the backdrop at half alpha; the drawer
        // listeners bound later change these as it moves.
        drawerView.getBackground().setAlpha(0);
        setViewAlpha(backgroundView, 0.5f);

        drawerView.setHandleId(2131166268);
        // Only the city button and car list inside the drawer take touches; both ids match the
        // views looked up just below.
        drawerView.setTouchableViewIds(new int[] { 2131166274, 2131166283 });

        cityButton = (Button) findViewById(2131166274);
        carListView = (ListView) findViewById(2131166283);

        if (appState.settings.isFirstLaunch()) {
            ComponentManager.getInstance().register(this, true, new ComponentCloseCallback(this));
        }

        // An empty saved adminCode falls back to loadSavedCity; otherwise the stored admin name
        // labels the city button.
        if (appState.adminCode.equals("")) {
            loadSavedCity();
        } else {
            resetCityState();
            cityButton.setText(appState.adminName);
        }

        // Requests are only queued here; their listeners update the views when responses arrive,
        // so the views above must already be found.
        loadLifeIndex();
        loadWeather();
        fetchHomeData(null);

        initViolatePager();

        scheduleRefresh();

        feedbackAgent = new FeedbackAgent(this);
        // Feedback conversation is synced only when the stored reply count is zero.
        if (appState.feedbackReplyCount == 0) {
            feedbackAgent.getDefaultConversation().sync(new FeedbackSyncListener(this));
        }
        new Timer().schedule(startupTask, 1000);
        new Timer().schedule(this.refreshTask, 30000);
    }

    private void loadCarList() {
        // Sends the current admin code and car list; CarListResponseListener hands the result to
        // updateCarList through access$6600.
        RequestManager.getInstance().add(new CarListRequest(appState.adminCode, appState.cars),
                new CarListResponseListener(this), new CarListErrorListener(this), null);
    }

    private void loadRecommendList() {
        RequestManager.getInstance().add(new RecommendRequest(), new RecommendResponseListener(this),
                new RecommendErrorListener(this), null);
    }

    /**
     * The footer is always added to the list, so footer position stays fixed; it is hidden when
     * either footerInfo or footerImageUrl is missing. Image loading errors are caught and printed
     * so that a failed display does not stop the click listener from being set.
     */
    final void addFooterBanner() {
        footerView = (RelativeLayout) LayoutInflater.from(context).inflate(2130903260, null);
        footerImage = (ImageView) footerView.findViewById(2131165769);

        carListView.addFooterView(footerView);

        if (footerInfo != null && footerImageUrl != null) {
            try {
                ((AutoApplication) context.getApplicationContext()).getImageLoader().display(footerImage, footerImageUrl,
                        "Maps", new FooterImageListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }

            footerView.setOnClickListener(new FooterClickListener(this));
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Static entry that lets listener helper classes reach the private updateCarList.
     */
    static void access$6600(ViolateMainActivityNotUse use, List list) {
        use.updateCarList(list);
    }

    /**
     * Copies into the activity's own list so the adapter keeps one list reference: a null argument
     * just empties it. The first call creates the adapter and attaches it; later calls only notify
     * it of the change.
     */
    private void updateCarList(List carList) {
        this.carList.clear();
        if (carList != null) {
            this.carList.addAll(carList);
        }
        if (carListAdapter != null) {
            carListAdapter.notifyDataSetChanged();
        } else {
            carListAdapter = new CarListAdapter2(context, this.carList, appState, this);
            carListView.setAdapter(carListAdapter);
        }
    }

    /**
     * Every call before onDestroy queues another one-shot RefreshRunnable 1 s later on the single
     * scheduler thread. Queued runs execute one after another, off the main thread.
     */
    public void scheduleRefresh() {
        if (!scheduler.isShutdown()) {
            scheduler.schedule(new RefreshRunnable(this), 1000, TimeUnit.MILLISECONDS);
        }
    }

    private void listenForLayout() {
        // Adds a pre-draw listener to the backdrop; the helper decides when it removes itself.
        backgroundView.getViewTreeObserver().addOnPreDrawListener(new BackgroundPreDrawListener(this));
    }

    // --------------------------------------------------------------------------------------------
    // 事件监听
    // --------------------------------------------------------------------------------------------

    private void bindListeners() {
        // Each listener helper gets this activity and acts through its package-visible members,
        // such as openWeatherPage, openCityPicker and onViolationCardClick.
        emptyContainer.setOnClickListener(new EmptyViewClickListener(this));
        hintView.setOnClickListener(new HintClickListener(this));
        weatherContainer.setOnClickListener(new WeatherClickListener(this));
        cityButton.setOnClickListener(new CityClickListener(this));
        drawerView.setOnDrawerOpenListener(new DrawerOpenListener(this));
        drawerView.setOnDrawerCloseListener(new DrawerCloseListener(this));
        drawerView.setOnDrawerScrollListener(new DrawerScrollListener(this));
    }

    // --------------------------------------------------------------------------------------------
    // 天气相关
    // --------------------------------------------------------------------------------------------

    private void loadWeatherOfCity() {
        // Same WeatherRequest as loadWeather, but answered by CityWeatherResponseListener, which
        // handles the case where the weather page was requested without data.
        RequestManager.getInstance().add(new WeatherRequest(appState.adminCode), new CityWeatherResponseListener(this),
                new CityWeatherErrorListener(this), null);
    }

    final void openWeatherPage() {
        // With no cached weather the page is not opened; a fetch for the current admin code is
        // started instead. The page result comes back under request code 4.
        if (appState.weatherList == null || appState.weatherList.size() == 0) {
            loadWeatherOfCity();
        } else {
            startActivityForResult(new Intent(this, NewWeatherActivity.class), 4);
        }
    }

    final void loadCityPhotoAsync() {
        new Thread(new CityPhotoLoader(this)).start();
    }

    /**
     * A zero-length AlphaAnimation from alpha to alpha with fillAfter keeps the view drawn at that
     * alpha after the animation ends; starting another animation on the view replaces this one.
     */
    @SuppressLint("NewApi")
    public static void setViewAlpha(
            final View view,
            final float alpha) {
        final AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
        animation.setDuration(0);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    private void initAnimations() {
        // Both sets use fillAfter so each view keeps its end alpha (1 for fade-in, 0 for fade-out)
        // after the 500 ms run; crossfadeBackground relies on this when swapping the two
        // backdrops.
        fadeInAnimation = new AnimationSet(true);
        fadeOutAnimation = new AnimationSet(true);
        fadeOutAnimation.setFillAfter(true);
        fadeInAnimation.setFillAfter(true);
        fadeInAnimation.setInterpolator(new AccelerateInterpolator());
        fadeOutAnimation.setInterpolator(new AccelerateInterpolator());

        AlphaAnimation mAnimationAlpha1 = new AlphaAnimation(0.0f, 1.0f);
        AlphaAnimation mAnimationAlpha2 = new AlphaAnimation(1.0f, 0.0f);
        fadeInAnimation.addAnimation(mAnimationAlpha1);
        fadeOutAnimation.addAnimation(mAnimationAlpha2);

        fadeOutAnimation.setDuration(500);
        fadeInAnimation.setDuration(500);

    }

    final void loadCityData() {
        // Runs CityDataLoader on a new thread; it must not touch views directly.
        new Thread(new CityDataLoader(this)).start();
    }

    private void refreshPageIndicator() {
        // Rebuilds one dot per pager page, all disabled, then enables only the current page's dot.
        // currentPage is clamped to the last page: with 3 pages and currentPage 5 it becomes 2.
        // Nothing is rebuilt when the adapter has no pages, and the adapter must already be set or
        // getAdapter returns null.
        indicatorLayout.removeAllViews();
        indicatorViews.clear();
        if (carPager.getAdapter().getCount() > 0) {
            for (int i = 0; i < carPager.getAdapter().getCount(); i++) {
                ImageView iv = new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(5, 5, 5, 5);
                iv.setImageDrawable(getResources().getDrawable(2130837816));
                iv.setLayoutParams(lp);
                indicatorLayout.addView(iv);
                indicatorViews.add(iv);
            }

            for (int i = 0; i < carPager.getAdapter().getCount(); i++) {
                ((ImageView) indicatorViews.get(i)).setEnabled(false);
            }
            if (currentPage > carPager.getAdapter().getCount() - 1) {
                if (carPager.getAdapter().getCount() - 1 > -1) {
                    currentPage = carPager.getAdapter().getCount() - 1;
                } else {
                    currentPage = 0;
                }
            }
            carPager.setCurrentItem(currentPage);
            ((ImageView) indicatorViews.get(currentPage)).setEnabled(true);
        }
    }

    public void downloadImageIfMissing(final Drawable defaultDrawable, final String imageName) {
        // The image goes under the app's private files directory by name; a file that already
        // exists is never replaced, and the save runs on a new thread.
        final File localImage = new File(getFilesDir() + "/" + imageName);
        if (!localImage.exists()) {
            new Thread(new ImageSaveTask(this, defaultDrawable, localImage)).start();
        }
    }

    /**
     * Static entry that lets helper classes reach the private crossfadeBackground.
     */
    static void access$7000(ViolateMainActivityNotUse use, Bitmap bitmap) {
        use.crossfadeBackground(bitmap);
    }

    /**
     * Swaps which of the two backdrop views is shown: the hidden one gets the new bitmap and fades
     * in while the visible one fades out. When both or neither are visible, and when bitmap is
     * null, nothing changes, appState.backgroundBitmap included.
     */
    private void crossfadeBackground(Bitmap bitmap) {
        if (bitmap != null) {
            if (backgroundImageA.getVisibility() == View.VISIBLE && backgroundImageB.getVisibility() != View.VISIBLE) {
                backgroundImageB.setImageBitmap(bitmap);
                appState.backgroundBitmap = bitmap;

                backgroundImageA.startAnimation(fadeOutAnimation);
                backgroundImageB.startAnimation(fadeInAnimation);

                backgroundImageA.setVisibility(View.INVISIBLE);
                backgroundImageB.setVisibility(View.VISIBLE);

            } else if (backgroundImageA.getVisibility() != View.VISIBLE && backgroundImageB.getVisibility() == View.VISIBLE) {
                backgroundImageA.setImageBitmap(bitmap);
                appState.backgroundBitmap = bitmap;

                backgroundImageB.startAnimation(fadeOutAnimation);
                backgroundImageA.startAnimation(fadeInAnimation);

                backgroundImageA.setVisibility(View.VISIBLE);
                backgroundImageB.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showWeatherError() {
        // Clearing weatherList makes openWeatherPage fetch again instead of opening an empty
        // weather page.
        appState.weatherList = null;
        weatherIconView.setImageResource(2130837863);
        highTempText.setText("?°");
        lowTempText.setText("?°");
        weatherTitleText.setText("未获得当前城市天气和洗车指数");
        weatherDetailText.setVisibility(View.GONE);
    }

    private WashIndexInfo findTodayWeather() {
        // Scans all entries without stopping, so when several share today's date the last one
        // wins; returns null when none match. Callers must pass a non-null list, since iterating
        // null throws.
        final List weathers = appState.weatherList;
        final Date d = new Date(System.currentTimeMillis());
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final String todayString = sdf.format(d);
        final String[] today = todayString.split("-");
        WashIndexInfo todayWeather = null;
        for (final WashIndexInfo weather : (List<WashIndexInfo>) weathers) {
            if (0 == DateUtils.compareDate(todayString, weather.date)) {
                todayWeather = weather;
            }
        }
        return todayWeather;
    }

    private int getWeatherIconId(WashIndexInfo todayWeather) {
        // Only the first two characters of weatherCode are compared: "0312" would match "03" at
        // index 2 and give the third icon id. Returns -1 when no code matches, or throws when
        // weatherCode is shorter than two characters.
        int weatherIconId = -1;
        for (int i = 0; i < weatherCodes.length; i++) {
            if (weatherCodes[i].equals(todayWeather.weatherCode.substring(0, 2))) {
                weatherIconId = weatherIconIds[i];
                break;
            }
        }
        return weatherIconId;
    }

    private String getWashCarAdvice() {
        // Calls findTodayWeather again and assumes it returns non-null, which updateWeatherView
        // checks before calling this.
        WashIndexInfo todayWeather = findTodayWeather();
        // suitable when the list is empty or contains today's weather code
        boolean flag = true;
        for (String s : Constants.WASHABLE_WEATHER_CODES) {
            if (todayWeather.weatherCode.equals(s)) {
                flag = true;
                break;
            }
            flag = false;
        }
        return (flag ? "适宜洗车" : "不适宜洗车");
    }

    /**
     * Shows the error state when there is no list or no entry for today; an unknown weather code
     * still shows a fallback icon rather than the error state.
     */
    final void updateWeatherView() {
        if (appState.weatherList == null || appState.weatherList.size() == 0) {
            showWeatherError();
        } else {
            WashIndexInfo todayWeather = findTodayWeather();
            if (todayWeather == null) {
                showWeatherError();
            } else {
                int weatherIconId = getWeatherIconId(todayWeather);
                if (-1 == weatherIconId) {
                    weatherIconView.setImageResource(2130837863);
                } else {
                    weatherIconView.setImageResource(weatherIconId);
                }

                highTempText.setText(todayWeather.highTemp + "°");
                lowTempText.setText(todayWeather.lowTemp + "°");

                weatherDetailText.setVisibility(View.VISIBLE);
                String washAdvice = getWashCarAdvice();
                fitCityName(todayWeather.cityName, washAdvice);
            }
        }
    }

    private void fitCityName(final String city, final String washCarAdvice) {
        // Leaves the title unchanged when either string is null or empty.
        if (city == null || "".equals(city) || washCarAdvice == null || "".equals(washCarAdvice)) {
            return;
        }

        // Width budget is 190 dip in pixels, and the first character's width stands in for each
        // character. Example: budget 380 px, first char 40 px, total width 460 px gives an
        // overflow of 80 px, so n = 2 and a four-character city keeps its first two characters.
        // count is an int, so each += drops the fraction of that character's width. The wash
        // advice goes into the separate detail view in both branches.
        int availableWidth = DateUtils.dipToPx(context, 190);

        float[] widthsII = new float[(city + " " + washCarAdvice).length()];
        float[] widthsIII = new float[1];

        TextPaint tv = weatherTitleText.getPaint();
        // 根据TextView计算文字长度
        tv.getTextWidths(city.charAt(0) + "", widthsIII);
        int maxChars = (int) (availableWidth / widthsIII[0]);
        tv.getTextWidths(city + " " + washCarAdvice, widthsII);

        int count = 0;
        for (int i = 0; i < widthsII.length; i++) {
            count += widthsII[i];
        }
        if (count > availableWidth) {
            int n = (int) ((count - availableWidth) / widthsIII[0]);
            int visibleLength = city.length() - n;
            String shortName = city.substring(0, visibleLength);
            weatherTitleText.setText(shortName);
            weatherDetailText.setText(washCarAdvice);

        } else {

            weatherTitleText.setText(city);
            weatherDetailText.setText(washCarAdvice);
        }
    }

    final void openCityPicker() {
        // Passes the current city to the picker under request code 1; onActivityResult switches
        // city only when the returned code differs.
        final Bundle bundle = new Bundle();
        bundle.putString("city", appState.adminName);
        bundle.putString("code", appState.adminCode);
        IntentUtils.startForResult(this, WeatherCityListActivity.class, Integer.valueOf(1), bundle);
    }

    private void loadSavedCity() {
    }

    final void resetCityState() {
    }

    final void loadWeather() {
        // Fetches weather for appState.adminCode; WeatherResponseListener or WeatherErrorListener
        // handle the result, so appState.adminCode must be set before calling.
        DebugLog.log("getWeather");
        RequestManager.getInstance().add(new WeatherRequest(appState.adminCode), new WeatherResponseListener(this),
                new WeatherErrorListener(this), null);
    }

    final void loadLifeIndex() {
        // Restriction data comes from a ViolationQueryRequest for the current admin code; the
        // result is handled by RestrictionResponseListener, and updateRestriction reads
        // appState.restrictions.
        RequestManager.getInstance().add(new ViolationQueryRequest(appState.adminCode, 10),
                new RestrictionResponseListener(this), new RestrictionErrorListener(this), null);
    }

    /**
     * Static entry that lets helper classes reach the private fetchHomeData.
     */
    static void access$7900(ViolateMainActivityNotUse use, ResponseListener listener) {
        use.fetchHomeData(listener);
    }

    private void fetchHomeData(ResponseListener listener) {
        // Passes true to appState.loadHomeData; a null listener, as in initViews, is wrapped in
        // HomeDataListener like any other.
        appState.loadHomeData(new HomeDataListener(this, listener), new HomeDataErrorListener(this), true);
    }

    private void refreshViewState() {
        // Any non-empty car list shows the pager, and a null or empty list shows the empty state.
        if (appState.cars != null && appState.cars.size() != 0) {
            showContentState();
        } else {
            showEmptyState();
        }
    }

    /**
     * Request codes: 1 returns from the city picker, 2 from the violation screen, 4 from the
     * weather page; 0, 3, 5, 6 and 7 are handled the same way from other screens. Codes 0 and 5
     * reopen a car's violations when isWZCX is set and posi is not -1; 5 also skips this when
     * deleteCar is set. Several branches read data without a null check and so expect a result
     * intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 0:

            switch (resultCode) {
            case RESULT_OK:
                boolean isWzcx = data.getBooleanExtra("isWZCX", false);
                int posi = data.getExtras().getInt("posi", -1);
                if (isWzcx) {
                    if (-1 != posi) {
                        onViolationCardClick((CarInfo) appState.cars.get(posi), posi);
                    }
                }
                break;
            default:
                break;
            }
            break;
        case 1:

            switch (resultCode) {
            case RESULT_OK:

                String name = data.getStringExtra("name");
                String code = data.getStringExtra("code");
                if (!code.equals(appState.adminCode)) {
                    switchCity(name, code);
                }
                break;
            default:
                break;
            }
            break;
        case 2:

            // The endsWith result is discarded, so this line has no effect; the reset and the two
            // reloads refresh city-dependent data after the violation screen returns.
            appState.adminName.endsWith("市");
            resetCityState();
            loadWeather();
            loadLifeIndex();

            if (data != null) {

                int position = data.getIntExtra("carPosition", -1);
                if (position != -1) {
                    scheduleRefresh();
                }
            }

            break;
        case 3:

            if (data != null) {

                // Applies the returned city whatever the result code. On RESULT_OK, message 2 is
                // posted when weather is cached and message 7 otherwise.
                switchCity(data.getStringExtra("name"), data.getStringExtra("code"));
                if (resultCode == RESULT_OK) {

                    appState.adminName.endsWith("市");

                    violatePagerAdapter.notifyDataSetChanged();
                    if (appState.restrictions != null) {
                        appState.restrictions.size();
                    }
                    if (appState.weatherList != null && appState.weatherList.size() != 0) {
                        uiHandler.sendEmptyMessage(2);
                        break;
                    }
                    uiHandler.sendEmptyMessage(7);
                }
            }
            break;
        case 4:

            switch (resultCode) {
            case RESULT_OK:

                // Re-applies the current city, which persists it again and reloads weather and
                // restrictions.
                switchCity(appState.adminName, appState.adminCode);
                break;
            default:
                break;
            }
            break;
        case 5:

            switch (resultCode) {
            case RESULT_OK:

                if (data != null) {
                    boolean isWzcx = data.getExtras().getBoolean("isWZCX", false);
                    int posi = data.getExtras().getInt("posi", -1);
                    boolean deleteCar = data.getExtras().getBoolean("deleteCar", false);
                    if (isWzcx) {

                        if (-1 != posi && !deleteCar) {
                            onViolationCardClick((CarInfo) appState.cars.get(posi), posi);
                        }
                    }
                }
                break;
            default:
                break;
            }
            break;
        case 6:

            switch (resultCode) {
            case RESULT_OK:

                // Unlike switchCity, this writes the selected city into appState and settings
                // without checking whether the code changed, and also calls resetCityState.
                Bundle cityData = data.getExtras();
                StringBuffer provinceBuffer = new StringBuffer();
                String provinces = data.getExtras().getString("provinces");
                selectedName = data.getExtras().getString("name");
                selectedCode = data.getExtras().getString("code");
                appState.adminCode = selectedCode;
                appState.adminName = selectedName;
                appState.settings.put("adminCode", appState.adminCode);
                appState.settings.put("adminName", appState.adminName);

                cityButton.setText(selectedName);
                resetCityState();
                loadWeather();
                loadLifeIndex();
                break;
            default:
                break;
            }
            break;
        case 7:
            appState.adminName.endsWith("市");
            resetCityState();
            loadWeather();
            loadLifeIndex();

            // A refresh is queued only when a car position came back and appState.carsChanged is
            // set.
            if (data != null) {
                int position = data.getIntExtra("carPosition", -1);
                if (position != -1) {
                    if (appState.carsChanged) {
                        scheduleRefresh();
                    }
                }
            }

            break;
        default:
            break;
        }
    }

    final void syncCityList() {
        // Resets LocationHelper before requesting a new fix; CityLocateListener receives the
        // result.
        LocationHelper.getInstance(context).reset();
        LocationHelper.getInstance(context).requestLocation(new CityLocateListener(this));
    }

    final String findCityCode(String name) {
        // Strips one trailing "市" before comparing, then searches the groups in order and returns
        // the first matching code. Returns null when cityGroupCount is zero or no name matches.
        if (appState.cityGroupCount != 0) {
            if (name.endsWith("市")) {
                name = name.substring(0, name.length() - 1);
            }
            for (int i = 0; i < appState.cityGroupCount; i++) {
                for (int k = 0; k < ((ArrayList) appState.cityGroups.get(i)).size(); k++) {
                    if (name.equals(((CityInfo) ((ArrayList) appState.cityGroups.get(i)).get(k)).name)) {
                        return ((CityInfo) ((ArrayList) appState.cityGroups.get(i)).get(k)).code;
                    }
                }
            }
        }
        return null;
    }

    private void reload() {
        loadWeather();
        loadLifeIndex();
    }

    private void switchCity(String name, String code) {
        // Stores the city in appState and persists it to settings before reloading, so both
        // requests use the new admin code.
        appState.adminCode = code;
        appState.adminName = name;
        appState.settings.put("adminCode", code);
        appState.settings.put("adminName", name);

        cityButton.setText(name);
        loadWeather();
        loadLifeIndex();
    }

    @Override
    public void onRefreshRequested() {
        reload();
    }

    @Override
    public void onRefreshEnd() {
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // shutdownNow drops queued refresh runnables and interrupts a running one, and makes
        // scheduleRefresh a no-op from then on.
        scheduler.shutdownNow();
        super.onDestroy();
    }

    final void updateRestriction() {
        // Hides the restriction block when there is no data.
        if (appState.restrictions == null || appState.restrictions.size() == 0) {
            restrictionContainer.setVisibility(View.GONE);
        } else {
            final Date d = new Date(System.currentTimeMillis());

            SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
            // Today's key is the date plus a space plus DateCodec's output for that string,
            // matched against each entry's date and timeSlot. If DateCodec throws, the key keeps
            // only the date and trailing space. The first matching entry is used.
            String todayString = sfd.format(d);
            try {
                todayString += " ";
                todayString += DateCodec.format(todayString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String restriction = null;
            String restrictionState = null;

            if (null != appState.restrictions) {
                for (int i = 0; i < appState.restrictions.size(); i++) {
                    CalendarEntry entry = (CalendarEntry) appState.restrictions.get(i);
                    if (todayString.equals(entry.date + " " + entry.timeSlot)) {
                        restriction = entry.restriction;
                        restrictionState = entry.state;
                        if (i + 1 < appState.restrictions.size()) {
                            String nextRestriction = ((CalendarEntry) appState.restrictions.get(i + 1)).restriction;
                        }
                        break;
                    }
                }
            }
            // When no entry matches, the container's visibility is left as it was. An empty state
            // shows the no-restriction text; otherwise the part before the first "|" is shown.
            if (null != restriction) {
                restrictionContainer.setVisibility(View.VISIBLE);
                if (restrictionState.equals("")) {
                    restrictionText.setText("无限行");
                    restrictionContainer.setVisibility(View.VISIBLE);
                } else {
                    String[] restrictionString = restriction.split("\\|");
                    restrictionText.setText(restrictionString[0]);
                    restrictionText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void refreshCarList() {
        // Two paths. With an existing adapter that has no pages, the backdrop is reset to a
        // bundled image decoded at half width and height (inSampleSize 2) into whichever view is
        // visible. Either way a new adapter replaces the old one over appState.cars. When
        // getNetworkType returns 1 and auto query is on, every car's queryState is set to 0 and
        // the query chain restarts from car 0, city 0.
        if (violatePagerAdapter != null) {
            if (violatePagerAdapter.getCount() == 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                appState.backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                        2130837526, options);
                if (backgroundImageA.getVisibility() == View.VISIBLE) {
                    backgroundImageA.setImageBitmap(appState.backgroundBitmap);
                } else {
                    backgroundImageB.setImageBitmap(appState.backgroundBitmap);
                }
            }

            if (DateUtils.getNetworkType(context) == 1 && appState.cars.size() != 0 && appState.autoQueryEnabled) {
                Iterator iterator = appState.cars.iterator();
                while (iterator.hasNext()) {
                    ((CarInfo) iterator.next()).queryState = 0;
                }
            }

            violatePagerAdapter = new ViolatePagerAdapter(getSupportFragmentManager(),
                    appState.cars, this);
            carPager.setAdapter(violatePagerAdapter);
            refreshPageIndicator();
            refreshViewState();
            if (DateUtils.getNetworkType(context) == 1) {
                Log.e("queryCarViolate", "queryCarViolate!!!!!!!!!!!!");
                if (appState.autoQueryEnabled) {

                    queryCarIndex = 0;
                    queryViolationIndex = 0;
                    queryNextViolation();
                }
            }

        } else {
            if (DateUtils.getNetworkType(context) == 1 && appState.cars.size() != 0 && appState.autoQueryEnabled) {
                Iterator iterator = appState.cars.iterator();
                while (iterator.hasNext()) {
                    ((CarInfo) iterator.next()).queryState = 0;
                }
            }

            // First-time setup also attaches the page-change listener and page transformer, keeps
            // up to 4 pages on each side alive, and starts at page 0.
            violatePagerAdapter = new ViolatePagerAdapter(getSupportFragmentManager(),
                    appState.cars, this);
            carPager.setAdapter(violatePagerAdapter);
            carPager.setCurrentItem(0);
            carPager.setOffscreenPageLimit(4);
            carPager.setOnPageChangeListener(new PageChangeListener(this));
            carPager.setPageTransformer(true, new CarPageTransformer(this));

            refreshPageIndicator();
            refreshViewState();
            if (DateUtils.getNetworkType(context) == 1 && appState.autoQueryEnabled) {
                Log.e("queryCarViolate", "queryCarViolate!!!!!!!!!!!!");
                queryCarIndex = 0;
                queryViolationIndex = 0;
                queryNextViolation();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // weatherContainer is null only before initViews, so these reloads run on every resume
        // after creation.
        if (weatherContainer != null) {
            if (!appState.adminCode.equals("")) {
                resetCityState();
            }
            loadLifeIndex();
            loadWeather();
        }

        // skipResumeRefresh suppresses the car refresh for exactly one resume. Otherwise a
        // carsChanged flag posts message 33 after 50 ms and is cleared so it fires once.
        if (appState.skipResumeRefresh) {
            appState.skipResumeRefresh = false;
        } else {
            if (appState.carsChanged) {
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(33), 50);
                appState.carsChanged = false;
            }
        }

        // Car list and recommendations load only on the first resume.
        if (firstResume) {
            loadCarList();
            loadRecommendList();
            firstResume = false;
        }

        cityButton.setText(appState.adminName);
    }

    final void loadAllHomeData() {
        // Both requests pass null error listeners, so failures get no callback here.
        loadViolationCount();
        loadWashTimes();
    }

    private void loadViolationCount() {
        RequestManager.getInstance().add(
                new ViolationCountRequest(RequestManager.getInstance().userId, appState.adminCode, appState.cars,
                        "0", 1, 1), new ViolationCountListener(this), null, null);
    }

    private void loadWashTimes() {
        // An empty timestamp becomes "0" so Long.parseLong does not throw on it; a non-numeric
        // timestamp would still throw NumberFormatException.
        String timestamp = RequestManager.getInstance().getTimestamp();
        String tmp = StringUtils.isEmpty(timestamp) ? "0" : timestamp;

        RequestManager.getInstance().add(
                new CarWashRequest(RequestManager.getInstance().userId, Long
                        .parseLong(tmp), 1, appState.cars, appState.adminCode), new CarWashCountListener(this), null, null);
    }

    final void submitCarPlate(final String plateNo) {
        // Same request type as loadWashTimes, but with mode 2, no car list, and the plate number
        // in the last argument.
        final String timestamp = RequestManager.getInstance().getTimestamp();
        final String tmp = StringUtils.isEmpty(timestamp) ? "0" : timestamp;

        RequestManager.getInstance().add(
                new CarWashRequest(RequestManager.getInstance().userId, Long
                        .parseLong(tmp), 2, null, plateNo), new PlateSubmitListener(this), null, null);
    }

    // ---------------------- 查询违章 ---------------------------

    final void queryNextViolation() {
        // Each call reads the two indexes and starts at most one query, for the car at
        // queryCarIndex and its city at queryViolationIndex, with violateCallback as the callback.
        // When queryViolationIndex is past that car's city list, nothing is started. Once
        // queryCarIndex reaches the car count, every car's queryState becomes -1 and message 39 is
        // posted once per car.
        carCount = appState.cars.size();

        if (queryCarIndex < carCount) {
            violationCount = ((CarInfo) appState.cars.get(queryCarIndex)).cityCodes.length;
            if (queryViolationIndex < violationCount) {
                queryViolation((CarInfo) appState.cars.get(queryCarIndex), queryViolationIndex, violateCallback);
            }
        } else {
            Iterator iterator = appState.cars.iterator();
            while (iterator.hasNext()) {
                ((CarInfo) iterator.next()).queryState = -1;
                uiHandler.sendEmptyMessage(39);
            }
        }
    }

    /**
     * Query cursor shared with violateCallback: which car, and which entry of its cityCodes, is
     * queried next. refreshCarList resets both to 0 before starting a chain.
     */
    int queryCarIndex = 0;
    int queryViolationIndex = 0;
    private int carCount;
    int violationCount;

    ViolateQueryCallback violateCallback = new ViolateQueryCallback(this);

    private void queryViolation(CarInfo carInfo, int currentProvinceIndex,
            ViolateCallback callback) {
        // Each query builds a new ViolateOprator with the activity context.
        new ViolateOprator(context).query("true", carInfo, currentProvinceIndex, callback, null);
    }

    @Override
    public void onViewsReady() {
        // Runs only on the first call: starts the city data load and waits for the current page's
        // layout.
        if (firstPageReady) {
            loadCityData();
            waitForPageLayout();
            firstPageReady = false;
        }

    }

    private void waitForPageLayout() {
        // Needs violatePagerAdapter set and the current page's fragment view already created,
        // since getView is dereferenced at once.
        violatePagerAdapter.getFragment(currentPage).getView().getViewTreeObserver()
                .addOnPreDrawListener(new PagePreDrawListener(this));
    }

    private void initViolatePager() {
        // pageLoading is true only while the pager is being built here. The adapter is created
        // only when there are cars; otherwise only the empty state is shown.
        pageLoading = true;

        refreshViewState();
        if (appState.cars.size() != 0 && null != appState.cars) {

            violatePagerAdapter = new ViolatePagerAdapter(getSupportFragmentManager(),
                    appState.cars, this);

            carPager.setAdapter(violatePagerAdapter);
            carPager.setCurrentItem(0);
            carPager.setOffscreenPageLimit(4);
            carPager.setOnPageChangeListener(new PageChangeListener(this));

            refreshPageIndicator();
            refreshViewState();
        }
        loadingFlag = false;
        pageLoading = false;
    }

    public void onViolationCardClick(CarInfo carInfo, final int position) {

        // With no violations and a checkNetwork result of -1, a message is posted instead of
        // opening the screen. Cars without cityCodes get a different message. Otherwise the
        // violation screen opens on the car's current city with request code 2.
        if (carInfo.violations.size() == 0
                && -1 == DateUtils.checkNetwork(context)) {
            uiHandler.sendMessage(uiHandler.obtainMessage(13,
                    getString(2131099665)));

        } else if (carInfo.cityCodes != null) {

            MobclickAgent.onEvent(context, "wzcx_home_see_violation", "LinearLayoutForListView");
            Intent intent = new Intent(this, NewViolationActivity.class);
            intent.putExtra("carPosition", position);
            String firstCity = carInfo.cityCodes[carInfo.currentCityIndex];
            intent.putExtra("firstCityCode", firstCity);

            startActivityForResult(intent, 2);
        } else {
            uiHandler.sendMessage(uiHandler.obtainMessage(13,
                    getString(2131099713)));
        }
    }

    /**
     * Static entry that lets helper classes reach the private hasBeijingViolation.
     */
    static boolean access$8400(ViolateMainActivityNotUse use, CarInfo carInfo) {
        return use.hasBeijingViolation(carInfo);
    }

    private boolean hasBeijingViolation(CarInfo mcf) {
        // True only for a plate starting with "京" whose violations under key "110000" include at
        // least one record with state "0"; every other case returns false.
        if (!StringUtils.isEmpty(mcf.plateNumber)
                && mcf.plateNumber.startsWith("京")) {
            if (null != mcf && null != mcf.violations.get("110000")
                    && ((ArrayList) mcf.violations.get("110000")).size() > 0) {
                for (ViolationRecord v : (ArrayList<ViolationRecord>) mcf.violations
                        .get("110000")) {
                    if (v.state.equals("0")) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

}
