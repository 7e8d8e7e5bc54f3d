/*
 * Screen for choosing a province or prefecture city. The list header shows the located city and a
 * list of hot cities. Tapping a province with no sub-cities selects it; otherwise a sliding panel
 * of its cities opens. A selection ends the activity with a result Intent carrying name, code, lon
 * and lat, plus the province name and code at city level, and uploads the chosen code. Location is
 * requested on every resume. When the bundle's mustSelectCity is set, the cancel button is hidden
 * and the back key is blocked.
 */
package com.sohu.auto.helper.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.entitys.City;
import com.sohu.auto.helper.entitys.Regeocoder;
import com.sohu.auto.helper.location.amaplocation.AMapLocationHelper;
import com.sohu.auto.helper.modules.carbarn.HotCitiesSingleListAdapter;
import com.sohu.auto.helper.modules.carbarn.adapter.CityListAdapter;
import com.sohu.auto.helper.modules.carbarn.adapter.ProvincesListAdapter;
import com.sohu.auto.helper.modules.home.view.SideslipView;
import com.sohu.auto.helper.protocol.init.UploadRequest;
import com.sohu.auto.helper.utils.AVOSPushHelper;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helper.utils.ToolUtil;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 功能:城市选择界面
 */
public class CityListAcitivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Static across instances: onCreate sets it to true, and in this class only setCity clears it,
	 * so leaving by cancel or back keeps it true.
	 */
	public static AtomicBoolean isCityListActivityLaunched = new AtomicBoolean(false); // 全局引用
	
	private View listViewHead;

	private ListView provinceList;
	private ProvincesListAdapter provincesListAdapter;
	private ListView mHotListView;

	private ArrayList<City> mProvincesList;
	private ArrayList<City> mHotCityList;
	private ArrayList<ArrayList<City>> mCitiesList;
	private ArrayList<City> mCityList;
	/**
	 * Index of the province whose cities the sliding panel shows; cityItemListner pairs it with
	 * the tapped row id.
	 */
	private int currentGroupPosition;

	private SideslipView citySv;
	private ListView cityList;
	private TextView cityTileNme;
	private TextView closeTv;
	private ImageView hideIv;

	private ImageView iv_location_icon;
	private TextView localcityTv, localStatusTv;
	private LinearLayout localCityLll;

	/**
	 * Located city name with any trailing 市 removed, and its code; the code stays null until a
	 * location resolves, and addLocalCity returns early on null.
	 */
	private String mGetCityString;
	private String mGetCodeString;

	private boolean mustSelectCity = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag lives in a nested bundle under key "bundle"; if that bundle or the key is
		// absent, mustSelectCity stays false.
		Bundle intentBundle = getIntent().getBundleExtra("bundle");
		if (intentBundle != null) {
			mustSelectCity = intentBundle.getBoolean("mustSelectCity");
		}

		setContentView(R.layout.activity_city_selected_list);
		
		// Sets the flag to true only if it was false; if it is already true, this is a no-op.
		isCityListActivityLaunched.compareAndSet(false, true); // 设置activity已启动状态为已启动

		// The header must be inflated first because it owns mHotListView, which initDate fills;
		// the header is added before initDate sets the adapter.
		listViewHead = getListViewHead();

		provinceList = (ListView) findViewById(R.id.provinceList);
		provinceList.addHeaderView(listViewHead);

		citySv = (SideslipView) findViewById(R.id.citySv);
		citySv.setBackGroundColor(getResources().getColor(R.color.c_88000000));

		cityTileNme = (TextView) findViewById(R.id.titleTv);
		closeTv = (TextView) findViewById(R.id.closeTv);
		closeTv.setOnClickListener(this);

		cityList = (ListView) findViewById(R.id.cityList);

		hideIv = (ImageView) findViewById(R.id.hideIv);
		hideIv.setOnClickListener(this);

		// 初始化全国城市列表数据
		initDate();
		setTitleBar();
	}

	/**
	 * Uses the application's province and city lists by reference, so the City objects changed
	 * below are shared with the rest of the app.
	 */
	private void initDate() {
		// 省级列表
		mProvincesList = autoApplication.mProvincesList;
		// 地级列表
		mCitiesList = autoApplication.mCitiesList;

		// 热门城市
		getHotCity();
		// getHotCity must have run first, since the adapter takes mHotCityList as built there.
		HotCitiesSingleListAdapter adapter = new HotCitiesSingleListAdapter(mContext, mHotCityList, mTextViewOnClickListener);
		mHotListView.setAdapter(adapter);

		// 全国列表
		provincesListAdapter = new ProvincesListAdapter(this, mProvincesList, mCitiesList);
		provinceList.setAdapter(provincesListAdapter);
		provinceList.setOnItemClickListener(provinceItemListner);
	}

	private View getListViewHead() {
		View listViewHead = LayoutInflater.from(this).inflate(R.layout.activity_rta_multi_choice_head, null);

		localcityTv = (TextView) listViewHead.findViewById(R.id.localcityTv);
		iv_location_icon = (ImageView) listViewHead.findViewById(R.id.iv_location_icon);
		localStatusTv = (TextView) listViewHead.findViewById(R.id.localStatusTv);
		localCityLll = (LinearLayout) listViewHead.findViewById(R.id.localCityLll);
		localCityLll.setOnClickListener(this);

		mHotListView = (ListView) listViewHead.findViewById(R.id.hotCityList);

		return listViewHead;
	}

	/**
	 * 生成热门城市列表
	 */
	private void getHotCity() {
		// For each hot name in order, scans every province's cities; break leaves only the inner
		// loop, so a name found in two provinces is added twice. A match at province 3, city 5
		// stamps groupPosition 3 and childPosition 5 on the shared City, and saveCity later uses
		// them. The loop indexes mCitiesList by province index, so it needs at least as many city
		// lists as provinces.
		mHotCityList = new ArrayList<City>();
		for (int j = 0; j < AutoApplication.HOT_CITY.length; j++) {
			for (int i = 0; i < mProvincesList.size(); i++) {
				for (int k = 0; k < mCitiesList.get(i).size(); k++) {
					if (AutoApplication.HOT_CITY[j].equals(mCitiesList.get(i).get(k).name)) {
						City city = mCitiesList.get(i).get(k);
						city.groupPosition = i;
						city.childPosition = k;
						mHotCityList.add(city);
						break;
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so returning to the screen asks for a fresh location.
		autoLocate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the listener from the shared location helper so it cannot call back into a
		// destroyed activity.
		AMapLocationHelper.initAMapLocation(getApplicationContext()).unRegisterLocationListener(locationListener);
	}

	/**
	 * 自动定位
	 */
	private void autoLocate() {
		// A status of -1 is treated as no network, and location is not attempted.
		if (-1 != ToolUtil.netWorkStatus(mContext)) {// 判断网络是否可用
			locating();
			getCurrentCityRta();
		} else {
			locatFailed(getString(R.string.err_net));
		}
	}

	/**
	 * 定位中变更字段
	 */
	private void locating() {
		iv_location_icon.setVisibility(View.GONE);
		localcityTv.setVisibility(View.GONE);
		localStatusTv.setText("定位中...");
	}

	/**
	 * 定位成功
	 * 
	 * @param selectedCity
	 */
	private void locatSuccessed(String selectedCity) {
		iv_location_icon.setVisibility(View.VISIBLE);
		localcityTv.setVisibility(View.VISIBLE);
		localcityTv.setText(selectedCity);
		localStatusTv.setVisibility(View.GONE);
	}

	/**
	 * 定位失败
	 * 
	 * @param errMsg
	 */
	private void locatFailed(String errMsg) {
		iv_location_icon.setVisibility(View.GONE);
		localcityTv.setVisibility(View.GONE);
		localStatusTv.setText(errMsg);
	}

	private void setTitleBar() {
		TitleNavBarView rtaMultiChoiceNavBarView = (TitleNavBarView) findViewById(R.id.rtaMultiChoiceNavBarView);
		rtaMultiChoiceNavBarView.setMessage("城市选择");
		if (!mustSelectCity) {//必选城市无需取消功能
			rtaMultiChoiceNavBarView.setCancelButton("", -1, new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (mustSelectCity) {
						HandlerToastUI.getHandlerToastUI(mContext,"请选择一个城市！");
					} else {
						closeActivity(CityListAcitivity.class
								.getName());
					}
				}
			});
		}
	}

	private AMapLocationListener locationListener;

	/**
	 * 获取当前定位城市
	 */
	private void getCurrentCityRta() {
		// Drops the listener from any earlier resume before making a new one, so repeated resumes
		// do not stack callbacks.
		AMapLocationHelper.initAMapLocation(getApplicationContext()).unRegisterLocationListener(locationListener);
		locationListener = new AMapLocationListener() {

			@Override
			public void onLocationChanged(AMapLocation aMapLocation) {
				if (aMapLocation != null) {
					Log.i("高德定位 " + CityListAcitivity.class.getName(), aMapLocation.getAddress());
				}
				// An error code of 0 marks a successful fix; a null location or any other code
				// shows the failure text.
				if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
					Regeocoder getRegeocoder = new Regeocoder();
					getRegeocoder.address = aMapLocation.getAddress();
					getRegeocoder.city = aMapLocation.getCity();
					getRegeocoder.province = aMapLocation.getProvince();
					setRegeocoder(getRegeocoder);

					autoApplication.aMapLocation = aMapLocation;
				} else {
					locatFailed("无法定位到您当前所在的城市");
				}
				// Stops after the first callback, so each resume yields a single fix.
				AMapLocationHelper.initAMapLocation(getApplicationContext()).stopLocation();
				if (aMapLocation != null) {
					// The coordinates go to the push helper whenever the location object is
					// non-null, even if its error code was non-zero.
					AVOSPushHelper.getInstance(CityListAcitivity.this).setLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude());
				}

			}
		};
		AMapLocationHelper.initAMapLocation(getApplicationContext()).setLocationListener(locationListener);
		AMapLocationHelper.initAMapLocation(getApplicationContext()).startLocation();
	}

	/**
	 * 得到定位回调设置界面
	 * 
	 * @param getRegeocoder
	 */
	private void setRegeocoder(Regeocoder getRegeocoder) {
		// A null Regeocoder, a null or empty city, or the address 未知区域 all count as failure; the
		// null check on city comes before endsWith uses it.
		if (getRegeocoder == null || "".equals(getRegeocoder.city) || "未知区域".equals(getRegeocoder.address) || getRegeocoder.city == null) {
			locatFailed("无法定位到您当前所在的城市");
		} else {
			// For example, 杭州市 becomes 杭州 before the code lookup and display.
			if ((getRegeocoder.city).endsWith("市")) {
				mGetCityString = (getRegeocoder.city).substring(0, (getRegeocoder.city).length() - 1);
			} else {
				mGetCityString = getRegeocoder.city;
			}
			mGetCodeString = getCityCode(mGetCityString);
				
			locatSuccessed(mGetCityString);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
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
	 * 选择定位到的城市
	 */
	private void addLocalCity() {
		// localcityTv is hidden while locating and on failure, and only locatSuccessed shows it,
		// so its visibility marks whether a located city exists.
		if (localcityTv.getVisibility() == View.GONE) {
			HandlerToastUI.getHandlerToastUI(mContext,"城市定位失败");
		} else {
			if (mGetCodeString == null) {
				return;
			}
			City historyCity = getCity(mGetCodeString);
			// Calls setCity directly, so the restricted-province check in saveCity does not apply
			// to the located city.
			setCity(historyCity.groupPosition, historyCity.childPosition);
		}
	}

	/**
	 * 根据城市编码取得城市信息
	 * 
	 * @param code
	 */
	private City getCity(String code) {
		// Scans the first mProvincesCount provinces and returns the first City whose code matches,
		// with its positions stamped on it; it returns null if nothing matches.
		City getCity = null;
		for (int counter = 0; counter < autoApplication.mProvincesCount; counter++) {
			for (int counter1 = 0; counter1 < autoApplication.mCitiesList.get(counter).size(); counter1++) {
				if (autoApplication.mCitiesList.get(counter).get(counter1).code.equals(code)) {
					getCity = autoApplication.mCitiesList.get(counter).get(counter1);
					getCity.groupPosition = counter;
					getCity.childPosition = counter1;
					break;
				}
			}

			if (getCity != null) {
				break;
			}
		}

		return getCity;
	}

	private AdapterView.OnItemClickListener provinceItemListner = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// The row id is used as the province index; the header row reports a negative id and
			// is ignored.
			int groupPosition = (int) id;
			if (groupPosition < 0) {
				return;
			}
			TextView getTV = (TextView) view.findViewById(R.id.groupTextView);
			String provinecsName = getTV.getText().toString();

			City provinces = mProvincesList.get(groupPosition);
			// A province with no sub-cities is chosen directly, and childPosition -1 tells setCity
			// to return province-level data.
			if (0 == provinces.djsCount) {
				saveCity(groupPosition,-1);
			} else {// 展开列表
				showCitySv(provinecsName, (int) id);
			}

		}
	};
	private android.view.View.OnClickListener mTextViewOnClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The view's tag is read as an index into mHotCityList.
			int position=(Integer) view.getTag();
			City cityInfo = mHotCityList.get(position);
			saveCity(cityInfo.groupPosition, cityInfo.childPosition);
		}
	};
	private AdapterView.OnItemClickListener cityItemListner = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			int childPosition = (int) id;
			saveCity(currentGroupPosition,childPosition);
		}

	};

	/**
	 * Remembers the province so a later tap in the panel can be resolved, and builds a new adapter
	 * for that province's cities each time.
	 */
	private void showCitySv(String titleName, int position) {
		currentGroupPosition = position;
		cityTileNme.setText(titleName);
		mCityList = mCitiesList.get(position);

		CityListAdapter adapter = new CityListAdapter(this, mCityList);
		cityList.setAdapter(adapter);
		cityList.setOnItemClickListener(cityItemListner);

		citySv.show();
	}

	/**
	 * Selections in three listed province codes only show a toast and leave the screen open; all
	 * others go on to setCity. This covers list and hot-city taps.
	 */
	private void saveCity(int groupPosition,int childPosition) {
		if (mProvincesList.get(groupPosition).code.equals("710000") || mProvincesList.get(groupPosition).code.equals("810000") || mProvincesList.get(groupPosition).code.equals("820000")) {
			HandlerToastUI.getHandlerToastUI(mContext,"该地区尚无相关数据，请选择其他地区再试");
		}else{
			setCity(groupPosition, childPosition);
		}
	}
	/**
	 * childPosition -1 selects the province branch; any other value reads that city from
	 * mCitiesList under the same group index.
	 */
	private void setCity(int groupPosition, int childPosition) {
		Intent contactsIntent = new Intent();
		Bundle bunde = new Bundle();
		if (-1==childPosition) {// 省级
			bunde.putString("name", mProvincesList.get(groupPosition).name);
			bunde.putString("code", mProvincesList.get(groupPosition).code);
			bunde.putDouble("lon", mProvincesList.get(groupPosition).lon);
			bunde.putDouble("lat", mProvincesList.get(groupPosition).lat);
			contactsIntent.putExtras(bunde);
			
			sendLocationInfo(mProvincesList.get(groupPosition).code);
		} else {// 地级
			bunde.putString("provinces", mProvincesList.get(groupPosition).name);
			bunde.putString("provCode", mProvincesList.get(groupPosition).code);
			bunde.putString("name", mCitiesList.get(groupPosition).get(childPosition).name);
			bunde.putString("code", mCitiesList.get(groupPosition).get(childPosition).code);
			bunde.putDouble("lon", mCitiesList.get(groupPosition).get(childPosition).lon);
			bunde.putDouble("lat", mCitiesList.get(groupPosition).get(childPosition).lat);
			contactsIntent.putExtras(bunde);
			
			sendLocationInfo(mCitiesList.get(groupPosition).get(childPosition).code);
		}
		
		// The flag is cleared before finishing, so the next launch can set it again.
		isCityListActivityLaunched.set(false); // 设置activity已启动状态为未启动状态
		// Finishes with result code -1, the value of Activity.RESULT_OK, and passes the extras
		// built above.
		IntentUtils.finishLeftToRight(this, -1, contactsIntent);
	}

	
	private void sendLocationInfo(String cityCode) {
		// An empty user id is sent as 0, for example "" becomes 0L; Long.parseLong throws on a
		// token that is not a decimal number.
		String token = ClientSession.getInstance().getNewuserid();
		if (StringUtils.isEmpty(token)) {
			token = "0";
		}
		// The request is sent and its reply is ignored; the selection does not depend on the
		// upload succeeding.
		ClientSession.getInstance().asynGetResponse(new UploadRequest(ClientSession.getInstance().IMEI, Long.parseLong(token), 2, null, cityCode), new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
			}
		}, null, null);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When a city is required, the back key is consumed with a toast, so the user must pick a
		// city to leave.
		if (keyCode == KeyEvent.KEYCODE_BACK && mustSelectCity) {
			Toast.makeText(mContext, "请选择一个城市！", Toast.LENGTH_SHORT).show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
