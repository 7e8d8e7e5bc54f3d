/*
 * Lists maintenance dealers for the current city. The list is filtered by category, sorted by a
 * chosen key and narrowed to the user's selected car spec, with pull-to-refresh and paging on
 * scroll. Every load goes through a location request: refreshLocationInfo registers a listener on
 * the shared location helper, and each fix it delivers calls getMaintenanceDealers for the offset
 * in mStart. Pull-to-refresh, filter picks and car changes all end in autoRefresh, whose
 * onRefreshBegin resets the paging state before that location request. Responses pass through
 * updateContentList and updateMaintenanceDealers, which keep mStart, mStep and mHasMore in step
 * with the adapter's rows, and onScroll reads those fields to ask for the next page.
 */
package com.sohu.auto.helpernew.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.ToolUtil;
import com.sohu.auto.helper.utils.handleui.HandlerToastUI;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.adapter.MaintenanceDealersListAdapter;
import com.sohu.auto.helpernew.data.AMapLocationHelper;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.database.SelectedCarListDB;
import com.sohu.auto.helpernew.entity.SelectedCarInfo;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealer;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealerWrap;
import com.sohu.auto.helpernew.network.service.MaintenanceNetwork;
import com.sohu.auto.helper.utils.ResponseMsgUtils;
import com.sohu.auto.helpernew.utils.SharedPreferenceHelper;
import com.sohu.auto.helpernew.widget.LoadingDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CarMaintenanceActivity extends BActivity implements View.OnClickListener, AbsListView.OnScrollListener, PtrHandler {
	/**
	 * Request code for both car pickers; onActivityResult acts only on results that carry it
	 * together with RESULT_OK.
	 */
	private static final Integer REQUEST_CODE = 100;

	String mCityCode;
	String mCategory;
	String mSort;
	/**
	 * Sort direction sent to the server as a string; setFilterResult changes it from "true" only
	 * when a price sort entry supplies its own fourth field.
	 */
	String isAsc = "true";

	/** selected car */
	Integer mModelId;
	String mModelName;
	Integer mBrandId;
	String mBrandName;
	/**
	 * Null means no car is chosen; the value is sent with every dealer request and saved under
	 * "spSaveSelectedCarKey" so a later launch can restore it.
	 */
	Integer mSpecsId;
	Integer mSpecsYear;
	String mSpecsName;

	SelectedCarListDB mSelectedCarListDB;
	/**
	 * Count of stored cars, refreshed by both tasks; the add button uses it to decide which picker
	 * to open.
	 */
	int mSelectedCarNum;
	/**
	 * Uses the same keys the pickers return, so cars loaded from the database and cars returned by
	 * a picker both go through initSelectedCar.
	 */
	Bundle mSelectedCarInfo;

	PopupWindow pwFilterConditions;

	View vTab;
	TextView tvCarInfo;
	Button btAddCar;

	/**
	 * Offset of the next page, set to the adapter's row count after a full page; while it is 0 the
	 * next response is a first page and onScroll asks for nothing.
	 */
	int mStart;
	/**
	 * Cleared once a page returns fewer than 8 rows or reports a different step; resetList sets it
	 * back to true.
	 */
	boolean mHasMore = true;
	/**
	 * Step of the first page in the current load; -1 means no page of this load has arrived yet.
	 */
	int mStep = -1;

	AMapLocation mCurrentLocation;
	List<MaintenanceDealer> mMaintenanceDealers;
	MaintenanceDealersListAdapter mDealersListAdapter;

	/** UI */
	LinearLayout llFilterConditionsView;
	TextView tvFilterConditionsOne;
	TextView tvFilterConditionsTwo;
	TextView tvHeaderTitle;
	PtrClassicFrameLayout pcflRefreshLayout;
	ListView lvDealersList;
	/** 加载数据弹窗 */
	LoadingDialog mLoadingDialog;
	String[] mFilterOne;
	String[] mFilterTwo;
	View vHeader;
	/**
	 * Set only by onScroll and cleared by both callbacks, so at most one scroll-triggered page
	 * request is pending.
	 */
	boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_maintenance);
		initParams();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		new SelectedCarsNumTask().execute();
	}

	@Override
	protected void onDestroy() {
		// The shared helper keeps its listener; an empty one stops it holding this screen. Location
		// stops too, as no listener of this screen is left to stop it after a fix.
		AMapLocationHelper.getInstance(getApplicationContext()).stopLocation();
		AMapLocationHelper.getInstance(getApplicationContext()).setAMapLocationListener(location -> {
		});
		super.onDestroy();
	}

	private void initParams() {
		mCategory = null;
		mSort = "distance";
		mFilterOne = getResources().getStringArray(R.array.car_maintenance_activity_filter_one);
		mFilterTwo = getResources().getStringArray(R.array.car_maintenance_activity_filter_two);
		mCurrentLocation = CityLocationHelper.getInstance(mContext).getAmapLocation();
		mCityCode = CityLocationHelper.getInstance(mContext).getCityCode();
		mMaintenanceDealers = new ArrayList<>();
		mSelectedCarListDB = SelectedCarListDB.getInstance(this);
		int tempSpecsId = SharedPreferenceHelper.getInstance(getApplicationContext()).getInt("spSaveSelectedCarKey");
		// A stored -1 is treated as no saved car, leaving mSpecsId null.
		mSpecsId = tempSpecsId != -1 ? tempSpecsId : null;
	}

	private void initViews() {
		initActionbar();
		initFilterView();
		refreshLocationInfo();
		initTab();
		initContentList();
	}

	private void initTab() {
		vTab = findViewById(R.id.car_maintenance_activity_tab);
		tvCarInfo = (TextView) findViewById(R.id.tv_car_maintenance_activity_tab_car_info);
		btAddCar = (Button) findViewById(R.id.btn_car_maintenance_activity_tab_add);
		btAddCar.setOnClickListener(this);
		// The task's result goes to initSelectedCar, which fills or resets the tab and then starts
		// another refresh.
		new SelectedCarInfoTask().execute(mSpecsId);
	}

	private void initFilterView() {
		findViewById(R.id.ll_car_maintenance_filter_one).setOnClickListener(this);
		findViewById(R.id.ll_car_maintenance_filter_two).setOnClickListener(this);
		tvFilterConditionsOne = (TextView) findViewById(R.id.tv_car_maintenance_filter_one);
		tvFilterConditionsTwo = (TextView) findViewById(R.id.tv_car_maintenance_filter_two);

		llFilterConditionsView = new LinearLayout(this);
		llFilterConditionsView.setOrientation(LinearLayout.VERTICAL);
		// The container fills the popup, so a tap on its empty area below the items closes the
		// popup.
		llFilterConditionsView.setOnClickListener((view) -> {
            pwFilterConditions.dismiss();
        });
		llFilterConditionsView.setBackgroundResource(R.color.B33);
		// One popup and one container serve both filter buttons; showFilterView empties and
		// refills the container each time.
		pwFilterConditions = new PopupWindow(llFilterConditionsView);
		pwFilterConditions.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_popup_window));
		pwFilterConditions.setOutsideTouchable(true);
		pwFilterConditions.setFocusable(true);
		pwFilterConditions.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pwFilterConditions.setAnimationStyle(R.anim.popup_enter);
	}

	private void initContentList() {
		mLoadingDialog = new LoadingDialog(this);

		vHeader = getLayoutInflater().inflate(R.layout.header_maintenance_dealer_list_item_header, null);
		tvHeaderTitle = (TextView) vHeader.findViewById(R.id.car_maintenance_activity_list_title);

		lvDealersList = (ListView) findViewById(R.id.lv_car_maintenance_activity_dealer);
		pcflRefreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pcfl_refresh_layout);
		pcflRefreshLayout.setPtrHandler(this);
		lvDealersList.setOnScrollListener(this);
		lvDealersList.setDividerHeight(0);
		mDealersListAdapter = new MaintenanceDealersListAdapter(this, mMaintenanceDealers);
		AnimationAdapter alphaAnimationAdapter = new AlphaInAnimationAdapter(mDealersListAdapter);
		alphaAnimationAdapter.setAbsListView(lvDealersList);
		lvDealersList.setAdapter(alphaAnimationAdapter);
		// The dialog covers the first load and is dismissed by either network callback.
		if (mDealersListAdapter.getCount() == 0) {
			mLoadingDialog.show();
		}
		// autoRefresh reaches onRefreshBegin, which starts the location request that leads to the
		// first fetch.
		pcflRefreshLayout.autoRefresh();
	}

	private void getMaintenanceDealers(Integer start) {
		// Pages hold 8 rows, matching the size check in updateMaintenanceDealers; latitude and
		// longitude are sent as null when no location is known yet.
		MaintenanceNetwork.getInstance().getMaintenancesWrap(mCityCode, mCategory, mSpecsId, mSort, isAsc,
				mCurrentLocation == null ? null : mCurrentLocation.getLatitude(),
				mCurrentLocation != null ? mCurrentLocation.getLongitude() : null, start, 8, new Callback<MaintenanceDealerWrap>() {
					@Override
					public void success(MaintenanceDealerWrap maintenanceDealers, Response response) {
						if (maintenanceDealers != null) {
							updateContentList(maintenanceDealers);
						}
						// Loading state is reset on both paths so onScroll can request again and
						// the pull header closes.
						isLoading = false;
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

	private void updateContentList(MaintenanceDealerWrap maintenanceDealersWrap) {
		int step = maintenanceDealersWrap.step;
		List<MaintenanceDealer> maintenanceDealers = maintenanceDealersWrap.result;
		// A first page drops the old rows before the header and new rows are set.
		if (mStart == 0) {
			mDealersListAdapter.getMaintenanceDealer().clear();
			mDealersListAdapter.notifyDataSetChanged();
		}

		initListViewHeader(step);

		// The first response of a load fixes mStep. A later page with another step ends paging
		// without adding its rows: if the first page had step 2 and the next has step 3, the
		// step-3 rows are dropped and scrolling stops asking.
		if (mStep == -1) {
			mStep = step;
		}
		if (mStep == step) {
			mDealersListAdapter.setStep(step);
			updateMaintenanceDealers(maintenanceDealers);
		} else {
			mHasMore = false;
			updateMaintenanceDealers(new ArrayList<MaintenanceDealer>());
		}
	}

	private void initListViewHeader(int step) {
		// The header is removed first so repeated loads never add it twice; step 1 leaves the list
		// without a header, and steps 2 to 4 show their own title.
		lvDealersList.removeHeaderView(vHeader);
		if (step == 1) {
			/** 步骤 1 不需要步骤列表头视图 */
		} else {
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
			// Any other step keeps the header with the title and visibility it had before.
			default:
				break;
			}
		}
	}

	private void updateMaintenanceDealers(List<MaintenanceDealer> maintenanceDealers) {
		// With no more pages, the given list replaces the rows only on a first page; otherwise the
		// loaded rows stay and are only redrawn.
		if (!mHasMore) {
			if (mStart == 0) {
				mDealersListAdapter.setMaintenanceDealers(maintenanceDealers);
			}
			mDealersListAdapter.notifyDataSetChanged();
		} else {
			mDealersListAdapter.addAll(maintenanceDealers);
			mDealersListAdapter.notifyDataSetChanged();
			// Keeps the field pointing at the adapter's own list after rows are added.
			mMaintenanceDealers = mDealersListAdapter.getMaintenanceDealer();
			// Pages of 8 and then 5 rows: after the first, mStart becomes 8 and paging goes on;
			// after the second there are 13 rows, mHasMore is false and mStart stays 8.
			mHasMore = maintenanceDealers.size() >= 8;
			if (mHasMore) {
				mStart = mDealersListAdapter.getCount();
			}
		}
	}

	private void initActionbar() {
		View actionbarView = findViewById(R.id.actionbar);
		TextView tvTitle = (TextView) actionbarView.findViewById(R.id.actionbar_title);
		tvTitle.setText(getResources().getString(R.string.car_maintenance_activity_title));
		actionbarView.findViewById(R.id.actionbar_back).setOnClickListener(this);

		// Actionbar 右侧按钮
		TextView tvToMap = (TextView) actionbarView.findViewById(R.id.actionbar_right_text);
		tvToMap.setText(getString(R.string.car_maintenance_activity_actionbar_to_map));
		tvToMap.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.actionbar_back:
			onBackPressed();
			break;
		case R.id.actionbar_right_text:
			toMapView();
			break;
		case R.id.ll_car_maintenance_filter_one:
			showFilterView(view, mFilterOne);
			break;
		case R.id.ll_car_maintenance_filter_two:
			showFilterView(view, mFilterTwo);
			break;
		case R.id.btn_car_maintenance_activity_tab_add:
			// With no stored cars and synced user cars, the type picker opens directly; otherwise
			// the list of selected cars opens.
			if (mSelectedCarNum == 0 && CarSelectActivity.isSyncedUserCars) {
				IntentUtils.IntentRightToLeft(this, CarTypeActivity.class, REQUEST_CODE, null);
			} else {
				IntentUtils.IntentRightToLeft(this, CarSelectActivity.class, REQUEST_CODE, null);
			}
			break;
		default:
			break;
		}
	}

	private void toMapView() {
		// A status of -1 is treated as offline, and a toast is shown instead of opening the map.
		if (-1 == ToolUtil.netWorkStatus(mContext)) {
			HandlerToastUI.getHandlerToastUI(mContext, "暂不支持离线地图，请连接网络！");
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("category", mCategory);
			// The map screen gets 0 when no car is chosen, plus the number of rows loaded so far.
			bundle.putInt("specsId", mSpecsId == null ? 0 : mSpecsId);
			bundle.putInt("count", mDealersListAdapter.getCount());
			bundle.putString("isAsc", isAsc);
			bundle.putString("cityCode", mCityCode);

			IntentUtils.IntentRightToLeft(this, MaintenanceDealersOnMapActivity.class, null, bundle);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and other request codes are ignored; on RESULT_OK the intent is read
		// without a null check.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			mSelectedCarInfo = data.getExtras();
			initSelectedCar();
		}
	}

	private void initSelectedCar() {
		// A bundle stores the car in the database and preferences and shows it in the tab; a null
		// bundle clears the car and its saved key.
		if (mSelectedCarInfo != null) {
			mModelName = mSelectedCarInfo.getString("modelName");
			mModelId = mSelectedCarInfo.getInt("modelID");
			mBrandName = mSelectedCarInfo.getString("rootBrandName");
			mBrandId = mSelectedCarInfo.getInt("rootBrandId");
			mSpecsId = mSelectedCarInfo.getInt("specsID");
			mSpecsName = mSelectedCarInfo.getString("specsName");
			mSpecsYear = mSelectedCarInfo.getInt("specsYear");

			SelectedCarInfo selectedCarInfo = new SelectedCarInfo();
			selectedCarInfo.brandId = mBrandId;
			selectedCarInfo.brandName = mBrandName;
			selectedCarInfo.modelId = mModelId;
			selectedCarInfo.modelName = mModelName;
			selectedCarInfo.specsId = mSpecsId;
			selectedCarInfo.specsName = mSpecsName;
			selectedCarInfo.specsYear = mSpecsYear;
			mSelectedCarListDB.addSelectedCarInfo(selectedCarInfo);
			SharedPreferenceHelper.getInstance(getApplicationContext()).save("spSaveSelectedCarKey", mSpecsId);
			btAddCar.setText(getString(R.string.car_maintenance_activity_tab_change));
			tvCarInfo.setText(mBrandName + " " + mModelName + " " + mSpecsYear + " " + mSpecsName);
		} else {
			resetTab();
		}
		// The backing list is cleared and the view notified. autoRefresh reloads it right after.
		mDealersListAdapter.getMaintenanceDealer().clear();
		mDealersListAdapter.notifyDataSetChanged();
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
		btAddCar.setText(getString(R.string.car_maintenance_activity_tab_add));
		tvCarInfo.setText(R.string.car_maintenance_activity_tab_tip);
		SharedPreferenceHelper.getInstance(getApplicationContext()).delete("spSaveSelectedCarKey");
	}

	private void showFilterView(View view, String[] conditions) {
		/** Clear filter previous items */
		llFilterConditionsView.removeAllViews();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Each entry is split on "#": field 1 is the label, and the whole split array goes to
		// setFilterResult.
		for (String str : conditions) {
			LinearLayout llCondition = (LinearLayout) getLayoutInflater().inflate(R.layout.popup_window_car_maintenance_conditons_item, null);
			TextView tvCondition = (TextView) llCondition.findViewById(R.id.tv_car_maintenance_condition_item);
			// Items span the screen width and the popup spans the screen height, so the backdrop
			// covers the list below the filter bar.
			tvCondition.getLayoutParams().width = metrics.widthPixels;
			final String[] splitCondition = str.split("#");
			tvCondition.setText(splitCondition[1]);
			tvCondition.setOnClickListener(view1 -> setFilterResult(splitCondition));
			llFilterConditionsView.addView(llCondition);
		}
		pwFilterConditions.setHeight(metrics.heightPixels);
		pwFilterConditions.showAsDropDown(view);
	}

	private void setFilterResult(String[] splitCondition) {
		// Field 0 equal to "0" marks a category entry and any other value a sort entry; field 2
		// holds the value, and "all" means no category filter.
		if (splitCondition[0].equals("0")) {
			if ("all".equals(splitCondition[2])) {
				mCategory = null;
			} else {
				mCategory = splitCondition[2];
			}
			tvFilterConditionsOne.setText(splitCondition[1]);
		} else {
			mSort = splitCondition[2];
			tvFilterConditionsTwo.setText(splitCondition[1]);
			// Only a price sort reads a fourth field for direction; every other sort resets it to
			// "true".
			isAsc = mSort.equals("price") ? splitCondition[3] : "true";
		}
		// Jumps to the top when rows exist, then reloads with the new filter.
		if (mDealersListAdapter.getCount() > 0) {
			lvDealersList.setSelection(0);
		}
		pwFilterConditions.dismiss();
		pcflRefreshLayout.autoRefresh();
	}

	private void refreshLocationInfo() {
		// Each call replaces the listener on the shared helper; every fix is cached, stops
		// location and loads the page at mStart.
		AMapLocationHelper.getInstance(getApplicationContext()).setAMapLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation aMapLocation) {
				mCurrentLocation = aMapLocation;
				CityLocationHelper.getInstance(mContext).setAmapLocation(aMapLocation);
				AMapLocationHelper.getInstance(mContext).stopLocation();
				getMaintenanceDealers(mStart);
			}

		});
		AMapLocationHelper.getInstance(getApplicationContext()).startLocation();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// No paging before a full first page has set the offset.
		if (mStart == 0) {
			return;
		}
        if (isLoading || !mHasMore) {
			return;
		}
		/** 是否滚至底部 */
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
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
		resetList();
	}

	/**
	 * Resets paging so the next response counts as a first page, then asks for a location, whose
	 * fix loads that page.
	 */
	private void resetList() {
		mStart = 0;
		mStep = -1;
		mHasMore = true;
		refreshLocationInfo();
	}

	/*************************************************************
	 * Inner classes
	 ************************************************************/

	private class SelectedCarInfoTask extends AsyncTask<Integer, Void, SelectedCarInfo> {

		@Override
		protected SelectedCarInfo doInBackground(Integer... params) {
			// A null spec id gives a null result, which makes initSelectedCar reset the tab.
			Integer specsId = params[0];
			// The car count is refreshed here as well, before the lookup.
			mSelectedCarNum = mSelectedCarListDB.getSelectedCarInfos().size();
			// The spec id is looked up as a string.
			return specsId == null ? null : mSelectedCarListDB.getSelectedCarInfoBySpecsId(specsId + "");
		}

		@Override
		protected void onPostExecute(SelectedCarInfo selectedCarInfo) {
			super.onPostExecute(selectedCarInfo);
			if (selectedCarInfo == null) {
				mSelectedCarInfo = null;
			} else {
				mSelectedCarInfo = new Bundle();
				mSelectedCarInfo.putInt("modelID", selectedCarInfo.modelId);
				mSelectedCarInfo.putString("modelName", selectedCarInfo.modelName);
				mSelectedCarInfo.putInt("rootBrandId", selectedCarInfo.brandId);
				mSelectedCarInfo.putString("rootBrandName", selectedCarInfo.brandName);
				mSelectedCarInfo.putInt("specsID", selectedCarInfo.specsId);
				mSelectedCarInfo.putInt("specsYear", selectedCarInfo.specsYear);
				mSelectedCarInfo.putString("specsName", selectedCarInfo.specsName);
			}
			// Runs for both results, so the tab is filled or reset and the list reloads either
			// way.
			initSelectedCar();
		}

	}

	private class SelectedCarsNumTask extends AsyncTask<Void, Void, List<SelectedCarInfo>> {

		@Override
		protected List<SelectedCarInfo> doInBackground(Void... params) {
			// Runs on every resume, so the count includes cars the pickers stored while this
			// screen was hidden.
			return mSelectedCarListDB.getSelectedCarInfos();
		}

		@Override
		protected void onPostExecute(List<SelectedCarInfo> selectedCarInfos) {
			super.onPostExecute(selectedCarInfos);
			// The add button reads this count on its next tap.
			mSelectedCarNum = selectedCarInfos.size();
		}
	}
}
