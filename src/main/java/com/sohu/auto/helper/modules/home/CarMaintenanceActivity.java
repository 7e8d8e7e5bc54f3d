/*
 * Shows a paged list of car maintenance dealers for the user's city and location, filtered by
 * maintenance category and sort order and optionally by a chosen car spec. onCreate loads defaults
 * and the saved spec id, then builds the views, and initContentList starts a pull-to-refresh.
 * onRefreshBegin resets paging, restarts location and asks for the first page of 8, and scrolling
 * to the end asks for the next page from mStart. The car comes either from the database through
 * DataLoader at start or from a picker activity's result; both paths end in initSelectedCar, which
 * clears the list and refreshes again. Filter popups rewrite mCategory, or mSort and isAsc, and
 * refresh, while a gesture detector slides the car tab out and back in.
 */
package com.sohu.auto.helper.modules.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.database.SelectedCarListDB;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealer;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealerWrap;
import com.sohu.auto.helper.entitys.newentity.SelectedCarInfo;
import com.sohu.auto.helper.location.amaplocation.AMapLocationHelper;
import com.sohu.auto.helper.modules.home.adapter.MaintenanceDealersListAdapter;
import com.sohu.auto.helper.modules.home.dialog.LoadingDialog;
import com.sohu.auto.helper.network.MaintenanceNetwork;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.ResponseMsgUtils;
import com.sohu.auto.helper.utils.ToolUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 汽车保养
 * 
 */
public class CarMaintenanceActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, PtrHandler {

	/**
	 * Key under which the last picked spec id is kept; a stored 0 (or a missing key) is read back
	 * as no car.
	 */
	private static final String SP_SAVE_SELECTED_CAR_KEY = "spSaveSelectedCarKey";
	/**
	 * Null means no spec filter is sent; toMapView passes it on as 0 instead.
	 */
	Integer mSpecsId;
	String mCategory;
	String mSort;
	String mCityCode; 
	Integer mBrandId;
	Integer mModelId;
	Integer mSpecsYear;
	String mBrandName;
	String mModelName;
	String mSpecsName;
	Bundle mSelectedCarInfo;
	SelectedCarListDB mSelectedCarListDB;
	SharedPreferences mSharedPreferences;

	View vHeader;
	TextView tvHeaderTitle;
	LoadingDialog mLoadingDialog;
	TextView tvLocationInfo;
	ImageView ivLocationRefresh;
	LinearLayout llFilterConditionsView;
	TextView tvFilterConditionsOne;
	TextView tvFilterConditionsTwo;
	View vTab;
	TextView tvCarInfo;
	Button btAddCar;

	PopupWindow pwFilterConditions;
	ListView lvDealersList;
	PtrClassicFrameLayout pcflRefreshLayout;
	MaintenanceDealersListAdapter mDealersListAdapter;

	String[] mFilterOne;
	String[] mFilterTwo;
	AMapLocation mCurrentLocation;
	Animation mAnimRefresh;
	Animation mAnimTabIn;
	Animation mAnimTabOut;
	MyAmapLocationListener myAmapLocationListener;
	GestureDetector mGestureDetector;
	int mCurrentFirstVisibleItem;
	/**
	 * Offset for the next page request: 0 after a refresh, and the adapter's count after each full
	 * page.
	 */
	int mStart;
	/**
	 * Sent to the server as a string; only a price sort takes it from the filter entry, every
	 * other sort forces "true".
	 */
	String isAsc = "true";
	/**
	 * Set before each request and cleared in both network callbacks, so onScroll cannot start a
	 * second request while one is pending.
	 */
	boolean isLoading;
	boolean isTabShow = true;
	/**
	 * Allows one more request after the last page so the "all loaded" toast can show; after that
	 * onScroll sends nothing until the next refresh.
	 */
	boolean isToastShow;
	/**
	 * Becomes false once a page returns fewer than 8 dealers.
	 */
	boolean mHasMore = true;
	List<MaintenanceDealer> mMaintenanceDealers;
	/**
	 * Shared by both car picker activities; onActivityResult reacts only to this code with
	 * RESULT_OK.
	 */
	private static final Integer REQUEST_CODE = 100;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.earlierhome_car_maintenance);

		initParams();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the listener so a late location callback does not write into this activity's
		// views after it is destroyed.
		AMapLocationHelper.initAMapLocation(getApplicationContext()).unRegisterLocationListener(myAmapLocationListener);
	}

	private void initParams() {
		myAmapLocationListener = new MyAmapLocationListener();
		mCategory = "minor";
		mSort = "distance";
		mFilterOne = getResources().getStringArray(R.array.car_maintenance_activity_filter_one);
		mFilterTwo = getResources().getStringArray(R.array.car_maintenance_activity_filter_two);
		// Starts from the location cached on the application; if that is null,
		// initLocationFunctionBar asks for a fresh fix.
		mCurrentLocation = autoApplication.aMapLocation;
		mAnimRefresh = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
		mAnimRefresh.setInterpolator(new LinearInterpolator());
		mCityCode = autoApplication.sAdminCode;
		mMaintenanceDealers = new ArrayList<MaintenanceDealer>();
		mAnimTabOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
		mAnimTabIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
		mAnimTabIn.setDuration(300);
		mAnimTabOut.setDuration(300);
		// fillAfter keeps the tab where the animation leaves it, hidden or shown, instead of
		// snapping back.
		mAnimTabOut.setFillAfter(true);
		mAnimTabIn.setFillAfter(true);
		
		mSelectedCarListDB = SelectedCarListDB.getInstance(this);
		mSharedPreferences = getSharedPreferences("autoHelperSharePreference", MODE_PRIVATE);
		
		int tempSpecsId = mSharedPreferences.getInt(SP_SAVE_SELECTED_CAR_KEY, 0);
		// The 0 default for a missing key becomes null, so no spec filter is sent.
		mSpecsId = tempSpecsId == 0 ? null : tempSpecsId;
		
		isToastShow = true;
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// initSelectedCar, reached from DataLoader's onPostExecute, uses the adapter and refresh
		// layout built in initContentList; onPostExecute runs on the main thread only after
		// onCreate returns, so both exist by then.
		initActionbar();
		initFilterView();
		initLocationFunctionBar();
		initTab();
		initContentList();
	}

	private void initTab() {
		vTab = findViewById(R.id.car_maintenance_activity_tab);
		tvCarInfo = (TextView) findViewById(R.id.tv_car_maintenance_activity_tab_car_info);
		btAddCar = (Button) findViewById(R.id.btn_car_maintenance_activity_tab_add);
		btAddCar.setOnClickListener(this);
		// Looks up the saved car off the UI thread; its result goes through initSelectedCar, which
		// triggers a further refresh.
		new DataLoader().execute(mSpecsId);
	}

	/**
	 * 地址信息显示
	 */
	private void initLocationFunctionBar() {
		tvLocationInfo = (TextView) findViewById(R.id.tv_car_maintenance_location_info);
		ivLocationRefresh = (ImageView) findViewById(R.id.iv_car_maintenance_location_refresh);

		if (mCurrentLocation != null) {
			tvLocationInfo.setText(mCurrentLocation.getAddress());
		} else {
			refreshLocationInfo();
		}
		ivLocationRefresh.setOnClickListener(this);
	}

	/**
	 * 初始化筛选条件view
	 */
	private void initFilterView() {
		findViewById(R.id.ll_car_maintenance_filter_one).setOnClickListener(this);
		findViewById(R.id.ll_car_maintenance_filter_two).setOnClickListener(this);
		tvFilterConditionsOne = (TextView) findViewById(R.id.tv_car_maintenance_filter_one);
		tvFilterConditionsTwo = (TextView) findViewById(R.id.tv_car_maintenance_filter_two);

		llFilterConditionsView = new LinearLayout(this);
		llFilterConditionsView.setOrientation(LinearLayout.VERTICAL);
		// Tapping the shaded area around the items closes the popup.
		llFilterConditionsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pwFilterConditions.dismiss();
			}
		});
		llFilterConditionsView.setBackgroundResource(R.color.B33);

		pwFilterConditions = new PopupWindow(llFilterConditionsView);
		pwFilterConditions.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popup_window));
		pwFilterConditions.setOutsideTouchable(true);
		pwFilterConditions.setFocusable(true);
		pwFilterConditions.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		pwFilterConditions.setAnimationStyle(R.anim.popup_enter);
	}

	private void initContentList() {
		mLoadingDialog = new LoadingDialog(this);
		vHeader = getLayoutInflater().inflate(R.layout.header_maintenance_dealer_list_item_header, null);
		tvHeaderTitle = (TextView) vHeader.findViewById(R.id.car_maintenance_activity_list_title);
		lvDealersList = (ListView) findViewById(R.id.lv_car_maintenance_activity_dealer);
		pcflRefreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pcfl_refresh_layout);
		pcflRefreshLayout.setPtrHandler(this);
		mGestureDetector = new GestureDetector(this, new GestureListener());
		lvDealersList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});
		lvDealersList.setDividerHeight(0);
		
		mDealersListAdapter = new MaintenanceDealersListAdapter(this, mMaintenanceDealers);
		lvDealersList.setAdapter(mDealersListAdapter);
		// Shows the loading dialog while the list is empty; both network callbacks dismiss it.
		if (mDealersListAdapter.getCount() == 0) {
			mLoadingDialog.show();
		}
		pcflRefreshLayout.autoRefresh();
		// Set after the first refresh has begun, so its isLoading keeps onScroll from asking for
		// the first page a second time.
		lvDealersList.setOnScrollListener(this);
	}

	/**
	 * Requests one page of 8 dealers from offset start, with latitude and longitude sent as null
	 * when there is no fix. Both callbacks clear isLoading and end the refresh animation so the
	 * next pull or scroll can fire; a failure leaves the list and paging state unchanged.
	 */
	private void getMaintenanceDealers(Integer start) {
		MaintenanceNetwork.getInstance().getMaintenancesWrap(mCityCode, mCategory, mSpecsId, mSort, isAsc, 
				(mCurrentLocation == null) ? null : mCurrentLocation.getLatitude(),
				(mCurrentLocation == null) ? null : mCurrentLocation.getLongitude(), start, 8, new retrofit.Callback<MaintenanceDealerWrap>() {

					@Override
					public void success(MaintenanceDealerWrap maintenanceDealers, Response response) {
						isLoading = false;
						// The header is set up before rows are added, and the step is also handed
						// to the adapter.
						initListViewHeader(maintenanceDealers);
						mDealersListAdapter.setStep(maintenanceDealers.step);
						updateMaintenanceDealerList(maintenanceDealers.result);
						ResponseMsgUtils.d(mContext, response);
						mLoadingDialog.dismiss();
						pcflRefreshLayout.refreshComplete();
					}

					@Override
					public void failure(RetrofitError error) {
						ResponseMsgUtils.d(mContext, error);
						mLoadingDialog.dismiss();
						isLoading = false;
						pcflRefreshLayout.refreshComplete();
					}
				});
	}
	
	/**
	 * The header is removed first so repeated responses never stack copies of it. Step 1 shows no
	 * header; steps 2 to 4 add it with their own title; any other step adds it with whatever title
	 * it last had.
	 */
	private void initListViewHeader(MaintenanceDealerWrap maintenanceDealers) {
		int step = maintenanceDealers.step;
		lvDealersList.removeHeaderView(vHeader);
		if (step != 1) {
			lvDealersList.addHeaderView(vHeader);
			switch (step) {
			case 2:
				tvHeaderTitle.setVisibility(View.VISIBLE);
				tvHeaderTitle.setText(R.string.car_maintenance_activity_list_title_step_2);
				break;
			case 3:
				tvHeaderTitle.setVisibility(View.VISIBLE);
				tvHeaderTitle.setText(R.string.car_maintenance_activity_list_title_step_3);
				break;
			case 4:
				tvHeaderTitle.setVisibility(View.VISIBLE);
				tvHeaderTitle.setText(R.string.car_maintenance_activity_list_title_step_4);
				break;
			}
		}
	}
	
	/**
	 * Example: from 0 a page of 8 is added, mHasMore stays true and mStart becomes 8; a page of 3
	 * is added and mHasMore turns false with mStart kept at 8; the next scroll asks again from 8,
	 * and this branch shows the toast once without adding those rows again.
	 */
	private void updateMaintenanceDealerList(List<MaintenanceDealer> maintenanceDealers) {
		if (!mHasMore) {
			if (isToastShow) {
				Toast.makeText(this, getResString(R.string.car_maintenance_activity_load_all), Toast.LENGTH_SHORT).show();
				isToastShow = false;
			}
			// When the first page was short, mStart stays 0 and the extra request refetches offset
			// 0, so its rows replace the list rather than being appended twice.
			if (mStart == 0) {
				mDealersListAdapter.setMaintenanceDealers(maintenanceDealers);
			}
			mDealersListAdapter.notifyDataSetChanged();
		} else {
			mDealersListAdapter.addAll(maintenanceDealers);
			mDealersListAdapter.notifyDataSetChanged();

			// Keeps the field pointing at the adapter's own list.
			mMaintenanceDealers = mDealersListAdapter.getMaintenanceDealer();
			// A full page of 8 is taken to mean more may follow.
			mHasMore = maintenanceDealers.size() >= 8 ? true : false;
			if (mHasMore) {
				mStart = mDealersListAdapter.getCount();
			}
		}
	}
	

	/**
	 * 初始化ActionBar
	 */
	private void initActionbar() {
		View actionbarView = findViewById(R.id.actionbar);
		TextView tvTitle = (TextView) actionbarView.findViewById(R.id.actionbar_title);
		tvTitle.setText(getResources().getString(R.string.car_maintenance_activity_title));
		actionbarView.findViewById(R.id.actionbar_back).setOnClickListener(this);
		actionbarView.findViewById(R.id.actionbar_right_icon).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.actionbar_back:
			onBackPressed();
			break;

		case R.id.actionbar_right_icon:
			toMapView();
			break;

		case R.id.ll_car_maintenance_filter_one:
			showFilterView(view, mFilterOne);
			break;

		case R.id.ll_car_maintenance_filter_two:
			showFilterView(view, mFilterTwo);
			break;

		case R.id.iv_car_maintenance_location_refresh: 
			pcflRefreshLayout.autoRefresh();
			break;
			
		case R.id.btn_car_maintenance_activity_tab_add:
			// With no car yet it opens the spec picker, otherwise the car selection list; both
			// return through onActivityResult under REQUEST_CODE.
			if (mSelectedCarInfo == null) {
				IntentUtils.IntentRightToLeft(this, CarSpecsActivity.class, REQUEST_CODE, null);
			} else {
				IntentUtils.IntentRightToLeft(this, CarSelectActivity.class, REQUEST_CODE, null);
			}
			break;
		}
	}

	private void toMapView() {
		// A status of -1 is treated as offline: a toast is shown and the map is not opened.
		if (-1 == ToolUtil.netWorkStatus(mContext)) {
			HandlerToastUI.getHandlerToastUI(mContext, "暂不支持离线地图，请连接网络！");
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("category", mCategory);
		bundle.putInt("specsId", (mSpecsId == null? 0: mSpecsId));
		// Passes the number of dealers loaded so far along with the current filters.
		bundle.putInt("count", mDealersListAdapter.getCount());
		bundle.putString("isAsc", isAsc);
		bundle.putString("cityCode", mCityCode);
		IntentUtils.IntentRightToLeft(this, MaintenanceDealersOnMapActivity.class, null, bundle);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			// The extras must carry the keys that initSelectedCar reads.
			mSelectedCarInfo = data.getExtras();
			initSelectedCar();
			SelectedCarInfo selectedCarInfo = new SelectedCarInfo();
			selectedCarInfo.brandId = mBrandId;
			selectedCarInfo.brandName = mBrandName;
			selectedCarInfo.modelId = mModelId;
			selectedCarInfo.modelName = mModelName;
			selectedCarInfo.specsId = mSpecsId;
			selectedCarInfo.specsName = mSpecsName;
			selectedCarInfo.specsYear = mSpecsYear;
			
			mSelectedCarListDB.addSelectedCarInfo(selectedCarInfo);
			
			// Persists the spec so DataLoader restores this car on the next start; a missing
			// "specsID" extra gives 0 from getInt, which the next start reads as no car.
			mSharedPreferences.edit().putInt(SP_SAVE_SELECTED_CAR_KEY, mSpecsId).commit();
		}
	}
	
	/**
	 * Copies the car from mSelectedCarInfo into the fields and the tab, or resets them when there
	 * is none, then clears the loaded dealers and refreshes so the list matches the new spec.
	 */
	private void initSelectedCar() {
		if (mSelectedCarInfo != null) {
			mModelName = mSelectedCarInfo.getString("modelName");
			mModelId = mSelectedCarInfo.getInt("modelID");
			mBrandName = mSelectedCarInfo.getString("brandName");
			mBrandId = mSelectedCarInfo.getInt("brandID");
			mSpecsId = mSelectedCarInfo.getInt("specsID");
			mSpecsName = mSelectedCarInfo.getString("specsName");
			mSpecsYear = mSelectedCarInfo.getInt("specsYear");
			
			btAddCar.setText(getResString(R.string.car_maintenance_activity_tab_change));
			tvCarInfo.setText(mBrandName + " " + mModelName + " " + mSpecsYear + " " + mSpecsName);
		} else {
			resetTab();
		}
		// onRefreshBegin clears this list again and notifies the adapter.
		mDealersListAdapter.getMaintenanceDealer().clear();
		pcflRefreshLayout.autoRefresh();
	}
	
	private void resetTab() {
		mModelId = null;
		mModelName = null;
		mBrandId = null;
		mBrandName = null;
		mSpecsYear = null;
		mSpecsId = null;
		mSpecsName = null;
		btAddCar.setText(getResString(R.string.car_maintenance_activity_tab_add));
		tvCarInfo.setText(R.string.car_maintenance_activity_tab_tip);
	}

	/**
	 * 根据两边筛选条件设置内容
	 * 
	 * @param conditions
	 *            筛选条件数据
	 */
	private void showFilterView(View v, String[] conditions) {
		// Both filters share one popup, so its items are rebuilt on every open.
		llFilterConditionsView.removeAllViews();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		for (String condition : conditions) {
			LinearLayout llCondition = (LinearLayout) getLayoutInflater().inflate(
					R.layout.popup_window_car_maintenance_conditons_item, null);
			TextView tvCondition = (TextView) llCondition.findViewById(R.id.tv_car_maintenance_condition_item);
			tvCondition.getLayoutParams().width = metrics.widthPixels;
			// Each entry is split on "#": [0] picks the filter ("0" is category, anything else is
			// sort), [1] is the label shown, [2] is the value sent, and [3] is the ascending flag
			// used by the price sort.
			String[] splitConditions = condition.split("#");
			tvCondition.setText(splitConditions[1]);
			tvCondition.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setFilterResult(splitConditions);
				}
			});
			llFilterConditionsView.addView(llCondition);
		}
		// Full screen height lets the shaded background cover the rest of the screen below the
		// anchor.
		pwFilterConditions.setHeight(metrics.heightPixels);
		pwFilterConditions.showAsDropDown(v);
	}

	private void setFilterResult(String[] splitConditions) {
		

		if (splitConditions[0].equals("0")) {
			mCategory = splitConditions[2];
			tvFilterConditionsOne.setText(splitConditions[1]);
		} else {
			mSort = splitConditions[2];
			tvFilterConditionsTwo.setText(splitConditions[1]);
			// Only the price sort reads index 3, so only price entries need a fourth part.
			isAsc = mSort.equals("price") ? splitConditions[3] : "true";
		}
		pwFilterConditions.dismiss();
		pcflRefreshLayout.autoRefresh();
	}

	/**
	 * Shows the locating text and spins the icon until the listener clears it; the listener stops
	 * location after its first result, so each call yields one fix.
	 */
	private void refreshLocationInfo() {
		tvLocationInfo.setText(R.string.car_maintenance_activity_locating);
		ivLocationRefresh.startAnimation(mAnimRefresh);
		AMapLocationHelper.initAMapLocation(getApplicationContext()).setLocationListener(myAmapLocationListener);
		AMapLocationHelper.initAMapLocation(getApplicationContext()).startLocation();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last row is visible; isLoading blocks a second request until the callback
		// clears it. Once all is loaded, only the request that shows the toast is sent.
		if (!isLoading && (mHasMore || isToastShow) && ((firstVisibleItem + visibleItemCount) == totalItemCount)) {
			isLoading = true;
			getMaintenanceDealers(mStart);
		}
	}
	
	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// A pull is allowed only when the list is scrolled to its top.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}
	
	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// Resets paging so the response fills the list from offset 0; isLoading is set before the
		// request to block onScroll, and isToastShow is reset so the end toast can show again.
		mStart = 0;
		mHasMore = true;
		isLoading = true;
		isToastShow = true;
		refreshLocationInfo();
		mDealersListAdapter.getMaintenanceDealer().clear();
		mDealersListAdapter.notifyDataSetChanged();
		getMaintenanceDealers(mStart);
		
		// A refresh always slides the tab back into view.
		showTab();
	}

	private class MyAmapLocationListener implements AMapLocationListener {
		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {
			// The spinner stops on success and on failure alike.
			ivLocationRefresh.clearAnimation();
			if (aMapLocation != null) {
				if (aMapLocation.getErrorCode() == 0) {
					// A successful fix also updates the application field that initParams reads on
					// the next creation.
					autoApplication.aMapLocation = aMapLocation;
					mCurrentLocation = autoApplication.aMapLocation;
					tvLocationInfo.setText(mCurrentLocation.getAddress());
				} else {
					tvLocationInfo.setText(R.string.car_maintenance_activity_locating_failed);
				}
			} else {
				tvLocationInfo.setText(R.string.car_maintenance_activity_locating_failed);
			}
			AMapLocationHelper.initAMapLocation(getApplicationContext()).stopLocation();
		}
	}
	
	private void showTab() {
		vTab.startAnimation(mAnimTabIn);
		isTabShow = true;
	}
	
	private void hideTab() {
		vTab.startAnimation(mAnimTabOut);
		isTabShow = false;
	}
	
	/**
	 * A positive distanceY means the finger moves up and the list scrolls down, which hides the
	 * tab; isTabShow keeps each animation from replaying on every move event. The superclass
	 * result is returned so the touch still reaches the list.
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			if (distanceY > 0 && isTabShow) {
				hideTab();
			} else if (distanceY < 0 && !isTabShow) {
				showTab();
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}
	
	/**
	 * Returns null without querying when no spec id was saved; otherwise looks up the car by the
	 * spec id passed as a string.
	 */
	private class DataLoader extends AsyncTask<Integer, Void, SelectedCarInfo> {
		@Override
		protected SelectedCarInfo doInBackground(Integer... params) {
			Integer specsId = params[0];
			if (specsId == null) {
				return null;
			}
			return mSelectedCarListDB.getSelectedCarInfoBySpecsId("" + specsId);
		}
		
		@Override
		protected void onPostExecute(SelectedCarInfo info) {
			super.onPostExecute(info);
			// No stored car leads to resetTab through initSelectedCar.
			if (info == null) {
				mSelectedCarInfo = null;
			} else {
				// The keys match those initSelectedCar reads and those the pickers return.
				mSelectedCarInfo = new Bundle();
				mSelectedCarInfo.putInt("modelID", info.modelId);
				mSelectedCarInfo.putString("modelName", info.modelName);
				mSelectedCarInfo.putInt("brandID", info.brandId);
				mSelectedCarInfo.putString("brandName", info.brandName);
				mSelectedCarInfo.putInt("specsID", info.specsId);
				mSelectedCarInfo.putInt("specsYear", info.specsYear);
				mSelectedCarInfo.putString("specsName", info.specsName);
			}
			initSelectedCar();
		}
	}
}
