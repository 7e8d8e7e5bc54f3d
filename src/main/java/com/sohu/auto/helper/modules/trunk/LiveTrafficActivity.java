/*
 * Shows an AMap map with live traffic and moves a marker and the camera to the device's position.
 * The map view is created from the saved state, and the lifecycle overrides forward the activity's
 * pause, resume and destroy calls to it. Location comes from the shared AMapLocationHelper: this
 * activity registers itself as the listener, starts locating, handles the first callback and then
 * stops locating. A successful fix is also stored in the application so other screens can read it.
 */
package com.sohu.auto.helper.modules.trunk;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.location.amaplocation.AMapLocationHelper;

/**
 * 实时路况-----高德地图
 */
public class LiveTrafficActivity extends BaseActivity implements
		AMapLocationListener {

	/**
	 * 高德地图MapView
	 */
	private MapView mMapView;

	/**
	 * 定位蓝点图标
	 */
	private Marker marker;

	/**
	 * 定位button
	 */
	private Button mGpsButton;

	/**
	 * 高德地图图层控制器
	 */
	private AMap aMap;

	/**
	 * 期望在地图上展示的缩放级别
	 */
	private int zoomInt = 13;

	/**
	 * 高德地图新版定位模式
	 */
	private AMapLocation aMapLocation;
	
	/**
	 * 是否首次定位
	 */
	private boolean isFirstLoc = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置窗体标题，与setContentView 顺序不能改变
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.activity_live_traffic);
		this.init(savedInstanceState);
	}
	
	/**
	 * 初始化高德地图
	 * 
	 * @param savedInstanceState
	 */
	private void initAmap(Bundle savedInstanceState) {
		mMapView = (MapView) findViewById(R.id.aMapView);
		// The MapView must receive the saved state before getMap is called, so the map is set up
		// from it.
		mMapView.onCreate(savedInstanceState);
		aMap = mMapView.getMap();
		aMap.setMapType(AMap.MAP_TYPE_NORMAL);// 普通地图模式
		aMap.setTrafficEnabled(true);// 显示实时交通状况
		aMap.setMyLocationEnabled(true);// 显示定位层并且可以触发定位,默认是flase
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 只定位
		aMap.getUiSettings().setScaleControlsEnabled(true);
		// An anchor of 0.5, 0.5 centres the marker image on its position. The marker has no
		// position until a fix arrives.
		marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f));
		aMap.animateCamera(CameraUpdateFactory.zoomTo(zoomInt));// 地图的默认缩放级别
		// 定位
		AMapLocationHelper.initAMapLocation(getApplicationContext())
				.setLocationListener(this);
		// The listener is set before locating starts so the first result reaches
		// onLocationChanged.
		AMapLocationHelper.initAMapLocation(getApplicationContext())
				.startLocation();
	}

	/**
	 * 初始化
	 * 
	 * @param savedInstanceState
	 */
	private void init(Bundle savedInstanceState) {
		mGpsButton = (Button) findViewById(R.id.gpsButton);
		// 全局变量
		aMapLocation = autoApplication.aMapLocation;
		this.initAmap(savedInstanceState);
		setTitleNavBar();
		//gps定位按钮
		mGpsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		
	}
	/**
	 * 设置TitleNavBar
	 */
	private void setTitleNavBar() {
		
		TitleNavBarView navigationBar = (TitleNavBarView) findViewById(R.id.navigation_bar_live_traffic_activity);
		// The cancel button stops locating before finishing, so the shared helper does not keep
		// running after the screen closes.
		navigationBar.setCancelButton("",-1, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 AMapLocationHelper.initAMapLocation(
				 LiveTrafficActivity.this.getApplicationContext())
				 .stopLocation();
				LiveTrafficActivity.this.finish();
			}
		});
		navigationBar.setMessage("实时路况");
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		// The map view is destroyed and cleared, and the listener is unregistered, so the shared
		// helper no longer calls back into a finished activity.
		mMapView.onDestroy();
		mMapView = null;
		AMapLocationHelper.initAMapLocation(getApplicationContext()).unRegisterLocationListener(this);
		super.onDestroy();
	}

	/**
	 * 高德定位
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		// An error code of 0 marks a successful fix. Null or failed results leave the marker and
		// camera unchanged.
		if (location != null && location.getErrorCode() == 0) {
			marker.setPosition(new LatLng(location.getLatitude(), location
					.getLongitude()));// 定位层
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
					location.getLatitude(), location.getLongitude()), zoomInt));// 地图移动到当前位置
			// The camera's current bearing is applied as the rotation of the location layer.
			float bearing = aMap.getCameraPosition().bearing;
			aMap.setMyLocationRotateAngle(bearing);
			// 将location赋值到全局变量
			autoApplication.aMapLocation = location;
		}
	    // Runs after every callback, with or without a fix, so locating stops after the first
	    // result.
	    AMapLocationHelper.initAMapLocation(
	    LiveTrafficActivity.this.getApplicationContext()).stopLocation();
	}
}
