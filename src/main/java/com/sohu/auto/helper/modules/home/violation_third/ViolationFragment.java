/*
 * Drives a home screen that shows the current city, a header and a pull-to-refresh list of
 * promotions, and runs traffic-violation queries for the user's cars one at a time. Network
 * callbacks and timers post to one handler, which refreshes the view (1), queries the next car
 * (2), handles a pull-down refresh (3) or ends a refresh (4). State is shared through the
 * application object: the city name and code, the car list and the promotion list that the adapter
 * reads. Locating the device or picking a city feeds getLocationInfo, which stores the city and
 * then reloads weather, restrictions, promotions and banners.
 */
package com.sohu.auto.helper.modules.home.violation_third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.CityListAcitivity;
import com.sohu.auto.helper.base.dialog.AutoLocationDialog;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.pullview.PullToRefreshBase;
import com.sohu.auto.helper.base.view.pullview.PullToRefreshListView;
import com.sohu.auto.helper.entitys.Article;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.Regeocoder;
import com.sohu.auto.helpernew.entity.RestrictionResult;
import com.sohu.auto.helper.entitys.newentity.NewWeather;
import com.sohu.auto.helper.location.amaplocation.AMapLocationHelper;
import com.sohu.auto.helper.modules.carbarn.AddCarActivity;
import com.sohu.auto.helper.modules.home.NewViolationActivity;
import com.sohu.auto.helper.network.AppHomeNetWork;
import com.sohu.auto.helper.protocol.carbarn.ListCarRequest;
import com.sohu.auto.helper.protocol.carbarn.ListCarResponse;
import com.sohu.auto.helper.protocol.init.UploadRequest;
import com.sohu.auto.helper.protocol.news.InboxNewsRequest;
import com.sohu.auto.helper.protocol.news.InboxNewsResponse;
import com.sohu.auto.helper.protocol.peccany.GetCityResponse;
import com.sohu.auto.helper.protocol.template.GetNewShowTemplateResponse;
import com.sohu.auto.helper.protocol.violation_third.BannersRequest;
import com.sohu.auto.helper.protocol.violation_third.BannersResponse;
import com.sohu.auto.helper.protocol.violation_third.PromotionsRequest;
import com.sohu.auto.helper.protocol.violation_third.PromotionsResponse;
import com.sohu.auto.helper.utils.AVOSPushHelper;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.ResponseMsgUtils;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helper.utils.ToolUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ViolationFragment extends Fragment implements View.OnClickListener {

	private BaseActivity baseActivity;

	private View contentView;
	private AutoApplication autoApplication;

	private TextView cityTv;
	private LinearLayout cityLl;
	private ImageView addCarBtn;

	private PullToRefreshListView myListView;
	private ListView myReaListView;
	private HeaderView headerView;
	private MyListAdapter myListAdapter;
	private LinearLayout listFooterloadingLl;
	private List<Car> myCarArrayList = new ArrayList<Car>();

	private static final int ADDCARREQUESTCODE = 0;

	private ArrayList<PromotionsResponse.PromotionEntity> promotions = new ArrayList<PromotionsResponse.PromotionEntity>();
	/**
	 * A pull-down waits 500 ms and then goes through message 3; a pull-up loads another page only
	 * when the shown promotion count is a non-zero multiple of 10.
	 */
	private PullToRefreshBase.OnRefreshListener2 onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			mHandler.sendEmptyMessageDelayed(3, 500);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// A count of 20 asks for more; a count of 23 or 0 is taken as the end, so message 4
			// just closes the refresh.
			if (((autoApplication.promotionEntities.size() == 0) || ((autoApplication.promotionEntities.size() % 10) != 0))) {
				mHandler.sendEmptyMessage(4);
			} else {
				listFooterloadingLl.setVisibility(View.VISIBLE);
				getPromotion();
			}
		}
	};

	/**
	 * The handler holds the fragment weakly, so messages that arrive after the fragment is gone
	 * are dropped instead of keeping it alive.
	 */
	private final MyHandler mHandler = new MyHandler(this);

	private static class MyHandler extends Handler {
		private final WeakReference<ViolationFragment> mViolationFragment;

		public MyHandler(ViolationFragment violationFragment) {
			mViolationFragment = new WeakReference<ViolationFragment>(violationFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			ViolationFragment violationFragment = mViolationFragment.get();
			if (violationFragment != null) {
				switch (msg.what) {
				case 1:
					violationFragment.updateView();
					break;
				case 2:
					violationFragment.queryCar();
					break;
				case 3: {
					// A pull-down during a running car query only closes the spinner; otherwise it
					// clears the promotions so they reload from offset 0, and restarts all car
					// queries.
					if (violationFragment.isQueryIng()) {
						violationFragment.myListView.onRefreshComplete();
					} else {
						violationFragment.promotions.clear();
						violationFragment.getPromotion();
						violationFragment.getBanners();
						violationFragment.queryCarViolate();
					}
				}
					break;
				case 4: {
					violationFragment.myListView.onRefreshComplete();
					violationFragment.listFooterloadingLl.setVisibility(View.GONE);
				}
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		baseActivity = (BaseActivity) activity;
		// The header is built here, before onCreateView adds it to the list.
		headerView = new HeaderView(baseActivity);
		autoApplication = baseActivity.autoApplication;
	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			// Re-syncs the city and car list each time the screen comes back, since another screen
			// may have changed either.
			updateView(baseActivity);
			if (!TextUtils.isEmpty(autoApplication.sAdminCode)) {
				headerView.requestMaintenanceStatus(baseActivity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		contentView = inflater.inflate(R.layout.earlierhome_fragment_violation, container, false);

		addCarBtn = (ImageView) contentView.findViewById(R.id.addCarBtn);
		addCarBtn.setOnClickListener(this);

		myListView = (PullToRefreshListView) contentView.findViewById(R.id.myListView);
		myListView.setHeaderLogoVisible(true);
		// BOTH enables pull-down refresh and pull-up paging.
		myListView.setMode(PullToRefreshBase.Mode.BOTH);
		myListView.setOnRefreshListener(onRefreshListener2);

		myReaListView = myListView.getRefreshableView();
		myReaListView.setDividerHeight(0);

		myReaListView.addHeaderView(headerView);
		myReaListView.addFooterView(getFooterView());

		try {
			// The adapter reads the application's shared promotion list, which updateView()
			// refills from this fragment's own promotions list.
			myListAdapter = new MyListAdapter(baseActivity, autoApplication.promotionEntities);
			myReaListView.setAdapter(myListAdapter);

			cityTv = (TextView) contentView.findViewById(R.id.cityTv);
			cityLl = (LinearLayout) contentView.findViewById(R.id.cityLl);
			cityLl.setOnClickListener(this);

			getMyCarList();
			getCurrentCity();
			mHandler.sendEmptyMessage(1);
			// Weather is fetched only when a city name is already known; otherwise it follows once
			// a city is set through getLocationInfo.
			if (!StringUtils.isEmpty(autoApplication.sAdminName)) {
				getWeather();
			}

			getBanners();
			getNewShowTemplate(null);
		} catch (Exception e) {
		}
		return contentView;
	}

	private View getFooterView() {
		View view = LayoutInflater.from(baseActivity).inflate(R.layout.view_violation_fragment_list_footer, null);
		listFooterloadingLl = (LinearLayout) view.findViewById(R.id.listFooterloadingLl);
		return view;
	}

	/**
	 * Runs on the handler thread via message 1; it also copies the loaded promotions into the
	 * adapter's list, so results show only after this message.
	 */
	private void updateView() {

		cityTv.setText(autoApplication.sAdminName);

		if (headerView != null) {
			headerView.updataView(baseActivity, this);
		}

		if (myListAdapter != null) {
			autoApplication.promotionEntities.clear();
			autoApplication.promotionEntities.addAll(promotions);
			myListAdapter.notifyDataSetChanged();
		}

		// When the car count differs, myQueryCar copies the list and calls back here; the sizes
		// then match, so the recursion stops after one round.
		if (autoApplication.sCarArrayList != null && myCarArrayList.size() != autoApplication.sCarArrayList.size()) {
			myQueryCar();
		}
	}

	public void updateView(BaseActivity baseActivity) {
		try {
			this.baseActivity = baseActivity;

			mHandler.sendEmptyMessage(1);

			// The label is empty before the first refresh, so a fresh screen skips this; later, a
			// city changed elsewhere is stored again and its data reloaded.
			String city = cityTv.getText() == null ? "" : cityTv.getText().toString();
			if (!StringUtils.isEmpty(city) && !city.equals(autoApplication.sAdminName)) {
				getLocationInfo(autoApplication.sAdminName, autoApplication.sAdminCode);
			}

			if (autoApplication.sCarArrayList != null && myCarArrayList.size() != autoApplication.sCarArrayList.size()) {
				myQueryCar();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cars new since the last copy get queryStatus 0, which marks them for the sequential query
	 * chain started by message 2.
	 */
	private void myQueryCar() {
		for (int i = 0; i < autoApplication.sCarArrayList.size(); i++) {
			Car car = autoApplication.sCarArrayList.get(i);
			if (!myCarArrayList.contains(car)) {
				car.queryStatus = 0;
			}
		}
		myCarArrayList.clear();
		myCarArrayList.addAll(autoApplication.sCarArrayList);

		updateView();
		mHandler.sendEmptyMessage(2);
	}

	/**
	 * More than three cars are refused with a toast; otherwise every car is reset to status 0 and
	 * the chain starts.
	 */
	private void queryCarViolate() {
		List<Car> carList = autoApplication.sCarArrayList;

		if (carList == null || carList.size() == 0) {
			mHandler.sendEmptyMessage(4);
		} else if (isQueryIng()) {
			mHandler.sendEmptyMessage(4);
		} else if (autoApplication.sCarArrayList.size() > 3) {
			mHandler.sendEmptyMessage(4);
			HandlerToastUI.getHandlerToastUI(baseActivity, baseActivity.getResString(R.string.more_car_err));
		} else if (carList == null || carList.size() == 0) {
			mHandler.sendEmptyMessage(4);
		} else {
			for (int i = 0; i < carList.size(); i++) {
				carList.get(i).queryStatus = 0;
			}
			mHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * 是否正在查询
	 */
	private boolean isQueryIng() {
		// Status 0 means waiting and 1 means running; any car in either state counts as a query in
		// progress.
		boolean isQueryIng = false;
		List<Car> carList = autoApplication.sCarArrayList;
		if (carList != null && carList.size() != 0) {
			for (int i = 0; i < carList.size(); i++) {
				Car car = carList.get(i);
				if (car.queryStatus == 0 || car.queryStatus == 1) {
					isQueryIng = true;
				}
			}
		}
		return isQueryIng;
	}

	/**
	 * Takes only the first waiting car, marks it running and starts its search; onFinish posts
	 * message 2 after 500 ms, so cars are searched one after another until none is waiting.
	 */
	private void queryCar() {
		List<Car> carList = autoApplication.sCarArrayList;
		Car car = null;
		if (carList != null && carList.size() != 0) {
			for (int i = 0; i < carList.size(); i++) {
				if (carList.get(i).queryStatus == 0) {
					car = carList.get(i);
					car.queryStatus = 1;
					break;
				}
			}
		}
		updateView();
		if (car == null) {
			mHandler.sendEmptyMessage(4);
		} else {
			car.setLastSearchTime(System.currentTimeMillis());
			SearchPeccany searchPeccany = new SearchPeccany(baseActivity, car, new SearchPeccany.SearchPeccanyListener() {

				@Override
				public void onFinish() {
					mHandler.sendEmptyMessageDelayed(2, 500);
				}
			});
			searchPeccany.start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the listener from the shared location helper, which would otherwise keep a
		// reference to this fragment.
		AMapLocationHelper.initAMapLocation(baseActivity.getApplicationContext()).unRegisterLocationListener(locationListener);
	}

	private AMapLocationListener locationListener;

	private void getCurrentCity() {
		// Drops any earlier listener first, so repeated calls do not stack listeners on the shared
		// helper.
		AMapLocationHelper.initAMapLocation(getContext().getApplicationContext()).unRegisterLocationListener(locationListener);
		locationListener = new AMapLocationListener() {

			@Override
			public void onLocationChanged(AMapLocation aMapLocation) {
				// Error code 0 means a usable fix; anything else falls back to the stored or
				// manually chosen city.
				if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
					if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
						Regeocoder regeocoder = new Regeocoder();
						regeocoder.address = aMapLocation.getAddress();
						regeocoder.city = aMapLocation.getCity();
						regeocoder.province = aMapLocation.getProvince();
						saveCurrentCity(regeocoder);
						autoApplication.aMapLocation = aMapLocation;
						AVOSPushHelper.getInstance(getActivity()).setLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude());

					}
				} else {
					getLocationErr();
				}

				// Location stops after the first callback, so each call yields a single fix.
				AMapLocationHelper.initAMapLocation(getContext().getApplicationContext()).stopLocation();
			}
		};
		AMapLocationHelper.initAMapLocation(getContext().getApplicationContext()).setLocationListener(locationListener);

		AMapLocationHelper.initAMapLocation(getContext().getApplicationContext()).startLocation();
	}

	private void getLocationErr() {

		// Forces a city choice when none is stored and the city list is not already open, or when
		// the stored name is empty; otherwise the stored city is applied again.
		if (((!CityListAcitivity.isCityListActivityLaunched.get()) && StringUtils.isEmpty(autoApplication.sAdminCode)) || StringUtils.isEmpty(autoApplication.sAdminName)) {

			Log.d("toCityList=====", autoApplication.sAdminCode + ":" + autoApplication.sAdminName);

			Bundle bundle = new Bundle();
			bundle.putBoolean("mustSelectCity", true);
			IntentUtils.IntentRightToLeft(baseActivity, CityListAcitivity.class, 6, bundle);

		} else {
			getLocationInfo(autoApplication.sAdminName, autoApplication.sAdminCode);
		}

	}

	/**
	 * Strips a trailing 市 from the name, stores name and code in memory and in settings, tells the
	 * push helper and the server, then refreshes and reloads all city data.
	 */
	private void getLocationInfo(String cityString, String codeString) {

		if (cityString.endsWith("市")) {
			cityString = cityString.substring(0, cityString.length() - 1);
		}

		autoApplication.sAdminCode = codeString;
		autoApplication.sAdminName = cityString;
		autoApplication.sSettingsUtil.putString("adminCode", codeString);
		autoApplication.sSettingsUtil.putString("adminName", cityString);

		AVOSPushHelper.getInstance(getActivity()).setCityCode(codeString);

		sendLocationInfo(codeString);

		mHandler.sendEmptyMessage(1);

		getWeather();

	}

	/**
	 * 上传地址到服务器
	 * 
	 * @param code
	 */
	private void sendLocationInfo(final String code) {
		// An empty user id is sent as 0 so Long.parseLong gets a number; the request uses type 2
		// with the city code and no car list.
		String said = ClientSession.getInstance().getNewuserid();
		if (StringUtils.isEmpty(said)) {
			said = "0";
		}
		ClientSession.getInstance().asynGetResponse(new UploadRequest(ClientSession.getInstance().IMEI, Long.parseLong(said), 2, null, code),
				new IResponseListener() {

					@Override
					public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {

					}
				}, null, null);
	}

	/**
	 * Last city codes for which banners and promotions were loaded, used to skip repeat banner
	 * requests and to reset paging when the city changes.
	 */
	private String cityCodeTmp = "";
	private String promotionCityCode = "";

	private void saveCurrentCity(Regeocoder regeocoder) {

		// A result counts only with a non-null, non-empty city and an address other than the
		// unknown-area marker.
		if (regeocoder != null && !"".equals(regeocoder.city) && !"未知区域".equals(regeocoder.address) && regeocoder.city != null) {
			String mGetCityString = null;
			String mGetCodeString = null;
			if (regeocoder.city.endsWith("市")) {
				mGetCityString = regeocoder.city.substring(0, regeocoder.city.length() - 1);
			} else {
				mGetCityString = regeocoder.city;
			}
			// A null code means the located city has no known code, so the user is sent to pick
			// one.
			mGetCodeString = baseActivity.getCityCode(mGetCityString);

			if (mGetCodeString == null) {
				getLocationErr();
			} else if (mGetCodeString != null && !mGetCodeString.equals(autoApplication.sAdminCode)) {
				if (!autoApplication.sAdminCode.equals("")) {
					final String message = String.format(baseActivity.getString(R.string.current_city), mGetCityString);
					final String cityString = mGetCityString;
					final String codeString = mGetCodeString;
					AutoLocationDialog.getAutoLocationDialog(baseActivity, R.style.CustomDialog).setMessage(message).setOkButton(null, -1, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							getLocationInfo(cityString, codeString);
							headerView.requestMaintenanceStatus(getActivity());
						}
					}).setCancelButton(null, -1, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					}).show();
				} else {
					getLocationInfo(mGetCityString, mGetCodeString);
				}
			}

		} else {
			// A failed fix is reported only when no city is stored at all; with a stored city it
			// is ignored.
			if (autoApplication.sAdminCode.equals("")) {
				Toast.makeText(baseActivity, "定位失败！", Toast.LENGTH_LONG).show();
				getLocationErr();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.addCarBtn: {
			addCar("mAddCarButton");
		}
			break;
		case R.id.cityLl: {
			startCityListAcitivity();
		}
			break;
		default:
			break;
		}
	}

	private void startCityListAcitivity() {
		Bundle bundle = new Bundle();
		// Passes the current name and code to the city list; the choice returns through
		// onActivityResult with request code 6.
		bundle.putString("city", autoApplication.sAdminName);
		bundle.putString("code", autoApplication.sAdminCode);
		IntentUtils.IntentRightToLeft(baseActivity, CityListAcitivity.class, 6, bundle);
	}

	/**
	 * Besides weather, this reloads restrictions, promotions and banners for the current code, so
	 * one call refreshes everything tied to the city.
	 */
	private void getWeather() {
		getVehicleLimit();
		getPromotion();
		getBanners();
		AppHomeNetWork.getInstance().getTodayWeather(autoApplication.sAdminCode, new retrofit.Callback<NewWeather>() {

			@Override
			public void success(NewWeather newWeather, Response response) {
				autoApplication.todayWeather = newWeather;
				mHandler.sendEmptyMessage(1);
			}

			@Override
			public void failure(RetrofitError error) {
				// Any failure still posts a refresh so the view shows whatever is cached.
				if (error != null) {
					mHandler.sendEmptyMessage(1);
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 6 is the city list.
		if (6 == requestCode && Activity.RESULT_OK == resultCode) {
			String mCityString = data.getExtras().getString("name");
			String mCodeCityString = data.getExtras().getString("code");
			getLocationInfo(mCityString, mCodeCityString);
		} else {
			// An added car with the isWZCX flag and a valid posi index opens its violation screen
			// at once and skips the refresh below.
			if (requestCode == ADDCARREQUESTCODE && resultCode == Activity.RESULT_OK) {
				boolean isWZCX = data.getBooleanExtra("isWZCX", false);
				int position = data.getExtras().getInt("posi", -1);
				if (isWZCX && -1 != position) {
					goViolationActivity(autoApplication.sCarArrayList.get(position), position);
					return;
				}
			}
			if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
				mHandler.sendEmptyMessage(1);
				queryCar();
			} else {
				// Request code 2 is the violation screen started by goViolationActivity; on return
				// it toasts a tip for exactly one car or the limit message for more than three.
				if (requestCode == 2 && autoApplication.sCarArrayList.size() == 1) {
					HandlerToastUI.getHandlerToastUI(baseActivity, baseActivity.getResString(R.string.car_search_tip));
				}
				if (requestCode == 2 && autoApplication.sCarArrayList.size() > 3) {
					HandlerToastUI.getHandlerToastUI(baseActivity, baseActivity.getResString(R.string.more_car_err));
				}
				mHandler.sendEmptyMessage(1);
			}
		}
	}

	public void goViolationActivity(Car car, int position) {
		// With no stored results and no network, the user gets a network error instead of an empty
		// screen.
		if (car.peccancyList.size() == 0 && -1 == ToolUtil.netWorkStatus(baseActivity)) {
			HandlerToastUI.getHandlerToastUI(baseActivity, getString(R.string.err_net));
		} else if (car.cityCode != null) {
			MobclickAgent.onEvent(baseActivity, "wzcx_home_see_violation", "LinearLayoutForListView");

			Intent intent = new Intent(baseActivity, NewViolationActivity.class);
			intent.putExtra("carPosition", position);
			// The first city code comes from the car's cityCode array at its cityPosition index.
			intent.putExtra("firstCityCode", car.cityCode[car.cityPosition]);
			baseActivity.startActivityForResult(intent, 2);
		} else {
			HandlerToastUI.getHandlerToastUI(baseActivity, getString(R.string.car_info_error));
		}
	}

	private void getVehicleLimit() {
		// Asks for restrictions for the current city code with 14 and null as the other arguments;
		// success and failure both post message 1.
		com.sohu.auto.helpernew.network.service.AppHomeNetWork.getInstance().getRestrictions(autoApplication.sAdminCode, 14, null, new retrofit.Callback<RestrictionResult>() {

			@Override
			public void success(RestrictionResult restrictionResult, Response response) {
				autoApplication.mRestrictionResult = restrictionResult;
				ResponseMsgUtils.d(getActivity(), response);
				mHandler.sendEmptyMessage(1);
			}

			@Override
			public void failure(RetrofitError error) {
				ResponseMsgUtils.d(getActivity(), error);
				mHandler.sendEmptyMessage(1);
			}
		});
	}

	private void getBanners() {
		// Banners are requested only when the city code differs from the last one requested, so a
		// pull-down in the same city keeps the current banners.
		if (!cityCodeTmp.equals(autoApplication.sAdminCode)) {
			cityCodeTmp = autoApplication.sAdminCode;
			ClientSession.getInstance().asynGetResponse(new BannersRequest(autoApplication.sAdminCode), new IResponseListener() {

				@Override
				public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
					// The shared banner list is replaced as a whole, not merged.
					BannersResponse bannersResponse = (BannersResponse) response;
					autoApplication.bannerList.clear();
					autoApplication.bannerList.addAll(bannersResponse.getBannerList());
					mHandler.sendEmptyMessage(1);
				}
			}, new IErrorListener() {

				@Override
				public void onError(ErrorResponse arg0, BaseHttpRequest arg1, ControlRunnable arg2) {
					if (arg0 != null) {
						mHandler.sendEmptyMessage(1);
					}

				}
			}, null);

		}
	}

	public void addCar(String from) {
		// No network means no analytics event and no screen change.
		if (-1 == ToolUtil.netWorkStatus(baseActivity)) {
			HandlerToastUI.getHandlerToastUI(baseActivity, getString(R.string.err_net));
			return;
		}

		if (from.equals("mAddCarLayout")) {
			MobclickAgent.onEvent(baseActivity, "wzcx_home_add_firstcar", "button");
		} else if (from.equals("mAddCarButton")) {
			MobclickAgent.onEvent(baseActivity, "wzcx_home_add_car", "button");
		}

		// The province and city lists are loaded before the add-car screen opens, then
		// startAddCarActivity runs from the response.
		if (autoApplication.mProvincesList == null) {
			autoApplication.GetCityList(new IResponseListener() {
				@Override
				public void onResponse(BaseHttpResponse arg0, BaseHttpRequest arg1, ControlRunnable arg2) {
					GetCityResponse getCityResponse = (GetCityResponse) arg0;
					autoApplication.mProvincesList = getCityResponse.mProvincesList;
					autoApplication.mCitiesList = getCityResponse.mCitiesList;
					autoApplication.mProvincesCount = autoApplication.mProvincesList.size();
					startAddCarActivity();
				}
			}, new IErrorListener() {

				@Override
				public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
					if (errorResponse != null) {
						HandlerToastUI.getHandlerToastUI(baseActivity, errorResponse.getErrorDesc());
					}
				}
			}, true);
		} else {
			startAddCarActivity();
		}
	}

	private void startAddCarActivity() {
		// The template must exist and have non-empty basic params and city mappings; if not, it is
		// fetched and the screen opens only if the new one passes the same check.
		if (autoApplication.mNewShowTemplate == null || autoApplication.mNewShowTemplate.newBasicParams.size() == 0 || autoApplication.mNewShowTemplate.newCityMappings.size() == 0) {
			getNewShowTemplate(new IResponseListener() {
				@Override
				public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
					if (autoApplication.mNewShowTemplate != null && autoApplication.mNewShowTemplate.newBasicParams.size() != 0 && autoApplication.mNewShowTemplate.newCityMappings.size() != 0) {
						Bundle bundle = new Bundle();
						bundle.putBoolean("isWZCX", true);
						IntentUtils.IntentRightToLeft(baseActivity, AddCarActivity.class, ADDCARREQUESTCODE, bundle);
					}
				}
			});
		} else {
			Bundle bundle = new Bundle();
			bundle.putBoolean("isWZCX", true);
			IntentUtils.IntentRightToLeft(baseActivity, AddCarActivity.class, ADDCARREQUESTCODE, bundle);
		}
	}

	private void getNewShowTemplate(final IResponseListener iResponseListener) {
		autoApplication.getNewShowTemplate(new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
				// The template is stored before the optional listener runs, so that listener sees
				// the new value.
				autoApplication.mNewShowTemplate = ((GetNewShowTemplateResponse) response).mNewShowTemplate;
				if (iResponseListener != null) {
					iResponseListener.onResponse(response, request, currentThread);
				}
			}
		}, new IErrorListener() {
			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
				/** 网络返回的错误异常 */
				if (errorResponse != null) {
					HandlerToastUI.getHandlerToastUI(baseActivity, errorResponse.getErrorDesc());
				}
			}
		}, false);
	}

	private void getPromotion() {
		// Without a city code there is nothing to query, so the city fallback runs instead.
		if (StringUtils.isEmpty(autoApplication.sAdminCode)) {
			getLocationErr();
		} else {
			// A new city code clears the loaded promotions, so paging starts again from offset 0.
			if (!promotionCityCode.equals(autoApplication.sAdminCode)) {
				promotionCityCode = autoApplication.sAdminCode;
				promotions.clear();
			}
			// The offset is the count already loaded; for example, 10 loaded items ask for the
			// page after them.
			ClientSession.getInstance().asynGetResponse(new PromotionsRequest(autoApplication.sAdminCode, promotions.size()), new IResponseListener() {
				@Override
				public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
					PromotionsResponse promotionsResponse = (PromotionsResponse) response;
					ArrayList<PromotionsResponse.PromotionEntity> promotionEntities = promotionsResponse.getPromotionEntities();
					addPromotionEntity(promotions, promotionEntities);
					// Message 1 is delayed 600 ms to copy the results into the adapter list, while
					// message 4 ends the refresh at once.
					mHandler.sendEmptyMessageDelayed(1, 600);
					mHandler.sendEmptyMessage(4);
				}
			}, new IErrorListener() {
				@Override
				public void onError(ErrorResponse arg0, BaseHttpRequest arg1, ControlRunnable arg2) {
					mHandler.sendEmptyMessageDelayed(1, 600);
					mHandler.sendEmptyMessage(4);
				}
			}, null);
		}
	}

	/**
	 * 更新元素
	 * 
	 * @param oldList
	 *            老list
	 * @param newList
	 *            新list
	 */
	private void addPromotionEntity(ArrayList<PromotionsResponse.PromotionEntity> oldList, ArrayList<PromotionsResponse.PromotionEntity> newList) {
		// An empty old list takes the whole new page as is; otherwise only entries whose id is not
		// yet present are appended, so a repeated page adds nothing.
		if (oldList != null) {
			if (oldList.size() == 0) {
				oldList.addAll(newList);
			} else if (newList != null && newList.size() != 0) {
				ArrayList<PromotionsResponse.PromotionEntity> tmp = new ArrayList<PromotionsResponse.PromotionEntity>();
				for (int i = 0; i < newList.size(); i++) {
					PromotionsResponse.PromotionEntity promotionEntity = newList.get(i);
					if (!isInList(oldList, promotionEntity)) {
						tmp.add(promotionEntity);
					}
				}
				oldList.addAll(tmp);
			}
		}
	}

	private boolean isInList(ArrayList<PromotionsResponse.PromotionEntity> list, PromotionsResponse.PromotionEntity entity) {
		boolean bool = false;
		for (int i = 0; i < list.size(); i++) {
			PromotionsResponse.PromotionEntity entityTmp = list.get(i);
			// Ids are compared with ==, so identity here is the id value.
			if (entityTmp.getId() == entity.getId()) {
				bool = true;
				break;
			}
		}
		return bool;
	}

	public void getMyCarList() {
		ClientSession.getInstance().asynGetResponse(new ListCarRequest(), new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
				// A deep copy of the old list is taken first because the shared list is cleared
				// next.
				List<Car> tempCarList = (List<Car>) ToolUtil.deepClone(autoApplication.sCarArrayList);
				ListCarResponse carListResponse = (ListCarResponse) response;
				List<Car> carList = carListResponse.carList;
				int i, j;
				autoApplication.sCarArrayList.clear();
				// The server list is stored in reverse order; for example, A, B, C becomes C, B,
				// A.
				for (i = carList.size() - 1, j = 0; i >= 0; i--, j++) {
					autoApplication.sCarArrayList.add(j, carList.get(i));
				}
				// Cars with a known plate number are replaced by their old copies, which keeps
				// local state such as queryStatus and earlier results.
				for (i = 0; i < autoApplication.sCarArrayList.size(); i++) {
					for (j = 0; j < tempCarList.size(); j++) {
						if (autoApplication.sCarArrayList.get(i).carNum.equals(tempCarList.get(j).carNum)) {
							autoApplication.sCarArrayList.set(i, tempCarList.get(j));
						}
					}
				}
				afterGetCarInfo();
				mHandler.sendEmptyMessage(1);
			}
		}, new IErrorListener() {
			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
				if (errorResponse != null) {
					mHandler.sendEmptyMessage(1);
				}
			}
		}, null);
	}

	private void getInboxNewsList() {
		ClientSession.getInstance().asynGetResponse(new InboxNewsRequest(ClientSession.getInstance().IMEI, autoApplication.sAdminCode, autoApplication.sCarArrayList, "0", 1, 1),
				new IResponseListener() {

					@Override
					public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
						InboxNewsResponse inboxNewsResponse = (InboxNewsResponse) response;
						List<Article> list = inboxNewsResponse.articles;
						// Only the first article is kept: every stored article is removed and that
						// one is saved.
						if ((list != null) && (list.size() > 0)) {
							Article article = list.get(0);
							List<Article> oldArticles = autoApplication.mNewInBoxNewsDB.getList();
							if (oldArticles != null && oldArticles.size() > 0) {
								for (Article a : oldArticles) {
									autoApplication.mNewInBoxNewsDB.remove(a);
								}
							}
							autoApplication.mNewInBoxNewsDB.putArticle(article);
						}
					}
				}, null, null);

	}

	/**
	 * 获取完车辆后设置推送频道、获取新闻并上传车辆信息
	 */
	private void afterGetCarInfo() {
		// Brand and model ids of 0 are skipped; the rest become push channels.
		List<String> channels = new ArrayList<String>();
		for (Car car : autoApplication.sCarArrayList) {
			if (!car.brandId.equals("0")) {
				channels.add(car.brandId);
			}
			if (!car.modelId.equals("0")) {
				channels.add(car.modelId);
			}
		}
		FragmentActivity activity = getActivity();
		if (activity != null) {
			AVOSPushHelper.getInstance(activity).setChannels(channels, activity.getClass());
		}
		getInboxNewsList();
		sendAllInfo();
	}

	/**
	 * 上传所有的车辆信息到服务器
	 * */
	private void sendAllInfo() {
		// The user id falls back to 0 as in sendLocationInfo; this upload uses type 1 with the
		// full car list and the current city code.
		String said = ClientSession.getInstance().getNewuserid();
		if (StringUtils.isEmpty(said)) {
			said = "0";
		}
		ClientSession.getInstance().asynGetResponse(
				new UploadRequest(ClientSession.getInstance().IMEI, Long.parseLong(said), 1, autoApplication.sCarArrayList, autoApplication.sAdminCode),
				new IResponseListener() {

					@Override
					public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {

					}
				}, null, null);
	}
}
