/*
 * Traffic-station screen built around a TrafficStationMapView. onCreate registers with AppManager,
 * starts LocationHelper, reads "carIndex" and "cityCode", posts message 0 to a Handler backed by
 * ViolateAddressHandlerCallback, then configures the map view and initialises its city only when
 * both extras are present. The map view's resume, pause and destroy follow the activity lifecycle.
 * Back runs closeAndRelease, which calls AppManager.releaseAll and stops LocationHelper.
 * findCoordinates looks names up in the city and district lists held on AutoApplication.
 */
package com.sohu.auto.helper.modules.violateaddress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ViewFlipper;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.model.CityInfo;
import com.sohu.auto.helper.modules.violateaddress.view.TrafficStationMapView;
import com.sohu.auto.helper.service.locate.LocationHelper;
import com.sohu.auto.helper.utils.AppManager;

import java.util.ArrayList;
import java.util.List;

public class ViolateAddressActivity extends BaseActivity {

	/**
	 * Set in the constructor, so it holds the most recently constructed instance.
	 */
	public static ViolateAddressActivity instance = null;

	/**
	 * Asset paths for the current-position marker; SingleMapActivity.showAddress picks one by
	 * screen width.
	 */
	public static final String POINT_ICON_480 = "file:///android_asset/current_point_480.png";

	public static final String POINT_ICON_320 = "file:///android_asset/current_point_320.png"; 
 
	/**
	 * Public and static, so the lists are shared by every instance and outlive any one of them.
	 */
	public static List cityList = new ArrayList();
	public static List stationList = new ArrayList();
	public static List addressList;
	private AutoApplication app;
	private ArrayList cities;
	private ArrayList districts;
	private ViewFlipper viewFlipper;
	TrafficStationMapView mapView;
	Context context; 
	double cityCentreLon;
	double cityCentreLat;
	String cityCode;
	private int carIndex = -1;
	private int routeIndex = 0;

	public ViolateAddressActivity() {
		instance = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.traffic_station);
		AppManager.getInstance().register(this);
		initView(instance);
	}
	 
	private void initView(Context context) {
		this.context = context;
		// Started here and stopped only in closeAndRelease, which runs on back.
		LocationHelper.getInstance(this.context).start();
		app = (AutoApplication) this.context.getApplicationContext();
		Intent intent = getIntent();
		carIndex = intent.getIntExtra("carIndex", -1);
		cityCode = intent.getStringExtra("cityCode");
		viewFlipper = (ViewFlipper) findViewById(R.id.views);
		initMapView();
		// Posted rather than handled inline, so the callback runs after initView returns and the
		// map view below is configured.
		sendInitMessage();

		mapView.setApplication(app);
		mapView.setCityCode(cityCode);
		mapView.setupTitleBank();
		// A carIndex of -1 means the extra was missing; initCity needs both it and cityCode.
		if (-1 != carIndex && null != cityCode) {
			mapView.initCity(cityCode, app);
			
		}
	}

	private void initMapView() {
		mapView = (TrafficStationMapView) findViewById(R.id.base_map_view);
	}

	private void sendInitMessage() {
		handler.sendEmptyMessage(0);
	}

	private Handler handler = new Handler(new ViolateAddressHandlerCallback(this));

	/**
	 * 查找地点的经纬度
	 * 
	 * @param place
	 */
	final double[] findCoordinates(String place) {
		// Cities are walked in order, and for city i its name is checked before each entry of
		// districts.get(i), so districts must line up with cities and be at least as long. Names
		// match ignoring case and the first hit returns {longitude, latitude}. Example: with
		// cities [A] and districts [[B]], a search for "b" checks A, then B, and returns B's
		// coordinates.
		double[] coordinates = new double[2];
		// routeIndex, cities and districts are refreshed from the application on every call.
		routeIndex = app.routeIndex;
		cities = app.cities;
		districts = app.districts;
		for (int i = 0; i < cities.size(); i++) {
			if (((CityInfo) cities.get(i)).name
					.equalsIgnoreCase(place)) {
				coordinates[0] = ((CityInfo) cities.get(i)).longitude;
				coordinates[1] = ((CityInfo) cities.get(i)).latitude;
				return coordinates;
			}

			for (int j = 0; j < ((ArrayList) districts.get(i)).size(); j++) {
				if (((CityInfo) ((ArrayList) districts.get(i)).get(j)).name
						.equalsIgnoreCase(place)) {
					coordinates[0] = ((CityInfo) ((ArrayList) districts.get(i))
							.get(j)).longitude;
					coordinates[1] = ((CityInfo) ((ArrayList) districts.get(i))
							.get(j)).latitude;
					return coordinates;
				}
			}

		}
		// Null when nothing matches, so callers must check before indexing the array.
		return null;
	}

	public void closeAndRelease() {
		AppManager.getInstance().releaseAll();
		LocationHelper.getInstance(this.context).stop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rtn;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			closeAndRelease();
			// Returning true stops the default back handling, so any closing has to come from
			// closeAndRelease.
			rtn=true;
		} else {
			rtn=super.onKeyDown(keyCode, event);
		}
		return rtn;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.resumeMap();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.pauseMap();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// destroyMap follows super.onDestroy, completing the resumeMap and pauseMap pairing above.
		mapView.destroyMap();
	}
 
}
