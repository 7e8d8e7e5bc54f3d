/*
 * Lets the user build a list of up to five cities, kept in mSelectContentList as SelectRtaContent
 * entries, from four sources: the province list, a sliding panel with one province's cities, a
 * hot-city list, and a GPS-located city shown in the list header. Every source checks for
 * duplicates by city code and enforces the five-city cap, then setSelectedCityListView redraws the
 * selected-city chips, and tapping a chip removes it. Location is restarted through the AMap
 * helper on each onResume, and its results reach the UI as mHandler messages. On leaving, the
 * "enter" and "gotoEdit" extras decide whether the list is returned as a result or forwarded to
 * EditCarActivity.
 */
package com.sohu.auto.helper.modules.carbarn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.dialog.CustomAlertDialog;
import com.sohu.auto.helper.base.dialog.CustomWaitDialog;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.SelectedCityGroupView;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.entitys.City;
import com.sohu.auto.helper.entitys.Regeocoder;
import com.sohu.auto.helper.location.amaplocation.AMapLocationHelper;
import com.sohu.auto.helper.modules.carbarn.adapter.AllCityAdapter;
import com.sohu.auto.helper.modules.carbarn.adapter.CityListAdapter;
import com.sohu.auto.helper.modules.carbarn.adapter.ProvincesListAdapter;
import com.sohu.auto.helper.modules.carbarn.entitys.SelectRtaContent;
import com.sohu.auto.helper.modules.home.view.SideslipView;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.ToolUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RTAMultiChoiceActivity extends BaseActivity implements
		View.OnClickListener {

	private static final int LIST_HEIGHT = 201;

	/**
	 * Cap checked by every add path: the province, panel and hot-city listeners, changeMainCity
	 * and setAutoLocatedCityList.
	 */
	private static final int MAX_SELECT_CITY = 5;

	// Handler message codes
	private static final int RTA_MULTI_CHOICE_ACTIVITY_MAX = 1;

	/**
	 * The message obj carries the String shown in the toast.
	 */
	private static final int SHOW_TOAST_MESSAGE = 2;

	/**
	 * Handled by bundling the selected codes and opening EditCarActivity.
	 */
	private static final int SEND_EDIT_INTENT = 3;

	private static final int STATUS_POSITIONING_FAILED = 4;

	/**
	 * Posted just before STATUS_POSITIONING_SUCCESSED, so the wait dialog is dismissed before the
	 * header text changes.
	 */
	private static final int GET_CURRENT_CITY_RTA_FINISH = 5;

	private static final int STATUS_POSITIONING_SUCCESSED = 6;

	private static final int STATUS_POSITIONING_CHANGE_MAIN_CITY = 7;

	private static final int STATUS_POSITIONING_CHANGE_MAIN_CITY_SELECTED = 8;

	private static final int RTA_MULTI_CHOICE_ACTIVITY_BACK = 9;

	/**
	 * Parallel to mCitiesList: province i owns the cities in mCitiesList.get(i), and positions
	 * stored in SelectRtaContent index into both.
	 */
	private ArrayList<City> mProvincesList;

	private ArrayList<ArrayList<City>> mCitiesList;

	private TextView closeTv;

	private ListView cityList;

	/**
	 * Cities of the province currently open in citySv.
	 */
	private ArrayList<City> mCityList;

	private TextView cityTileNme;

	/**
	 * Code of the first selected city at start; overwritten with the located city's code before
	 * changeMainCity or setAutoLocatedCityList runs, since both read it.
	 */
	private String mCurrentCityCodeString;

	private ListView mCurrentCityListView;

	private ProvincesListAdapter provincesListAdapter;

	private AllCityAdapter mComplainQuestionAdapter;

	private ListView provinceList;

	private ImageView hideIv;

	private TextView localcityTv;

	private TextView localStatusTv;

	/**
	 * Sliding panel listing one province's cities; hidden by autoBack after each add and by the
	 * close controls.
	 */
	private SideslipView citySv;

	private ListView mHotListView;

	private ArrayList<City> mHotCityList;

	/**
	 * Located city name with one trailing "市" removed; mGetCodeString is its code, or null when
	 * the name matches no city.
	 */
	private String mGetCityString;

	private String mGetCodeString;

	private RelativeLayout listViewHead;

	/**
	 * Province index of the open panel; cityItemListner combines it with the clicked row to find
	 * the city.
	 */
	private int currentProupPosition;

	private LinearLayout localCityLll;

	private SelectedCityGroupView mSelectedCityListView;

	/**
	 * One header string holding the selection count; replaced by setSelectedCityListView and then
	 * refilled by callers.
	 */
	private List<String> mSelectGroupList;

	private List<SelectRtaContent> mSelectContentList;

	/**
	 * 0 returns the list on exit even when empty; 1 requires at least one city and may go to the
	 * edit screen; other values leave the exit paths doing nothing.
	 */
	private int mEnterFlag = 0;

	private boolean gotoEdit = false;

	/**
	 * Passed on to EditCarActivity as "posi".
	 */
	private int mCarPosition = 0;

	private String mRequiredCityName;

	private String mRequiredCityCode;

	private FrameLayout shieldingEventFl;

	private CustomWaitDialog mCustomWaitDialog;

	/**
	 * Code of the first city added in this session, set once and sent as "firstCityCode".
	 */
	private String mFirstSearchCityCodeString;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_rta_multi_choice);
		shieldingEventFl = (FrameLayout) findViewById(R.id.shielding_event_fl);
		shieldingEventFl.setVisibility(View.GONE);
		// These fields are the same list objects held by the application, so lookups here see its
		// loaded city table.
		mProvincesList = autoApplication.mProvincesList;
		mCitiesList = autoApplication.mCitiesList;
		Intent intent = getIntent();
		gotoEdit = intent.getBooleanExtra("gotoEdit", false);
		mEnterFlag = intent.getIntExtra("enter", 0);
		mCarPosition = intent.getIntExtra("carPosition", 0);
		mRequiredCityName = intent.getStringExtra("requiredCityName");
		mRequiredCityCode = intent.getStringExtra("requiredCityCode");
		// Absent when the caller sends no selection; replaced below with an empty list so later
		// size() calls need no null check.
		mSelectContentList = (List<SelectRtaContent>) intent
				.getSerializableExtra("selectContent");
		if (mSelectContentList == null) {
			mSelectContentList = new ArrayList<SelectRtaContent>();
		}
		init(getBaseContext());
	}

	private void init(Context context) {
		mSelectedCityListView = (SelectedCityGroupView) findViewById(R.id.selectedCityListView);
		provinceList = (ListView) findViewById(R.id.provinceList);
		citySv = (SideslipView) findViewById(R.id.citySv);
		citySv.setBackGroundColor(context.getResources().getColor(
				R.color.c_88000000));
		cityTileNme = (TextView) findViewById(R.id.titleTv);
		closeTv = (TextView) findViewById(R.id.closeTv);
		closeTv.setOnClickListener(this);
		cityList = (ListView) findViewById(R.id.cityList);
		hideIv = (ImageView) findViewById(R.id.hideIv);
		hideIv.setOnClickListener(this);
		initListHead(provinceList);
		if (mSelectContentList.size() > 0) {
			mCurrentCityCodeString = mSelectContentList.get(0).codeString;
		}
		mHotListView = (ListView) listViewHead.findViewById(R.id.hotCityList);
		mHotCityList = new ArrayList<City>();
		// Fills mHotCityList before the adapter is built over it.
		getHotCity();
		HotCitiesSingleListAdapter hotCitiesSingleListAdapter = new HotCitiesSingleListAdapter(
				mContext, mHotCityList, mTextViewOnClickListener);
		mHotListView.setAdapter(hotCitiesSingleListAdapter);
		setTitleBar();
		setProvincesListData();
		// Message code 0 matches no case in mHandler, so this only passes through the message
		// queue.
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * position is a province index; it is kept in currentProupPosition so row clicks in the panel
	 * map back to mCitiesList.
	 */
	private void showCitySv(String title, int position) {
		currentProupPosition = position;
		cityTileNme.setText(title);
		mCityList = mCitiesList.get(position);
		CityListAdapter cityListAdapter = new CityListAdapter(this, mCityList);
		cityListAdapter.setIsCommon(false);
		cityList.setAdapter(cityListAdapter);
		cityList.setOnItemClickListener(cityItemListner);
		citySv.show();
	}

	private void setTitleBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.rtaMultiChoiceNavBarView);
		titleNavBarView.setMessage("城市选择");
		// The cancel button repeats back(), but first refuses to leave with no network
		// (netWorkStatus -1) or with more than five entries, a count only a passed-in
		// selectContent list can reach.
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (-1 == ToolUtil.netWorkStatus(mContext)) {
					mHandler.sendMessage(mHandler.obtainMessage(
							SHOW_TOAST_MESSAGE,
							getString(R.string.err_net)));
				} else {
					if (mSelectContentList.size() > 5) {
						mHandler.sendEmptyMessage(RTA_MULTI_CHOICE_ACTIVITY_MAX);
					} else {
						if (mEnterFlag == 0) {
							Intent intent = new Intent();
							intent.putExtra("selectContent",
									(Serializable) mSelectContentList);
							setResult(RESULT_OK, intent);
							finish();
						} else if (1 == mEnterFlag) {
							if (0 == mSelectContentList.size()
									|| null == mSelectContentList) {
								HandlerToastUI.getHandlerToastUI(
										RTAMultiChoiceActivity.this.mContext,
										"请至少选择一个城市！");
							} else {
								Intent intent = new Intent();
								intent.putExtra("selectContent",
										(Serializable) mSelectContentList);
								// finish() is called first; SEND_EDIT_INTENT is handled after this
								// click returns, and the handler then launches the edit screen.
								if (gotoEdit) {
									finish();
									mHandler.sendEmptyMessage(SEND_EDIT_INTENT);
								} else {
									setResult(RESULT_OK, intent);
									finish();
								}
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Adds the tapped city of the open province; the row id rather than the position is taken as
	 * the city index within mCitiesList.get(currentProupPosition).
	 */
	private AdapterView.OnItemClickListener cityItemListner = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			int childrenPosition = (int) id;
			TextView textView = (TextView) view
					.findViewById(R.id.childrenTextView);
			TextView nonsupportText = (TextView) view
					.findViewById(R.id.nonsupportText);
			// A visible nonsupportText marks a city that cannot be chosen; only a toast is shown.
			if (nonsupportText.getVisibility() == View.VISIBLE) {
				mHandler.sendMessage(mHandler.obtainMessage(
						SHOW_TOAST_MESSAGE, "该城市暂不支持"));
			} else {
				if (mSelectContentList.size() >= MAX_SELECT_CITY) {
					mHandler.sendMessage(mHandler.obtainMessage(
							SHOW_TOAST_MESSAGE,
							"可选城市最多只能选择" + MAX_SELECT_CITY + "个城市"));
				} else {
					SelectRtaContent selectRtaContent = new SelectRtaContent();
					selectRtaContent.groupPosition = currentProupPosition;
					selectRtaContent.childrenPosition = childrenPosition;
					selectRtaContent.string = textView.getText().toString();
					selectRtaContent.codeString = autoApplication.mCitiesList
							.get(currentProupPosition).get(childrenPosition).code;
					// Duplicates are detected by city code, so the same city reached from another
					// source is rejected here too.
					if (!isCitySeledted(mSelectContentList, selectRtaContent)) {
						mSelectContentList.add(selectRtaContent);
						if (mSelectContentList.size() == 0) {
							mCurrentCityCodeString = null;
						} else {
							mCurrentCityCodeString = mSelectContentList.get(0).codeString;
						}
						// Recorded once; removing cities later does not reset it.
						if (null == mFirstSearchCityCodeString) {
							mFirstSearchCityCodeString = autoApplication.mCitiesList
									.get(currentProupPosition)
									.get(childrenPosition).code;
						}
						autoBack();
					} else {
						mHandler.sendMessage(mHandler.obtainMessage(
								SHOW_TOAST_MESSAGE, "该城市已选择"));
					}
					// The count header and chips are rebuilt on both the added and the duplicate
					// path.
					mSelectGroupList.clear();
					mSelectGroupList.add("已选择的城市("
							+ mSelectContentList.size() + ")");
					setSelectedCityListView(mSelectContentList);
					mHandler.sendEmptyMessage(0);
				}
			}
		}

	};

	/**
	 * Linear scan comparing codeString; the parameter shadows the field, and every caller passes
	 * the field itself.
	 */
	private boolean isCitySeledted(List<SelectRtaContent> mSelectContentList,
			SelectRtaContent selectRtaContent) {
		for (int i = 0; i < mSelectContentList.size(); i++) {
			SelectRtaContent tmp = mSelectContentList.get(i);
			if (tmp.codeString.equals(selectRtaContent.codeString)) {
				return true;
			}
		}
		return false;
	}

	private void setProvincesListData() {
		setSelectedCityListView(mSelectContentList);
		provincesListAdapter = new ProvincesListAdapter(this, mProvincesList,
				mCitiesList);
		provincesListAdapter.setIsCommon(false);
		provinceList.setAdapter(provincesListAdapter);
		provinceList.setOnItemClickListener(provinceItemListner);
	}

	/**
	 * Uses id rather than position because provinceList carries a header row that shifts positions
	 * by one.
	 */
	private AdapterView.OnItemClickListener provinceItemListner = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			int groupPosition = (int) id;
			TextView nonsupportText = (TextView) view
					.findViewById(R.id.nonsupportText);
			final TextView groupTextView = (TextView) view
					.findViewById(R.id.groupTextView);
			String provinecsName = groupTextView.getText().toString();
			if (nonsupportText.getVisibility() == View.VISIBLE) {
				mHandler.sendMessage(mHandler.obtainMessage(
						SHOW_TOAST_MESSAGE, "该城市暂不支持"));
			} else {
				TextView textView = (TextView) view
						.findViewById(R.id.groupTextView);
				// A province with djsCount 0 is chosen as one entry: its first city (child 0)
				// supplies the code, and the province row text is the label; otherwise its cities
				// open in citySv.
				if (mProvincesList.get(groupPosition).djsCount == 0) {
					SelectRtaContent selectRtaContent = new SelectRtaContent();
					if (mSelectContentList.size() >= MAX_SELECT_CITY) {
						mHandler.sendMessage(mHandler.obtainMessage(
								SHOW_TOAST_MESSAGE,
								"可选城市最多只能选择" + MAX_SELECT_CITY + "个城市"));
					} else {
						selectRtaContent.groupPosition = groupPosition;
						selectRtaContent.childrenPosition = 0;
						selectRtaContent.string = textView.getText().toString();
						selectRtaContent.codeString = autoApplication.mCitiesList
								.get(groupPosition).get(0).code;
						if (!isCitySeledted(mSelectContentList,
								selectRtaContent)) {
							mSelectContentList.add(selectRtaContent);
							if (null == mFirstSearchCityCodeString) {
								mFirstSearchCityCodeString = autoApplication.mCitiesList
										.get(groupPosition).get(0).code;
							}
							autoBack();
						} else {
							mHandler.sendMessage(mHandler.obtainMessage(
									SHOW_TOAST_MESSAGE, "该城市已选择"));
						}
						mSelectGroupList.clear();
						mSelectGroupList.add("已选择的城市("
								+ mSelectContentList.size() + ")");
						setSelectedCityListView(mSelectContentList);
						mHandler.sendEmptyMessage(0);
					}
				} else {
					showCitySv(provinecsName, (int) id);
				}
			}
		}

	};

	/**
	 * For each HOT_CITY name in order, scans every province and adds the first same-named city
	 * found there; break leaves only the inner loop, so a name found in two provinces adds two
	 * cities.
	 */
	private void getHotCity() {
		for (int j = 0; j < AutoApplication.HOT_CITY.length; j++) {
			for (int i = 0; i < mProvincesList.size(); i++) {
				for (int k = 0; k < mCitiesList.get(i).size(); k++) {
					if (AutoApplication.HOT_CITY[j].equals(mCitiesList.get(i)
							.get(k).name)) {
						mHotCityList.add(mCitiesList.get(i).get(k));
						break;
					}
				}
			}
		}
	}

	/**
	 * Runs on every onResume; when offline it shows the error text instead of starting location.
	 */
	private void autoLocate() {
		if (-1 == ToolUtil.netWorkStatus(mContext)) {
			locatFailed(getString(R.string.err_net));
		} else {
			locating();
			MobclickAgent.onEvent(mContext, "auto_loc", "title_button");
			getCurrentCityRta();
		}
	}

	// 定位中
	private void locating() {
		// Hiding localcityTv also marks "no located city" for addLocalCity.
		localcityTv.setVisibility(View.GONE);
		localStatusTv.setText("定位中...");
	}

	// 定位成功
	private void locatSuccessed(String city) {
		localcityTv.setVisibility(View.VISIBLE);
		localcityTv.setText(city);
		localStatusTv.setText("GPS定位");
	}

	// 定位失败
	private void locatFailed(String string) {
		localcityTv.setVisibility(View.GONE);
		localStatusTv.setText(string);
	}

	private AMapLocationListener locationListener;

	/**
	 * Drops the previous listener before registering a new one, so repeated onResume calls leave
	 * only one listener attached; the first call passes null.
	 */
	private void getCurrentCityRta() {
		AMapLocationHelper.initAMapLocation(getApplicationContext()).unRegisterLocationListener(locationListener);
		locationListener = new AMapLocationListener() {
					@Override
					public void onLocationChanged(AMapLocation aMapLocation) {
						if (null != aMapLocation
								&& 0 == aMapLocation.getErrorCode()) {
							if (null != aMapLocation
									&& 0 == aMapLocation.getErrorCode()) {
								// Messages are handled in the order posted, so the wait dialog
								// closes before the success message is processed.
								mHandler.sendEmptyMessage(GET_CURRENT_CITY_RTA_FINISH);
								Regeocoder regeocoder = new Regeocoder();
								regeocoder.address = aMapLocation.getAddress();
								regeocoder.city = aMapLocation.getCity();
								regeocoder.province = aMapLocation
										.getProvince();
								mHandler.sendMessage(mHandler.obtainMessage(
										STATUS_POSITIONING_SUCCESSED,
										regeocoder));
								autoApplication.aMapLocation = aMapLocation;
							}
						} else {
							mHandler.sendEmptyMessage(STATUS_POSITIONING_FAILED);
						}
						// Stops after the first callback, success or failure, so each
						// startLocation yields one fix.
						AMapLocationHelper.initAMapLocation(getApplicationContext()).stopLocation();
					}
				};
		AMapLocationHelper.initAMapLocation(getApplicationContext()).setLocationListener(locationListener);
		AMapLocationHelper.initAMapLocation(getApplicationContext()).startLocation();
	}

	/**
	 * Adds the city in mCurrentCityCodeString unless its code is already listed; when the list
	 * holds exactly MAX_SELECT_CITY, only the limit toast is posted.
	 */
	private void setAutoLocatedCityList() {
		if (mSelectContentList == null) {
			mSelectContentList = new ArrayList<SelectRtaContent>();
		}
		SelectRtaContent tempSc = getSelectRtaContentByCityCode(mCurrentCityCodeString);
		if (!isINmSelectContentList(tempSc)) {
			if (mSelectContentList.size() == MAX_SELECT_CITY) {
				mHandler.sendEmptyMessage(RTA_MULTI_CHOICE_ACTIVITY_MAX);
			} else {
				mSelectContentList.add(tempSc);
				setSelectedCityListView(mSelectContentList);
				autoBack();
			}
		}
	}

	/**
	 * Adds the located city, rejecting it when the list is full or its code is already present.
	 */
	private void changeMainCity() {
		if (mSelectContentList.size() == MAX_SELECT_CITY) {
			mHandler.sendEmptyMessage(RTA_MULTI_CHOICE_ACTIVITY_MAX);
		} else {
			if (isAlreadySelected(mCurrentCityCodeString)) {
				mHandler.sendMessage(mHandler.obtainMessage(
						SHOW_TOAST_MESSAGE, "该城市已经被选择了，不需要重复选择！"));
			} else {
				mSelectContentList
						.add(getSelectRtaContentByCityCode(mCurrentCityCodeString));
				setSelectedCityListView(mSelectContentList);
				mSelectGroupList.clear();
				mSelectGroupList.add("已选择的城市(" + mSelectContentList.size() + ")");
				autoBack();
			}
		}
	}

	/**
	 * Resolves the code to a City, then matches by name across all provinces without breaking, so
	 * the last same-named city supplies the indices; with no name match the entry keeps its
	 * default fields.
	 */
	private SelectRtaContent getSelectRtaContentByCityCode(String cityCode) {
		SelectRtaContent selectRtaContent = new SelectRtaContent();
		City city = getCity(cityCode);
		for (int i = 0; i < autoApplication.mProvincesList.size(); i++) {
			for (int j = 0; j < autoApplication.mCitiesList.get(i).size(); j++) {
				if (city.name.equals(autoApplication.mCitiesList.get(i).get(j).name)) {
					selectRtaContent.groupPosition = i;
					selectRtaContent.childrenPosition = j;
					selectRtaContent.string = autoApplication.mCitiesList
							.get(i).get(j).name;
					selectRtaContent.codeString = autoApplication.mCitiesList
							.get(i).get(j).code;
				}
			}
		}
		return selectRtaContent;
	}

	/**
	 * Bounded by mProvincesCount rather than the list size; returns the first city whose code
	 * matches, or null.
	 */
	private City getCity(String cityCodeString) {
		for (int i = 0; i < autoApplication.mProvincesCount; i++) {
			for (int j = 0; j < autoApplication.mCitiesList.get(i).size(); j++) {
				if (autoApplication.mCitiesList.get(i).get(j).code
						.equals(cityCodeString)) {
					return autoApplication.mCitiesList.get(i).get(j);
				}
			}
		}
		return null;
	}

	/**
	 * Strips one trailing "市" and compares the rest with city names; returns null when no
	 * provinces are loaded or nothing matches.
	 */
	@Override
	public String getCityCode(String cityString) {
		if (autoApplication.mProvincesCount != 0) {
			String tempCityString;
			if (cityString.endsWith("市")) {
				tempCityString = cityString.substring(0,
						cityString.length() - 1);
			} else {
				tempCityString = cityString;
			}
			for (int i = 0; i < autoApplication.mProvincesCount; i++) {
				for (int j = 0; j < autoApplication.mCitiesList.get(i).size(); j++) {
					if (tempCityString.equals(autoApplication.mCitiesList
							.get(i).get(j).name)) {
						return autoApplication.mCitiesList.get(i).get(j).code;
					}
				}
			}
		}
		return null;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Both controls only close the city panel.
		case R.id.hideIv:
		case R.id.closeTv:
			citySv.hide();
			break;
		case R.id.localCityLll:
			addLocalCity();
			break;
		}
	}

	/**
	 * A GONE localcityTv means locating is still running or failed; a shown city whose code was
	 * not found (mGetCodeString null) makes the tap do nothing.
	 */
	private void addLocalCity() {
		if (localcityTv.getVisibility() == View.GONE) {
			HandlerToastUI.getHandlerToastUI(mContext, "城市定位失败");
		} else {
			if (null != mGetCodeString) {
				SelectRtaContent tempSc = getSelectRtaContentByCityCode(mGetCodeString);
				// Chooses between the "already listed" dialog and adding the city, using the same
				// code-based test as the add paths.
				if (isINmSelectContentList(tempSc)) {
					mHandler.sendMessage(mHandler.obtainMessage(
							STATUS_POSITIONING_CHANGE_MAIN_CITY_SELECTED, mGetCodeString));
				} else {
					Message message = mHandler.obtainMessage(
							STATUS_POSITIONING_CHANGE_MAIN_CITY, mGetCodeString);
					mHandler.sendMessage(message);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (-1 == ToolUtil.netWorkStatus(mContext)) {
				mHandler.sendMessage(mHandler.obtainMessage(
						SHOW_TOAST_MESSAGE,
						getString(R.string.err_net)));
			} else {
				if (mSelectContentList.size() > 5) {
					mHandler.sendEmptyMessage(RTA_MULTI_CHOICE_ACTIVITY_MAX);
				} else {
					back();
				}
			}
		}
		return false;
	}

	/**
	 * Same code comparison as isCitySeledted, but taking a code string.
	 */
	private boolean isAlreadySelected(String cityCodeString) {
		for (SelectRtaContent selectRtaContent : mSelectContentList) {
			if (selectRtaContent.codeString.equals(cityCodeString)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Locating again on every resume refreshes the header after returning from other screens.
		autoLocate();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the last listener so the shared location helper stops calling into this
		// activity.
		AMapLocationHelper.initAMapLocation(getApplicationContext()).unRegisterLocationListener(locationListener);
	}

	private void initListHead(ListView listView) {
		// The header holds the located-city row and the hot-city list, and is inflated without a
		// parent.
		listViewHead = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_rta_multi_choice_head, null);
		localcityTv = (TextView) listViewHead.findViewById(R.id.localcityTv);
		localStatusTv = (TextView) listViewHead
				.findViewById(R.id.localStatusTv);
		localCityLll = (LinearLayout) listViewHead
				.findViewById(R.id.localCityLll);
		localCityLll.setOnClickListener(this);
		listView.addHeaderView(listViewHead);
	}

	/**
	 * Creates a new mSelectGroupList each call, so callers that clear and refill it afterwards act
	 * on the new list. With an empty list only changeNotify runs.
	 */
	private void setSelectedCityListView(List<SelectRtaContent> childrenStringList) {
		mSelectGroupList = new ArrayList<String>();
		mSelectGroupList.add("已选择的城市(" + childrenStringList.size() + ")");
		if (mComplainQuestionAdapter != null) {
			mComplainQuestionAdapter.notifyDataSetChanged();
		}
		if (mSelectedCityListView != null && childrenStringList != null
				&& childrenStringList.size() != 0) {
			for (int i = 0; i < childrenStringList.size(); i++) {
				View li = LayoutInflater.from(this).inflate(
						R.layout.activity_rta_multi_choice_selected_city_item, null);
				SelectRtaContent sc = childrenStringList.get(i);
				TextView cityName = (TextView) li.findViewById(R.id.city_name_tv);
				// The tag carries the entry, so the chip's click removes exactly that city.
				li.setTag(sc);
				li.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SelectRtaContent sc = (SelectRtaContent) v.getTag();
						deleteItem(sc);
					}
				});
				cityName.setText(sc.string);
				li.setTag(childrenStringList.get(i));
				mSelectedCityListView.addItemView(li);
			}
			mSelectedCityListView.changeNotify();
		} else {
			mSelectedCityListView.changeNotify();
		}
	}

	/**
	 * Removes the last entry whose code matches sc and redraws; mCurrentCityCodeString and
	 * mFirstSearchCityCodeString are left unchanged.
	 */
	private void deleteItem(SelectRtaContent sc) {
		if (mSelectedCityListView != null && mSelectContentList != null
				&& mSelectContentList.size() != 0) {
			int deleteId = -1;
			for (int i = 0; i < mSelectContentList.size(); i++) {
				SelectRtaContent temp = mSelectContentList.get(i);
				if (temp.codeString.equals(sc.codeString)) {
					deleteId = i;
				}
			}
			if (-1 != deleteId) {
				mSelectContentList.remove(deleteId);
				setSelectedCityListView(mSelectContentList);
			}
		}
	}

	/**
	 * A null sc or an empty list gives false.
	 */
	private boolean isINmSelectContentList(SelectRtaContent sc) {
		if (mSelectContentList != null && mSelectContentList.size() != 0) {
			for (int i = 0; i < mSelectContentList.size(); i++) {
				SelectRtaContent tempSc = mSelectContentList.get(i);
				if (sc != null && sc.codeString.equals(tempSc.codeString)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Built with the no-Looper Handler constructor during field initialisation on the main thread,
	 * so every case below runs on the UI thread; returning false lets Handler's own handleMessage
	 * run too.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case RTA_MULTI_CHOICE_ACTIVITY_MAX:
				HandlerToastUI.getHandlerToastUI(mContext, "最多只能选择" + MAX_SELECT_CITY
						+ "个城市");
				break;
			case SEND_EDIT_INTENT:
				// Codes are copied in selection order, so "cityCode" lists the cities in the order
				// they were added.
				ArrayList<String> cityCode = new ArrayList<String>();
				for (SelectRtaContent selectRtaContent : mSelectContentList) {
					cityCode.add(selectRtaContent.codeString);
				}
				Bundle bundle = new Bundle();
				bundle.putBoolean("editCity", true);
				bundle.putInt("posi", mCarPosition);
				bundle.putInt("enter", 1);
				bundle.putBoolean("mFlagEdit", true);
				bundle.putStringArrayList("cityCode", cityCode);
				bundle.putString("firstCityCode", mFirstSearchCityCodeString);
				IntentUtils.IntentRightToLeft(RTAMultiChoiceActivity.this,
						EditCarActivity.class, null, bundle);
				finish();
				break;
			case GET_CURRENT_CITY_RTA_FINISH: {
				if (mCustomWaitDialog != null) {
					mCustomWaitDialog.cancel();
					mCustomWaitDialog = null;
				}
				break;
			}
			case STATUS_POSITIONING_FAILED:
				if (mCustomWaitDialog != null) {
					mCustomWaitDialog.cancel();
					mCustomWaitDialog = null;
				}
				locatFailed("无法定位到您当前所在的城市");
				break;
			case STATUS_POSITIONING_SUCCESSED:
				Regeocoder regeocoder = (Regeocoder) msg.obj;
				// Rejects a null or empty city and the unknown-area address marker. A city ending
				// in "市" is stored without it, and its code may come back null.
				if (regeocoder == null || "".equals(regeocoder.city)
						|| "未知区域".equals(regeocoder.address)
						|| regeocoder.city == null) {
					locatFailed("无法定位到您当前所在的城市");
				} else {
					if (regeocoder.city.endsWith("市")) {
						mGetCityString = regeocoder.city.substring(0,
								regeocoder.city.length() - 1);
					} else {
						mGetCityString = regeocoder.city;
					}
					mGetCodeString = getCityCode(mGetCityString);
					locatSuccessed(mGetCityString);
				}
				break;
			// The city is added by changeMainCity first; setAutoLocatedCityList then finds it
			// already in the list and adds nothing. When the list is full, only changeMainCity
			// posts the limit message.
			case STATUS_POSITIONING_CHANGE_MAIN_CITY:
				mCurrentCityCodeString = (String) msg.obj;
				changeMainCity();
				if (mSelectContentList.size() < MAX_SELECT_CITY) {
					setAutoLocatedCityList();
				}
				break;
			// Reached when the located city is already listed; the dialog's OK button calls
			// setAutoLocatedCityList, which finds the code present and adds nothing.
			case STATUS_POSITIONING_CHANGE_MAIN_CITY_SELECTED:
				if (mCustomWaitDialog != null) {
					mCustomWaitDialog.cancel();
					mCustomWaitDialog = null;
				}
				String cityCodeString2 = (String) msg.obj;
				mCurrentCityCodeString = cityCodeString2;
				String cityName = getCity(cityCodeString2).name;
				CustomAlertDialog
						.getCustomAlertDialog(mContext,
								R.style.CustomDialog)
						.setTitle("温馨提示")
						.setMessage("定位到的城市 \"" + cityName + "\" 已经在选择的城市列表中啦！")
						.setOkButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// This acts on mCurrentCityCodeString, which this case sets to
								// the located city.
								setAutoLocatedCityList();
							}
						}).show();
				break;
			case RTA_MULTI_CHOICE_ACTIVITY_BACK:
				back();
				break;
			case SHOW_TOAST_MESSAGE:
				HandlerToastUI.getHandlerToastUI(mContext, (String) msg.obj);
				break;
			}
			return false;
		}
	});

	/**
	 * The view tag is read as an index into mHotCityList. If two cities came in through the
	 * intent, the first hot pick sets mFirstSearchCityCodeString to list entry 0, not to the hot
	 * city.
	 */
	private View.OnClickListener mTextViewOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int position = (Integer) view.getTag();
			City city = mHotCityList.get(position);
			String cityCode = city.code;
			if (isAlreadySelected(cityCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(
						SHOW_TOAST_MESSAGE, "该城市已经被选择了，不需要重复选择！"));
			} else {
				if (mSelectContentList.size() < MAX_SELECT_CITY) {
					mSelectContentList.add(getSelectRtaContentByCityCode(cityCode));
					setSelectedCityListView(mSelectContentList);
					if (null == mFirstSearchCityCodeString) {
						mFirstSearchCityCodeString = mSelectContentList
								.get(0).codeString;
					}
					mSelectGroupList.clear();
					mSelectGroupList.add("已选择的城市("
							+ mSelectContentList.size() + ")");
					autoBack();
				} else {
					mHandler.sendEmptyMessage(RTA_MULTI_CHOICE_ACTIVITY_MAX);
				}
			}
		}
	};

	/**
	 * Called after each successful add so the user returns to the province list.
	 */
	private void autoBack() {
		citySv.hide();
	}

	/**
	 * Exit path for the back key. With enter 1 and an empty list, a toast is shown and the
	 * activity stays open; with gotoEdit, finishing and the edit screen launch run through
	 * SEND_EDIT_INTENT.
	 */
	private void back() {
		if (mEnterFlag == 0) {
			Intent intent = new Intent();
			intent.putExtra("selectContent", (Serializable) mSelectContentList);
			setResult(RESULT_OK, intent);
			finish();
		} else if (1 == mEnterFlag) {

			if (0 == mSelectContentList.size()
					|| null == mSelectContentList) {
				HandlerToastUI.getHandlerToastUI(
						RTAMultiChoiceActivity.this.mContext,
						"请至少选择一个城市！");
			} else {
				Intent intent = new Intent();
				intent.putExtra("selectContent", (Serializable) mSelectContentList);
				if (gotoEdit) {
					finish();
					mHandler.sendEmptyMessage(SEND_EDIT_INTENT);
				} else {
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}
	}

}
