/*
 * Runs the violation home screen: a pull-to-refresh list whose inflated header holds a ViewPager
 * of the user's cars, with an empty view, an add button and a footer image. onCreate builds the
 * views first and then starts the vehicle, banner, weather, rules and car-list requests, a delayed
 * refresh on the scheduler, and two one-shot timer tasks. State is shared through the AppState
 * object (cars, adminCode, adminName, needQuery, needCarRefresh) and currentIndex. refreshPager
 * rebuilds the pager from AppState.cars and starts a violation query for the current car, whose
 * results arrive through violateCallback and handler messages. onResume and onActivityResult
 * reload data when the city or the car list has changed.
 */
package com.sohu.auto.helper.modules.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.sohu.auto.core.net.RequestManager;
import com.sohu.auto.core.net.ResponseListener;
import com.sohu.auto.debug.DebugLog;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.components.ComponentManager;
import com.sohu.auto.helper.base.view.pullview.PullMode;
import com.sohu.auto.helper.base.view.pullview.PullToRefreshListView;
import com.sohu.auto.helper.model.CarInfo;
import com.sohu.auto.helper.model.CityInfo;
import com.sohu.auto.helper.model.ViolationRecord;
import com.sohu.auto.helper.model.WeatherInfo;
import com.sohu.auto.helper.service.location.LocationHelper;
import com.sohu.auto.helper.request.banner.BannerRequest;
import com.sohu.auto.helper.request.car.OwnedCarsRequest;
import com.sohu.auto.helper.request.car.VehicleRequest;
import com.sohu.auto.helper.request.record.ViolationRecordRequest;
import com.sohu.auto.helper.api.violation.ViolationQueryRequest;
import com.sohu.auto.helper.protocol.common.WeatherRequest;
import com.sohu.auto.helper.modules.home.adapter.CarListAdapter;
import com.sohu.auto.helper.modules.home.adapter.ViolationPagerAdapter;
import com.sohu.auto.helper.modules.home.violate.ViolateRequest;
import com.sohu.auto.helper.modules.home.violate.net.ViolateCallback;
import com.sohu.auto.helper.utils.DateUtils;
import com.sohu.auto.helper.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 违章主页
 */
public class ViolationMainActivity extends BaseActivity {
    // 下拉刷新列表
    PullToRefreshListView pullListView;
    // 核心listview
	private ListView listView;
    /**
     * Looked up from the activity's content view, not from the inflated header, unlike the other
     * header views.
     */
    private ImageView headerImage;

    // 当前显示车辆的位置
    public int currentIndex = 0;
    // 车列表adapter
	CarListAdapter carAdapter;
	// viewpager
	ViolationPagerAdapter pagerAdapter;
	// 已查询过的车辆位置
	HashSet queriedPositions = new HashSet();
		
	// 尾部headerlayout
	RelativeLayout footerLayout;
	// 尾部图片
	ImageView footerImage;
	// 尾部图片网址
	String imageUrl;
	// viewpager容器
	private RelativeLayout pagerContainer;

	
	// 车列表
	List cars = new ArrayList();
	// 顶部布局
	private RelativeLayout headerLayout;
	// 空view
	private RelativeLayout emptyLayout;
	
	// 天气信息
	WeatherInfo weatherData;
	// viewpager
	ViewPager viewPager;
	// 添加车辆button
	private ImageView addButton;
	int pendingIndex = -1;
	
	// 上次看见的城市
	String lastCityName = "";
	// 当前城市
	private String adminName;
	private String adminCode;
	String tempText = "";
	
	/**
	 * Set when the detail screen is launched, so that the next onResume skips its needCarRefresh
	 * reload once and then clears the flag.
	 */
	private boolean addingCar = false;

    /**
     * Single worker thread that runs the delayed ScheduleTask posted by scheduleRefresh; shut down
     * in onDestroy.
     */
    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Each TimerTask is scheduled once, on its own Timer, from onCreate; scheduling the same
     * TimerTask a second time throws IllegalStateException.
     */
    TimerTask initTask = new InitTask(this);
    TimerTask refreshTask = new RefreshTask(this);
    /**
     * Receives the messages posted by queryViolation and openViolationDetail, carrying a car or a
     * display string.
     */
    Handler handler = new Handler(new MainHandlerCallback(this));
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(2130903142);
		// Must run before the loaders below, because their callbacks and refreshPager use
		// pullListView, viewPager, carAdapter and the footer views it creates.
		initListView();
		// Remembers the city at creation so onResume can tell whether the user switched cities
		// while away.
		lastCityName = AppState.adminName;
		loadVehicleInfo();
		
		loadBanner();
        loadWeather();
        loadCarRules();
        loadViolationList(null);
        scheduleRefresh();
        bindListeners();
    	ComponentManager.getInstance().check(this, true, new ComponentCallback(this));
		// initTask fires after 1 s and refreshTask after 30 s, each only once.
		new Timer().schedule(initTask, 1000);
		new Timer().schedule(refreshTask, 30 * 1000);
	}

    private void bindListeners() {
        headerImage.setOnClickListener(new HeaderImageClickListener(this));
        addButton.setOnClickListener(new AddButtonClickListener(this));
        pullListView.setOnRefreshListener(new PullRefreshListener(this));
    }

    /**
     * Asks AppState to reload the car list; QueryCallback receives the result and the caller's
     * listener, which may be null as in onCreate.
     */
    private void loadViolationList(final ResponseListener callback) {
        AppState.loadCars(
                new QueryCallback(this, callback),
                new ErrorCallback(this),
                true);
    }

    /**
     * Each call posts a separate one-shot ScheduleTask 1000 ms later; calls are not merged, so two
     * calls inside a second give two runs.
     */
    public void scheduleRefresh() {
    	scheduler.schedule(new ScheduleTask(this), 1000, TimeUnit.MILLISECONDS);
    }

	/**
	 * Clamps currentIndex to the new car count before using it, e.g. 3 cars and currentIndex 5
	 * gives 2, and 0 cars gives 0.
	 */
	public void refreshPager() {
        int i = AppState.cars.size();
        if (i == 0) {
            currentIndex = 0;
        } else if (currentIndex + 1 > i) {
            currentIndex = i - 1;
        }
        // Set to true just before the checks below, so each of them depends only on whether the
        // car list is empty.
        AppState.needQuery = true;
    	if (pagerAdapter == null) {
            // The current car's queryState is reset to 0 before its query starts.
            if(AppState.cars.size()!=0 && AppState.needQuery) {
                ((CarInfo) AppState.cars.get(currentIndex)).queryState = 0;
            }
            // The first build also sets the offscreen limit, page listener and card transformer;
            // later rebuilds only replace the adapter and restore currentIndex.
            pagerAdapter = new ViolationPagerAdapter(getSupportFragmentManager(), AppState.cars, this);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentIndex);
            viewPager.setOffscreenPageLimit(10);
            viewPager.setOnPageChangeListener(new PageChangeListener(this));
            viewPager.setPageTransformer(true, new CardPageTransformer(this));
            if(AppState.cars.size()!=0 && AppState.needQuery) {
                Log.e("queryCarViolate","queryCarViolate!!!!!!!!!!!!");
                queryViolation((CarInfo) AppState.cars.get(currentIndex), 0);
    	      }
    	} else {
            if(AppState.cars.size()!=0 && AppState.needQuery) {
                ((CarInfo) AppState.cars.get(currentIndex)).queryState = 0;
            }
            pagerAdapter = new ViolationPagerAdapter(getSupportFragmentManager(), AppState.cars, this);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentIndex);

            if(AppState.cars.size()!=0 && AppState.needQuery) {
                Log.e("queryCarViolate","queryCarViolate!!!!!!!!!!!!");
                queryViolation((CarInfo) AppState.cars.get(currentIndex), 0);
    	      }
    	}

    	//车辆为0
    	if(AppState.cars.size()==0){
    		emptyLayout.setVisibility(View.VISIBLE);
    		viewPager.setVisibility(View.GONE);
    		
    	}
    	else {
    		emptyLayout.setVisibility(View.GONE);
    		viewPager.setVisibility(View.VISIBLE);
    	}
    	
		// Pull-to-refresh is enabled only when there is a car to show in the car holder; otherwise
		// the holder is cleared.
		if(AppState.cars.size()!= 0){
			pullListView.setMode(PullMode.PULL_DOWN_TO_REFRESH);
			carAdapter.getCarHolder().update((CarInfo) AppState.cars.get(currentIndex));
		}
		else{
			pullListView.setMode(PullMode.DISABLED);
			carAdapter.getCarHolder().clear();
		}
		updateAddButtonVisibility();
    }

    /**
     * Clears the car's old violations and records its list index in queriedPositions; indexOf
     * gives -1 for a car not in AppState.cars. A query starts only while position is inside
     * cityCodes, e.g. with two codes positions 0 and 1 start a request and position 2 takes the
     * else branch. The else branch sets queryState -1 on the car at currentIndex, not necessarily
     * the car passed in.
     */
    final void queryViolation(CarInfo car, int position) {
    	car.violations.clear();
    	if (position == 0) {
    		// A what-39 message carrying the car is posted at the start of the first position,
    		// before the request.
    		handler.sendMessage(handler.obtainMessage(39, car));
    	}
    	int index = AppState.cars.indexOf(car);
    	queriedPositions.add(index);
    	
    	if(car.cityCodes != null && position < car.cityCodes.length)
    		startViolationQuery(car, position, violateCallback);
    	else{
    		((CarInfo) AppState.cars.get(currentIndex)).queryState = -1;
    		handler.sendMessage(handler.obtainMessage(39, car));
    	}
    }
    /**
     * Every request passes the shared violateCallback in from queryViolation, with the fixed
     * string "true" and a null last argument.
     */
    private void startViolationQuery(final CarInfo car, final int position, final ViolateCallback callback){
      	new ViolateRequest(context).query("true", car, position, callback, null);
    }

    /**
     * Returns true only when cityName starts with 京, the list stored under key "110000" is
     * non-empty, and at least one record in it has status "0". Every other case returns false.
     */
    private boolean hasUnpaidViolation(CarInfo car) {
    	if (!StringUtils.isEmpty(car.cityName) && car.cityName.startsWith("京")) {
	    	if (car != null && car.violationMap.get("110000") != null
	    			&& ((ArrayList<ViolationRecord>)car.violationMap.get("110000")).size() > 0) {
	    		for (ViolationRecord violation: ((ArrayList<ViolationRecord>)car.violationMap.get("110000"))) {
	    			if (violation.status.equals("0")) {
	    				return true;
	    			}
	    		}
	    		return false;
	    	} else {
	        	return false;
	    	}
    	} else {
        	return false;
    	}
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	if (hasFocus) {
    		adjustLayoutSize();
    	}
    }
    private void adjustLayoutSize() {
    	View view = getWindow().getDecorView();
    	int width = view.getWidth(); 
    	// Pager height is 58% of the window width, truncated, e.g. 1080 px wide gives 626 px.
    	int height = (int) (float) (width * 0.58); 
    	LayoutParams param = new LayoutParams(width, height);
    	pagerContainer.setLayoutParams(param);
    	viewPager.setLayoutParams(new LayoutParams(width, height));

    	if(footerImage.getVisibility()==View.VISIBLE){
    		// Footer image keeps 15 dp each side, with height half the width, e.g. width 1080 at
    		// density 3 gives 990 by 495.
    		width = (int) (width - 30 * context.getResources().getDisplayMetrics().density);
    		height = width/2;
    		LayoutParams iv_param =new LayoutParams(width,height);
    		iv_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
    		footerImage.setLayoutParams(iv_param);
    	}
    }

    //初始化顶部布局
    private void initHeaderView() {
    	
    	// Inflated header is added to the refreshable list, and emptyLayout, pagerContainer and
    	// viewPager are found inside it.
    	headerLayout = (RelativeLayout) LayoutInflater.from(context).inflate(2130903267,null);
    	
    	pullListView.getRefreshableView().addHeaderView(headerLayout);
    	emptyLayout = (RelativeLayout) headerLayout.findViewById(R.id.violation_empty_view_layout);
    	pagerContainer = (RelativeLayout) headerLayout.findViewById(R.id.pager_container);
    	headerImage = (ImageView) findViewById(R.id.list_header_image);
 
    	viewPager = (ViewPager)headerLayout.findViewById(R.id.view_pager);
    	
        // If this creates pagerAdapter, refreshPager later takes its rebuild branch, which does
        // not set the page transformer.
        if (AppState.cars.size() == 0 || AppState.cars == null) {
        	emptyLayout.setVisibility(View.VISIBLE);
        	viewPager.setVisibility(View.GONE);
        } else {
        	emptyLayout.setVisibility(View.GONE);
        	viewPager.setVisibility(View.VISIBLE);
            pagerAdapter = new ViolationPagerAdapter(this.getSupportFragmentManager(), AppState.cars, this);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentIndex);
            viewPager.setOffscreenPageLimit(10);
            viewPager.setOnPageChangeListener(new PageChangeListener(this));
        }
    }
    private void doNothing() {
    }
	//初始化listview
	private void initListView() {
		addButton = (ImageView) findViewById(R.id.add_button);
		//找到pullListView
		pullListView = (PullToRefreshListView)findViewById(R.id.lvw_cars_lists);
		pullListView.setLoadingDrawable(getResources().getDrawable(2130837937));
		pullListView.setHeaderLogoVisible(true);
		pullListView.setFooterLogoVisible(false);
		pullListView.setLastUpdatedLabel("haha");
		listView = pullListView.getRefreshableView();

		listView.setDividerHeight(0);
		
		//初始化顶部view
       initHeaderView();

	   initFooter();
	   carAdapter = new CarListAdapter(context, cars, AppState, this);
	   pullListView.setAdapter(carAdapter);
	   pullListView.setMode(PullMode.DISABLED);
	}

	/**
	 * Fetches the rules for the current AppState.adminCode, with a fixed argument of 10.
	 */
	final void loadCarRules() { 
		RequestManager.getInstance().execute(new ViolationQueryRequest(AppState.adminCode, 10), new CarRulesListener(this), new CarRulesErrorListener(this), null);
	}

	/**
	 * Requests the owned cars for the current city, passing AppState.cars into the request.
	 */
	private void loadVehicleInfo() {
		RequestManager.getInstance().execute(new OwnedCarsRequest(AppState.adminCode, AppState.cars),
						new ViolationListListener(this), new ViolationListErrorListener(this), null);
	}
	
	/**
	 * Footer starts hidden; refreshFooterImage either loads its image or hides it again.
	 */
	private void initFooter() {
		footerLayout = (RelativeLayout) LayoutInflater.from(context).inflate(2130903260,null);
		footerImage = (ImageView) footerLayout.findViewById(R.id.violation_footer_iv);
		listView.addFooterView(footerLayout);
		footerLayout.setVisibility(View.GONE);
	}
	

	
	/**
	 * Needs both weather data and an image URL. Image loader exceptions are only printed, and the
	 * click listener is attached even then; this method itself never makes the footer visible.
	 */
	final void refreshFooterImage() {
		if (weatherData != null && imageUrl != null) {
			Log.e("header", "content is not empty");
			try {
				((AutoApplication) context.getApplicationContext()).getImageLoader().display(footerImage, imageUrl, "Maps", new ImageLoadListener(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			footerLayout.setOnClickListener( new FooterClickListener(this));
		} else {
			Log.e("header", "header should be gone!");
			footerLayout.setVisibility(View.GONE);
			footerImage.setVisibility(View.GONE);
		}
	}
	
	private void loadBanner() {
		RequestManager.getInstance().execute(new BannerRequest(), new BannerListener(this), new BannerErrorListener(this), null);
	}
	final void loadWeather() {
		DebugLog.log("getWeather");
		RequestManager.getInstance().execute(new WeatherRequest(AppState.adminCode), new WeatherListener(this), new WeatherErrorListener(this), null);
	}

	final void pauseCarsUpdate() {
		carAdapter.getHeaderHolder().pause();
	}
	final void resumeCarsUpdate() {
		carAdapter.getHeaderHolder().resume();
	}	
	/**
	 * Calls stop on the shared LocationHelper before start, so each start follows a stop.
	 */
	final void startLocation() {
		LocationHelper.getInstance(context).stop();
		LocationHelper.getInstance(context).start(new LocationListener(this));
	}

	/**
	 * Drops one trailing 市, so "X市" and "X" both match an entry named "X", then scans the groups
	 * in order and returns the first matching code. Returns null without scanning when
	 * cityGroupCount is 0, and null when nothing matches.
	 */
	public final String getCityCode(String name) {
		if (AppState.cityGroupCount != 0) {
			if (name.endsWith("市")) {
				name = name.substring(0, name.length() - 1);
			}
			for (int i = 0; i < AppState.cityGroupCount; i++) {
				for (int j = 0; j < ((ArrayList) AppState.cityGroups.get(i)).size(); j++) {
					if (name.equals(((CityInfo) ((ArrayList) AppState.cityGroups.get(i)).get(j)).name)) {
						return ((CityInfo) ((ArrayList) AppState.cityGroups.get(i)).get(j)).code;
					}
				}
			}
		}
		return null;
	}
	final void loadCityInfo(final String code) {
		// An empty location value is replaced by "0" so Long.parseLong gets a number; any other
		// non-numeric value makes it throw NumberFormatException.
		String locationTime = RequestManager.getInstance().getLocation();
		if (StringUtils.isEmpty(locationTime)) {
			locationTime = "0";
		}
		RequestManager.getInstance().execute(new ViolationRecordRequest(RequestManager.getInstance().userId,
						Long.parseLong(locationTime), 2, null, code), new CityListener(this), null, null);
	}

	private void loadLastQuery() {
		RequestManager.getInstance().execute(new VehicleRequest(RequestManager.getInstance().userId, AppState.adminCode,
						AppState.cars, "0", 1, 1), new LastQueryListener(this), null, null);
	}


    /**
     * Reloads the last query and the add-button data; both requests run independently and have no
     * error listener.
     */
    final void refreshAll() {
    	loadLastQuery();
    	updateAddButton();
    }

    /**
     * Same location handling as loadCityInfo, but with mode 1, the car list and the current city
     * code.
     */
    private void updateAddButton() {
    	String locationTime = RequestManager.getInstance().getLocation();
    	if (StringUtils.isEmpty(locationTime)) {
    		locationTime = "0";
    	}
    	RequestManager.getInstance().execute(new ViolationRecordRequest(RequestManager.getInstance().userId, Long.parseLong(locationTime), 1, AppState.cars, AppState.adminCode),
			new AddButtonListener(this), null, null);
    }
	/**
	 * A single instance is shared by every violation request this activity starts.
	 */
	final ViolateCallbackImpl violateCallback = new ViolateCallbackImpl(this);

    /**
     * 查询违章
     */
	public void openViolationDetail(CarInfo car, int position) {
		// Three cases: no violations and network type -1 posts message 13 with one string; cars
		// with city codes open the detail screen for the car's current city code; all others post
		// message 13 with another string.
		if(car.violationMap.size()==0 && -1==DateUtils.getNetworkType(context)){
			handler.sendMessage(handler.obtainMessage(13, getString(2131099665)));
		}
		else if(car.cityCodes!=null){
			MobclickAgent.onEvent(context, "wzcx_home_see_violation", "LinearLayoutForListView");
			final Intent intent = new Intent(this, NewViolationActivity.class);
			// Marks the launch so the next onResume skips its needCarRefresh reload. Results for
			// request code 2 reach the default branch of onActivityResult.
			addingCar = true;
		    intent.putExtra("carPosition", position);
		    intent.putExtra("firstCityCode", car.cityCodes[car.cityIndex]);
		    startActivityForResult(intent, 2);
		}
		else{
			handler.sendMessage(handler.obtainMessage(13, getString(2131099713)));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:{
			switch (resultCode) {
			  case RESULT_OK: {
                    boolean isWZCX = data.getBooleanExtra("isWZCX", false);
                    int position = data.getExtras().getInt("posi", -1);
                    if(isWZCX && position!=-1){
                    	openViolationDetail((CarInfo)AppState.cars.get(position), position);
                    }
			  }
                // Exits only the inner resultCode switch; the outer break follows.
                break;
			}
		}
			break;
		case 6: {
			switch (resultCode) {
			  case RESULT_OK: 
				  String provinces = "";
				  Bundle bundle = data.getExtras();
				  if(bundle != null)
					  provinces = bundle.getString("provinces");
				  // The picked name and code replace the city everywhere, so onResume's
				  // city-change check later compares against this new name.
				  adminName = data.getExtras().getString("name");
				  adminCode = data.getExtras().getString("code");				  
				  AppState.adminCode = adminCode;
				  AppState.adminName = adminName;
				  AppState.preferences.put("adminCode", adminCode);
				  AppState.preferences.put("adminName", adminName);
				  carAdapter.getHeaderHolder().updateCity(adminName);
				  loadWeather();
				  loadCarRules();
				  break;
			  default:
				  break;
			}
			break;
		}
		case 7:
			if (!AppState.adminName.endsWith("市")) {
			}
			loadWeather();
	        loadCarRules();
			if(AppState.needCarRefresh){
				scheduleRefresh();
			}
			else{
				// Expects AppState.cars to hold an entry at currentIndex.
				carAdapter.getCarHolder().update((CarInfo) AppState.cars.get(currentIndex));
			}
			break;
		default:
			break;
		}
	}

    /**
     * INVISIBLE rather than GONE keeps the button's layout space when there are no cars.
     */
    private void updateAddButtonVisibility() {
		if(AppState.cars.size()>0){
			addButton.setVisibility(View.VISIBLE);
		}
		else{
			addButton.setVisibility(View.INVISIBLE);
		}
    }
	@Override
	protected void onResume() {
		super.onResume();
        MobclickAgent.onResume(this);
        Log.e("mAddCar = ", addingCar + "");
		// Clearing queriedPositions lets every car be queried again on the scheduled refresh; the
		// flag is reset so the refresh runs once per request.
		if (AppState.needCarRefresh && !addingCar) {
			queriedPositions.clear();
			scheduleRefresh();
			AppState.needCarRefresh = false;
		}
		if(addingCar){
			addingCar = false;
		}

		updateAddButtonVisibility();
		
		// A city change since the last resume reloads the weather, rules and vehicle info.
		if (!lastCityName.equals(AppState.adminName)) {
			loadWeather();
			loadCarRules();
			loadVehicleInfo();
		}
		carAdapter.getHeaderHolder().updateCity(AppState.adminName);
		lastCityName = AppState.adminName;

		// An adapter count of exactly 2 also triggers a vehicle reload.
		if(carAdapter.getCount()==2){
			loadVehicleInfo();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		// Stops pending refresh tasks before the activity is torn down, so none runs against
		// destroyed views.
		scheduler.shutdownNow();
		super.onDestroy();
	}
}
