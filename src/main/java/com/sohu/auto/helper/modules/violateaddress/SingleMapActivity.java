/*
 * Map screen that shows one address next to the user's position. initView sets up the map and its
 * buttons, reads the address, title and city-centre coordinates from the intent, and registers a
 * MapViewListener only when a "flag" extra or an address is present. showAddress and showRoute add
 * two markers, one for the current position (kind 1) and one for the destination (kind 0), and
 * centre the map on one of them. The GPS button ends either in onLocationFailed, which falls back
 * to the city centre, or in sendLocation; both post to a Handler whose SingleMapHandlerCallback is
 * built with this activity.
 */
package com.sohu.auto.helper.modules.violateaddress;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.Button;

import com.fentetix.mapapi.MapView;
import com.fentetix.mapapi.co;
import com.fentetix.mapapi.da;
import com.sohu.auto.debug.DebugLog;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.popup.MapNavigator;
import com.sohu.auto.helper.base.toast.Logger;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.model.Address;
import com.sohu.auto.helper.service.gps.LocationManager;
import com.sohu.auto.helper.utils.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

public class SingleMapActivity extends BaseActivity {

	MapView mapView;

	Context context;

	/**
	 * Text given to the current-position marker in showRoute.
	 */
	private String pointType = "Point";

	/**
	 * Both start at 0 and are replaced by showAddress or onLocationFailed.
	 */
	double currentLon = 0;// 当前位置经度
	double currentLat = 0;// 当前位置纬度
	private double destLon = 0;// 目的地位置经度
	private double destLat = 0;

	private int addressId = 0;
	/**
	 * Read from the intent with -1 as the default when an extra is missing; onLocationFailed
	 * copies them into the current position.
	 */
	private double cityCentreLon;
	private double cityCentreLat;

	Address address;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.single_map);
		// The base context, not the activity, is kept in context and later used for resources,
		// toasts, NetworkUtil and LocationManager.
		initView(this.getBaseContext());
	}

	void showAddress(Address address) {
		// Clearing every overlay first keeps repeated calls from stacking markers.
		mapView.getOverlays().clear();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		String dpis = ViolateAddressActivity.POINT_ICON_480;
		// Screens 240 or 320 px wide get the 320 icon; every other width, 480 included, gets the
		// 480 icon. It must be set before showRoute, which uses it for the kind 1 marker.
		if (320 == dm.widthPixels || 240 == dm.widthPixels) {
			dpis = ViolateAddressActivity.POINT_ICON_320;
		} else if (480 == dm.widthPixels) {
			dpis = ViolateAddressActivity.POINT_ICON_480;
		} else {
			dpis = ViolateAddressActivity.POINT_ICON_480;
		}
		currentPointImage = dpis;
		// The current position comes from the AutoApplication static values, not from
		// LocationManager.
		currentLon = AutoApplication.currentLongitude;
		currentLat = AutoApplication.currentLatitude;
		addressId = address.id;
		destLon = address.longitude;
		destLat = address.latitude;
		// Flag 0 centres on the destination; the current point is passed as strings and parsed
		// back to floats in showRoute.
		showRoute(0, Double.toString(currentLon), Double.toString(currentLat));
	}

	@SuppressWarnings("deprecation")
	private void initView(Context context) {
		setupEmptyState();
		this.context = context;
		((Button) findViewById(R.id.route_map_gps))
				.setOnClickListener(new GpsButtonListener(this));
		((Button) findViewById(R.id.route_map_plus))
				.setOnClickListener(new PlusButtonListener(this));
		((Button) findViewById(R.id.route_map_minus))
				.setOnClickListener(new MinusButtonListener(this));

		mapView = (MapView) findViewById(R.id.route_map);
		mapView.setMapType("roadmap");// 设置地图模式
		mapView.setZoomControlsShown(false);
		mapView.setLocalizerShown(false);

		Intent intent = getIntent();
		// -1 marks a missing "flag" extra.
		int flag = intent.getIntExtra("flag", -1);

		address = (Address) intent.getSerializableExtra("address");
		String title = intent.getStringExtra("title");
		cityCentreLon = intent.getDoubleExtra("cityCentreDlon", -1);
		cityCentreLat = intent.getDoubleExtra("cityCentreDlat", -1);
		// With no flag extra and no address, no ready listener is registered.
		if (-1 != flag || null != address) {
			mapView.setOnReadyListener(new MapViewListener(this));
		}

		setTitleBar(title);

	}

	private void setTitleBar(String title) {
		TitleNavBarView titleBar = (TitleNavBarView) findViewById(R.id.title_bar);
		titleBar.setTitle("交管局地图");
		titleBar.setLeftButton("", -1, new SingleMapBackListener(this));
		titleBar.setButtonMode(4);
	}

	/**
	 * Flag 0 centres on destLon/destLat, flag 1 on currentLon/currentLat, and any other flag
	 * leaves the centre as it is. Each call adds both markers. Coordinates go double to String to
	 * float, so they lose precision: 116.397128 becomes about 116.39713.
	 */
	void showRoute(int flag, String strLongitude, String strX) {
		if (0 == flag) {
			double[] endCoord = { destLon, destLat };
			moveMapTo(Float.parseFloat(Double
					.toString(endCoord[0])), Float
					.parseFloat(Double.toString(endCoord[1])), 15);
		} else if (1 == flag) {
			moveMapTo(Float.parseFloat(Double
					.toString(currentLon)), Float
					.parseFloat(Double.toString(currentLat)), 15);
		}
		// Both strings must parse as numbers, or Float.parseFloat throws NumberFormatException.
		addMarker(1, pointType, Float.parseFloat(strLongitude),
				Float.parseFloat(strX));
		// The destination marker's text is the address id, e.g. "0" if showAddress has not run.
		addMarker(0, Integer.toString(addressId),
				Float.parseFloat(Double.toString(destLon)),
				Float.parseFloat(Double.toString(destLat)));

		if (0 == flag) {
			double[] endCoord = { destLon, destLat };
			moveMapTo(Float.parseFloat(Double
					.toString(endCoord[0])), Float
					.parseFloat(Double.toString(endCoord[1])), 15);
		} else if (1 == flag) {
			moveMapTo(Float.parseFloat(Double
					.toString(currentLon)), Float
					.parseFloat(Double.toString(currentLat)), 15);
		}
	}

	private void setupEmptyState() {
	}

	final void onClickGps() {
		DebugLog.log("onClickGps");
		boolean isGpsOn = NetworkUtil.isGpsEnabled(context);
		// -1 from getNetworkType is treated as no network connection.
		networkState = NetworkUtil.getNetworkType(context);
		// With neither GPS nor network, the city-centre fallback runs at once and LocationManager
		// is never asked.
		if (!isGpsOn && -1 == networkState) {
			onLocationFailed(-1);
			Logger.show(context, loadString(R.string.no_gps_warning));
		} else {
			// With only one source missing, the user is warned, then LocationManager is still
			// asked.
			if (!isGpsOn) {
				Logger.show(context,
						"请打开GPS，以获得更准确的定位！");
			} else if (-1 == networkState) {
				Logger.show(context,
						"请打开网络连接，以获得更准确的定位！");
			}
			DebugLog.log("onClickGps");
			Location loc = LocationManager.getInstance(context).getLocation();
			// A missing location takes the same city-centre fallback.
			if (null == loc) {
				onLocationFailed(-1);
			} else {
				sendLocation(loc.getLongitude(), loc.getLatitude());
			}
		}
	}

	private void onLocationFailed(int result) {
		// If the city-centre extras were missing, this moves the current position to -1, -1.
		currentLon = cityCentreLon;
		currentLat = cityCentreLat;
		mapView.getOverlays().clear();
		// Overlays are cleared first, then flag 1 centres on the fallback point.
		showRoute(1, Double.toString(currentLon), Double.toString(currentLat));
		// Message 5 carries the failure text as its obj for the handler callback.
		Message msg = handler.obtainMessage(5,
				"暂时无法获取您的位置");
		handler.sendMessage(msg);
	}

	private void sendLocation(double longitude, double latitude) {
		// Message 0 carries the fix in a Bundle under "lon" and "lat", so anything handling it
		// must read those keys.
		Message msg = handler.obtainMessage(0);
		Bundle data = new Bundle();
		data.putDouble("lon", longitude);
		data.putDouble("lat", latitude);
		msg.setData(data);
		handler.sendMessage(msg);
	}
	
	String currentPointImage;

	Handler handler = new Handler(new SingleMapHandlerCallback(this));

	/**
	 * Starts at -1 and is refreshed on each onClickGps.
	 */
	private int networkState = -1;

	void openAddressDetail(Bundle b) {
		Address address = (Address) b.getSerializable("address");
		// Does nothing when the bundle holds no "address".
		if (null != address) {
			MapNavigator.show(context, mapView, address.name, address.description,
					null);
		}
	}

	/*
	 * 
	 * 把地图中心点移动到当前起点经纬度点处
	 */
	private void moveMapTo(float Dlon, float Dlat, int zoomLevel) {
		// Latitude is passed first, the reverse of this method's longitude-first parameters.
		mapView.getController().a(
				new da(Dlat, Dlon), zoomLevel);
	}

	/*
	 * 
	 * 添加地图标识
	 */
	public void addMarker(int kind, String text, float Dlon, float Dlat) {
		co marker = new co();
		// 经度和纬度
		da geoPoint;

		geoPoint = new da(Dlat, Dlon);

		// Kind 1 uses currentPointImage, so showAddress must have set it first; kind 0 gets an
		// AddressMarker built with this activity; 2 and 3 use bundled start and end images. Any
		// other kind gets no image but is still positioned and added.
		if (1 == kind) {
			marker.a(currentPointImage);
		} else if (0 == kind) {
			marker.a(new AddressMarker(this));
		} else if (2 == kind) {
			marker.a("file:///android_asset/start_point.png");
		} else if (3 == kind) {
			marker.a("file:///android_asset/end_point.png");
		}
		marker.a(geoPoint);
		mapView.getOverlays().add(marker);
	}

	final void zoomIn() {
		mapView.getController().b();
	}

	final void zoomOut() {
		mapView.getController().c();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// resume() here is paired with pause() in onPause, so the calls follow the screen's
		// visibility.
		LocationManager.getInstance(context).resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		LocationManager.getInstance(context).pause();
	}
}
