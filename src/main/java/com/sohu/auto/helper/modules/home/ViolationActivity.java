/*
 * Shows the violation records of one car from AppState.cars for one of its city codes, as a list
 * with point and fine totals above it. onCreate reads the car and city from the intent, and
 * initViews wires the views, title bar and listeners. It then either posts message 10 when cached
 * violations exist or starts a network request through RequestManager. Listener and handler
 * classes, each given this activity, call back into the package-private methods. Those methods
 * share carPosition, cityCode and waitDialog, and they read each car's violationMap keyed by
 * cityCode. queryViolation chooses between a fresh query and the query cache by the age of the
 * cached entry.
 */
package com.sohu.auto.helper.modules.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.auto.core.cache.ViolationCacheEntry;
import com.sohu.auto.core.net.RequestManager;
import com.sohu.auto.debug.DebugLog;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.dialog.CustomWaitDialog;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.base.widget.CustomMarqueeTextView;
import com.sohu.auto.helper.base.error.ErrorHandler;
import com.sohu.auto.helper.base.util.Logger;
import com.sohu.auto.helper.model.CarInfo;
import com.sohu.auto.helper.model.CityInfo;
import com.sohu.auto.helper.model.ViolationRecord;
import com.sohu.auto.helper.protocol.CarWashConstants;
import com.sohu.auto.helper.protocol.violation.ViolationRequest;
import com.sohu.auto.helper.protocol.query.CarQueryParams;
import com.sohu.auto.helper.modules.carbarn.EditCarActivity;
import com.sohu.auto.helper.modules.carbarn.RTAMultiChoiceActivity;
import com.sohu.auto.helper.modules.carbarn.entitys.SelectRtaContent;
import com.sohu.auto.helper.modules.home.adapter.ViolationListAdapter;
import com.sohu.auto.helper.modules.home.violate.ViolateQueryHelper;
import com.sohu.auto.helper.modules.home.violate.cache.ViolationCallback;
import com.sohu.auto.helper.modules.home.violate.cache.ViolateQueryRequest;
import com.sohu.auto.helper.modules.home.violate.net.ViolateCallback;
import com.sohu.auto.helper.utils.DateUtils;
import com.sohu.auto.helper.utils.DateUtils2;
import com.sohu.auto.helper.utils.IntentUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ViolationActivity extends BaseActivity {
	/**
	 * Car index used when the intent carries no "carPosition" extra, so the first car in
	 * AppState.cars is shown.
	 */
	public static final int DEFAULT_POSITION = 0;
	
	private ViolateQueryHelper violateQuery;
	
	private TextView pointsView, fineView;
	private Button submitButton;
	ListView violationList;
	private ImageView emptyImage;
	private LinearLayout emptyLayout;
	private ViewGroup progressContainer;
	ViolationListAdapter violationAdapter;
	CustomMarqueeTextView marqueeView;
	TextView cityView;
	LinearLayout headerLayout;
	/**
	 * carPosition indexes AppState.cars and most methods look the car up again through it.
	 * cityIndex is the position of firstCityCode within the car's cityCodes, and stays 0 when no
	 * code matches.
	 */
	int carPosition = DEFAULT_POSITION, cityIndex = 0;
	CarInfo currentCar; // current showing car
	/**
	 * cityCode is the key that updateTotals, updateListVisibility and setupAdapter pass to
	 * violationMap. errorMessage keeps the text of the last failure reported to onQueryFailed.
	 */
	String cityCode, errorMessage;
	private String firstCityCode;
	private boolean firstSearch = true;
	/**
	 * At most one dialog exists at a time: showWaitDialog creates one only when this is null, and
	 * dismissWaitDialog cancels it and clears the field.
	 */
	private CustomWaitDialog waitDialog = null;
	private FeedbackAgent feedbackAgent;
	private Conversation feedbackConversation;

	/**
	 * Created while the activity is constructed, so it runs on that thread's looper. Every
	 * numbered message posted here is handled by HandlerCallback, which holds this activity.
	 */
	Handler handler = new Handler(new HandlerCallback(this));
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(2130903141);
		feedbackAgent = new FeedbackAgent(this);
		feedbackConversation = feedbackAgent.getDefaultConversation();
		
		// With a true "finish" extra the activity closes at once and skips all view setup.
		if(this.getIntent().getBooleanExtra("finish", false)){
			this.finish();
		}else{
			firstSearch = this.getIntent().getBooleanExtra("firstSearchViolate", true);
			carPosition = this.getIntent().getIntExtra("carPosition", DEFAULT_POSITION);
			currentCar = AppState.cars.get(carPosition);
			firstCityCode = getIntent().getStringExtra("firstCityCode");
			// cityCode comes from the explicit extra if present, otherwise from the car's first
			// city code, otherwise it is null (no codes or an empty array).
			if(firstCityCode != null){
				cityCode = firstCityCode;
			}else{
				String[] codes = AppState.cars.get(carPosition).cityCodes;
				cityCode = (codes != null && codes.length > 0) ? codes[0] : null;
			}
			initViews(context);
		}
	}

	private void loadViolations() {
		RequestManager.getInstance().execute(
				new ViolationRequest(), 
				new QuerySuccessListener(this), 
				new QueryErrorListener(this),
				null);
	}
	
	/**
	 * 绑定marquee的点击listener
	 * */
	public void setMarqueeListener() {
		marqueeView.setOnClickListener(new MarqueeClickListener(this));
	}
	
	/**
	 * Every view field is looked up first, because the calls that follow dereference them.
	 */
	private void initViews(Context cxt) {
		violateQuery = new ViolateQueryHelper(context);
		progressContainer = (ViewGroup) findViewById(R.id.progress_container);
		this.submitButton = (Button) findViewById(R.id.query_button_submit);
		this.pointsView = (TextView) findViewById(R.id.total_points);
		this.fineView = (TextView) findViewById(R.id.total_fine);
		this.violationList = (ListView) findViewById(R.id.violation_list);
		this.emptyImage = (ImageView) findViewById(R.id.violation_list_empty_feedback_img);
		this.cityView = (TextView) findViewById(R.id.rta_results_city);
		this.headerLayout = (LinearLayout) findViewById(R.id.result_header);
		this.emptyLayout = (LinearLayout) findViewById(R.id.violation_list_empty_feedback);
		this.marqueeView = (CustomMarqueeTextView) findViewById(R.id.marquee);
		setMarqueeListener();
		updateCityView();
		initTitleBar();
		// City and province tables are loaded only when absent, since findCityByCode and
		// openMultiChoice scan them.
		if(AppState.provinces == null)
			loadCarConfig();
		setupAdapter();
		this.showResultView();
		bindListeners();
		updateTotals();
		// Cached data is handed to the handler. Without it, a network request is issued whose
		// listeners call back into this activity.
		if (hasCachedData()){
			handler.sendEmptyMessage(10);
		}else{
			loadViolations();
		}
		// The search finds where firstCityCode sits among the car's codes, so the label can show
		// that city. For example, codes {"A","B"} with firstCityCode "B" give cityIndex 1. This
		// overwrites the first-city name set earlier by updateCityView.
		if(firstCityCode != null){
			CarInfo car = AppState.cars.get(carPosition);
			for(int i = 0; i < car.cityCodes.length; i++){
				if(car.cityCodes[i].equals(firstCityCode)){
					cityIndex = i;
					break;
				}
			}
			CityInfo city = findCityByCode(car.cityCodes[cityIndex]);
			if(city != null)
				cityView.setText(city.name);
			cityCode = firstCityCode;
			// Only a first search posts a message: 5 when a city was passed in, 8 when none was.
			if(firstSearch)
				handler.sendEmptyMessage(5);
		}else{
			if(firstSearch)
				handler.sendEmptyMessage(8);
		}
	}

	/**
	 * Shows the name of the car's first city only when that code resolves through
	 * AppState.getCity; otherwise the text is left as it was. It also refreshes currentCar.
	 */
	final void updateCityView(){
		CarInfo car = AppState.cars.get(carPosition);
		cityView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2130837666, 0);
		cityView.setCompoundDrawablePadding(DateUtils.dipToPx(context,5));
		if(car.cityCodes != null && car.cityCodes.length > 0 && AppState.getCity(car.cityCodes[0]) != null){
			String cityName = AppState.getCity(car.cityCodes[0]).name;
			cityView.setText(cityName);
		}
	    currentCar = AppState.cars.get(carPosition);
	}
	
	/**
	 * Sums the fines and points of the current city's records, giving 0 and 0 when the city has no
	 * list. Fine and points each have their own try, so a record whose fine fails to parse still
	 * adds its points.
	 */
	final void updateTotals() {
		int totalFine = 0, totalPoints = 0;
		CarInfo car = AppState.cars.get(carPosition);
		
		ArrayList<ViolationRecord> list = car.violationMap.get(cityCode);
		if (list != null) {
			int value;
			for (ViolationRecord r : list) {
				try {
					String text = "";
					if(DateUtils.isEmpty(r.fine)){
						text = r.fine;
						value = Integer.parseInt(text);
						totalFine += value;
					}else{
						text = r.fine.substring(0, r.fine.length() - 1);
						value = Integer.parseInt(text);
						totalFine += value;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				try {
					String text = "";
					if(DateUtils.isEmpty(r.points)){
						text = r.points;
						value = Integer.parseInt(text);
						totalPoints += value;
					}else{
						text = r.points.substring(0, r.points.length() - 1);
						value = Integer.parseInt(text);
						totalPoints += value;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

			}
		}

		this.pointsView.setText(Integer.toString(totalPoints));
		this.fineView.setText(Integer.toString(totalFine));
	}

	
	private void initTitleBar() {

		TitleNavBarView titleBar = (TitleNavBarView)  this
				.findViewById(R.id.title);
		
		TextView titleView = titleBar.getTitleView();

		// With one car or none, the title is plain text. With several cars, a right button shows
		// the car name and uses CityPickListener, which receives the title views.
		if (AppState.cars.size()<=1) {
			titleBar.setTitle(AppState.cars.get(carPosition).name);
		} else if (AppState.cars.size() > 1) {
			titleBar.setRightButton(AppState.cars.get(carPosition).name,
					2130838197,
					new CityPickListener(this,titleView,titleBar));
		}

		titleBar.setLeftButton("", -1, new TitleRightListener(this));
		titleBar.setBackButton("", 2130838028, new TitleBackListener(this));

		
	}
	
	
	
	private void bindListeners() {
		
		emptyLayout.setOnClickListener(new EmptyClickListener(this));
		
		
		this.submitButton.setOnClickListener(new SubmitClickListener(this));
		
		this.violationList.setOnItemClickListener(new ListItemClickListener(this));
		this.cityView.setOnClickListener(new CityClickListener(this));
	}

	/**
	 * A network type of -1 only shows a toast. Otherwise EditCarActivity starts with request code
	 * 1, which onActivityResult handles below.
	 */
	void openEditCar(int posi, String weakHint) {
		if (-1 == DateUtils.getNetworkType(context)){
			Logger.showToast(context, context.getString(2131099665));
		}else{
			Bundle bundle = new Bundle();
			bundle.putInt("posi", posi);
			bundle.putString("weakHint", weakHint);
			IntentUtils.startActivity(this, EditCarActivity.class, Integer.valueOf(1), bundle);
		}
	}
	
	/**
	 * Shows the empty state when the map, the city's entry or the list is missing or empty, and
	 * always hides the progress view.
	 */
	final void updateListVisibility() {
		CarInfo car = AppState.cars.get(carPosition);
		if (car.violationMap == null
				|| car.violationMap.get(cityCode) == null
				|| car.violationMap.get(cityCode).size() == 0) {
			emptyImage.setImageResource(2130838152);
			emptyImage.setVisibility(View.VISIBLE);
			
			this.emptyLayout.setVisibility(View.VISIBLE);
			violationList.setVisibility(View.GONE);
			
		} else {
			violationList.setVisibility(View.VISIBLE);
		}
		progressContainer.setVisibility(View.GONE);
	}
	
	/**
	 * Resets the screen to the list state: empty views hidden and progress hidden.
	 */
	final void showResultView() {
		
		emptyLayout.setVisibility(View.GONE);
		
		emptyImage.setVisibility(View.GONE);
		violationList.setVisibility(View.VISIBLE);
		progressContainer.setVisibility(View.GONE);
	}
	
	/**
	 * The adapter gets the current city's list, which is null when violationMap has no entry for
	 * cityCode.
	 */
	final void setupAdapter() {
		
		this.violationAdapter = new ViolationListAdapter(context,
				AppState.cars.get(carPosition).violationMap.get(cityCode));//cityCode查询
		this.violationList.setAdapter(violationAdapter);
	}
	
	/**
	 * Both listeners receive this activity so they can report the result of loading back to it.
	 */
	private void loadCarConfig() {
		AppState.loadCars(new CarLoadSuccessListener(this), new CarLoadErrorListener(this), true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request code 1 (the car editor) posts message 5. Every other
		// result is ignored.
		switch(requestCode){
			case 1 : //result come from EditCarActivity
				switch(resultCode){
					case Activity.RESULT_OK :	
						handler.sendEmptyMessage(5);
						break;
					case Activity.RESULT_CANCELED :
						break;
					default :
						break;
				}
			default : 
				break;
		}
		
	}
	
	/**
	 * Unlike updateListVisibility, this uses a different image and leaves the progress view
	 * untouched.
	 */
	final void showEmptyState() {
		emptyImage.setImageResource(2130837799);
		emptyImage.setVisibility(View.VISIBLE);
		
		emptyLayout.setVisibility(View.VISIBLE);
		violationList.setVisibility(View.GONE);
	}
	
	/**
	 * 从车辆信息提取城市代码
	 * @param carinfo
	 * @return cityCode
	 */
	private String extractCityCode(CarInfo carinfo){
		// Returns null when carinfo is null or has no cityCodeSource. A missing source also posts
		// message 9 with a string resource.
		String cityCode = null;
		if(carinfo!=null){
			if(carinfo.cityCodeSource != null && !"".equals(carinfo.cityCodeSource)){
				// The six characters after the "citycode" marker and its separator; a text without the marker
				// is read from its start.
				cityCode = carinfo.cityCodeSource.replaceFirst(".*?citycode\\D*", "").substring(0, 6);
		    }else{
				handler.sendMessage(handler.obtainMessage(9, getString(2131099713)));
		    }
		}
		return cityCode;
	}
	
	/**
	 * Linear scan over the first provinceCount city lists. It returns the first city whose code
	 * equals the argument, or null, so the cost grows with the total number of cities.
	 */
	final CityInfo findCityByCode(String code) {
		for (int i = 0; i < AppState.provinceCount; i++) {
			for (int j = 0; j < AppState.cityLists.get(i).size(); j++)
				if (AppState.cityLists.get(i).get(j).code.equals(code))
					return AppState.cityLists.get(i).get(j);
		}

		return null;
	}
	

	/**
	 * Builds the list of the car's chosen cities and opens the multi-choice screen with them. It
	 * returns without opening anything if no code can be derived or if the first code is not in
	 * the tables.
	 */
	final void openMultiChoice() {
		List<SelectRtaContent> selectContent = new ArrayList<SelectRtaContent>();
		CarInfo carInfo = AppState.cars.get(carPosition);
		// A car without codes gets one derived from cityCodeSource. If that yields null, cityCodes
		// is reset to null so the car stays without codes.
		if(carInfo.cityCodes == null || carInfo.cityCodes.length == 0){
			carInfo.cityCodes = new String[]{extractCityCode(carInfo)};
			if(carInfo.cityCodes == null || carInfo.cityCodes.length == 0 || carInfo.cityCodes[0] == null){
				carInfo.cityCodes = null;
				return;
			}
		}
		
		CityInfo requiredCity = findCityByCode(carInfo.cityCodes[0]);
		if(requiredCity == null)
			return;
		String requiredCityName = requiredCity.name;
		String requiredCityCode = requiredCity.code;
		// get cityName from code and prepare for the city choice box
		CityInfo cur;
		// Cities are matched by name across every province. Two cities sharing a name each add
		// their own SelectRtaContent, with their own group and child indexes.
		for (int n = 0; n < carInfo.cityCodes.length; n++) {
			cur = findCityByCode(carInfo.cityCodes[n]);
			// Codes missing from the loaded tables are skipped rather than aborting the whole
			// list.
			if(cur == null)
				continue;
			for (int i = 0; i < AppState.provinces.size(); i++) {
				for (int j = 0; j < AppState.cityLists.get(i).size(); j++) {
					if (cur.name.equals(AppState.cityLists.get(i).get(j).name)) {
						SelectRtaContent choice = new SelectRtaContent();
						choice.groupPosition = i;
						choice.childrenPosition = j;
						choice.string = AppState.cityLists.get(i).get(j).name;
						choice.codeString = AppState.cityLists.get(i).get(j).code;
						selectContent.add(choice);
					}
				}
			}
		}
		Intent intent = new Intent(this, RTAMultiChoiceActivity.class);
		intent.putExtra("enter", 1);
		intent.putExtra("carPosition", carPosition);
		intent.putExtra("requiredCityName", requiredCityName);
		intent.putExtra("requiredCityCode", requiredCityCode);
		// The list is created as an ArrayList, which is Serializable, so the cast succeeds.
		intent.putExtra("selectContent", (Serializable) selectContent);
		startActivity(intent);
	}

	/**
	 * Only tests for null, so an empty cache still counts as cached data.
	 */
	private boolean hasCachedData() {
		return AppState.cachedViolations != null;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Paired with onPause so the Umeng analytics agent records this screen's visible period.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Message 17 is sent only for error codes that ErrorHandler marks reportable. Message 12
	 * follows in every case.
	 */
	void onQueryFailed(String errorMessage, String errorCode){
		DebugLog.log("查询违章失败　：　"+errorMessage + errorCode);
		this.errorMessage = errorMessage;
		if(ErrorHandler.getInstance().isReportable(errorCode))
			handler.sendMessage(handler.obtainMessage(17, errorCode));
		handler.sendEmptyMessage(12);
	}

	
	private void showWaitDialog(){
		if(waitDialog == null){
			waitDialog = new CustomWaitDialog(context, 2131427340);
			waitDialog.show();
		}
	}

	
	final void dismissWaitDialog(){
		if(waitDialog != null){
			waitDialog.cancel();
			waitDialog = null;
		}
	}
	
	/**
	 * cityChoice indexes carInfoParam.cityCodes. The wait dialog is shown on all three paths: no
	 * cached entry runs a network query, a stale entry runs a network query, and a fresh entry is
	 * loaded from the cache.
	 */
	void queryViolation(CarInfo carInfoParam,int cityChoice,ViolateCallback violateCallback,ViolationCallback violationCallback){
		ViolateQueryRequest vqr=new ViolateQueryRequest();
		CarQueryParams cqp=new CarQueryParams("true", carInfoParam.cityCodes[cityChoice], carInfoParam, null, null);
		ViolationCacheEntry vce=vqr.queryCache(cqp);
		if(vce==null){
			showWaitDialog();
			violateQuery.query("true", carInfoParam, cityChoice,violateCallback,waitDialog);
		}else{
		    // Age is the current time minus the parsed query time, in milliseconds. An entry older
		    // than CACHE_EXPIRE counts as stale.
		    long queryTime= DateUtils2.parseTime(vce.queryTime, "yyyyMMdd HH:mm:SS");
		    if(System.currentTimeMillis()-queryTime>CarWashConstants.CACHE_EXPIRE){
		    	showWaitDialog();
				violateQuery.query("true", carInfoParam, cityChoice,violateCallback,waitDialog);
		    }else{
		    	showWaitDialog();
		    	violateQuery.loadCache(carInfoParam,cityChoice,violationCallback);
		    }
		}
	}
	

}
