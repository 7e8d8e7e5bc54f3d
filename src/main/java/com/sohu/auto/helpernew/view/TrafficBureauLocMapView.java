/*
 * Shows traffic bureau locations as markers on an AMap map, highlights one as selected, and fills
 * a detail panel with its name, address and phone, plus buttons to call it or navigate to it. The
 * host activity drives it: notifyDataSetChanged stores the activity and either starts a one-shot
 * location fix or rebuilds the markers around the current map center. A successful fix is posted
 * to mHandler, which rebuilds the overlay and then applies the activity's current item through
 * updataView. The host must forward onResume, onPause and onDestroy so the MapView follows its
 * lifecycle.
 */
package com.sohu.auto.helpernew.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.AMapUtil;
import com.sohu.auto.helper.utils.GisUtil;
import com.sohu.auto.helper.utils.MobileUtils;
import com.sohu.auto.helper.utils.NavUtil;
import com.sohu.auto.helpernew.activity.TrafficBureauLocActivity;
import com.sohu.auto.helpernew.data.AMapLocationHelper;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.entity.TrafficBureauLocItem;

import java.util.ArrayList;
import java.util.List;

public class TrafficBureauLocMapView extends FrameLayout {

	private MapView mAMapView;
	private View contentView;
	private AMap aMap;
	private LinearLayout llDetail;
	private TextView tvTitle;
	private TextView tvAddress;
	private TextView tvPhone;
	private TrafficBureauLocItem selectItem;//当前选中的地址
	private boolean isFirstLoc = true;
	private Marker locationMarker;//我的定位的位置
	private Marker selectMarker;
	private ProgressDialog progDialog;
	/**
	 * Used as the zoom level in setMapCenter and also as the second argument of newLatLngBounds in
	 * initOverlay.
	 */
	private int zoomInt = 11;
	private LinearLayout llBottom;
	private TrafficBureauLocActivity pdaa;
	private Context mContext;
	/**
	 * Last successful location fix; once it is non-null, notifyDataSetChanged skips locating and
	 * rebuilds around the map center instead.
	 */
	private AMapLocation locData;
	private MyAmapLocationListener myAmapLocationListener = new MyAmapLocationListener();
	private MyMarkerClickListener myMarkerClickListener = new MyMarkerClickListener();
	/**
	 * Markers from the latest overlay; cleared whenever the map is cleared so it never refers to
	 * removed markers.
	 */
	private List<Marker> listMarker = new ArrayList<Marker>();
	/**
	 * Shared icons that the selection code swaps between the unselected markers and the single
	 * selected marker.
	 */
	private BitmapDescriptor normalBitmap = BitmapDescriptorFactory.fromResource(R.drawable.location_normal);
	private BitmapDescriptor selectBitmap = BitmapDescriptorFactory.fromResource(R.drawable.location_selected);
	private LinearLayout llCall;
	private LinearLayout llTo;
	private ImageView iv_call;
	/**
	 * Created on the thread that builds the view; the location callback posts message 0 here.
	 * searchOnAmap runs first because it sets selectMarker, which updataView then calls setIcon
	 * on.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				searchOnAmap();
				updataView(pdaa);
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Pending messages are removed so a queued message 0 cannot touch the map after the MapView is
	 * destroyed.
	 */
	public void onDestroy(){
		AMapLocationHelper.getInstance(mContext.getApplicationContext()).stopLocation();
		mHandler.removeCallbacksAndMessages(null);
		if(mAMapView != null && aMap != null){
			mAMapView.onDestroy();
		}
		if(listMarker != null){
			listMarker.clear();
		}
	}

	/**
	 * MapView requires these lifecycle forwards from the host activity.
	 */
	public void onPause(){
		mAMapView.onPause();
	}
	
	public void onResume(){
		mAMapView.onResume();
	}
	
	public TrafficBureauLocMapView(Context context) {
		super(context);
		initView(context);
	}
	public TrafficBureauLocMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public TrafficBureauLocMapView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	/**
	 * The map is created with the activity's static savedInstanceState, so it restores whatever
	 * bundle the activity last stored there.
	 */
	private void initView(Context context){
		mContext = context;
		contentView = LayoutInflater.from(context).inflate(R.layout.view_traffic_bureau_location_map, this);
		llDetail = (LinearLayout) this.findViewById(R.id.ll_detail);
		llBottom = (LinearLayout) this.findViewById(R.id.ll_bottom);
		llCall = (LinearLayout) this.findViewById(R.id.ll_call);
		llTo = (LinearLayout) this.findViewById(R.id.ll_to);
		tvPhone = (TextView) this.findViewById(R.id.tv_phone);
		iv_call = (ImageView) this.findViewById(R.id.iv_call);
		tvAddress = (TextView) this.findViewById(R.id.tv_address);
		tvTitle = (TextView) this.findViewById(R.id.tv_app_recommend_activity_title);
		// The detail panel stays hidden until a marker is selected and shown by
		// setTextWithSelectInfo.
		llDetail.setVisibility(View.GONE);
		setListener();
		mAMapView = (MapView)contentView.findViewById(R.id.aMapView);
		initAmap(TrafficBureauLocActivity.savedInstanceState);
	}
	
	private void setListener(){
		llTo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NavUtil.showSelectDialog(pdaa, selectMarker);
			}
		});
		
		llCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				call();
			}
		});
	}
	
	/**
	 * Does nothing when no item is selected; the number passed is the raw phone string, before any
	 * ';' trimming done for display.
	 */
	private void call(){
		if(selectItem != null){
			MobileUtils.viewPhoneActivity(pdaa, selectItem.getPhone());
		}
	}
	
	/**
	 * 初始化AMap对象
	 */
	private void initAmap(Bundle savedInstanceState) {
		mAMapView.onCreate(savedInstanceState);// 此方法必须调用

		// getMap is only called after onCreate, which the MapView needs first.
		aMap = mAMapView.getMap();
		aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		aMap.getUiSettings().setScaleControlsEnabled(true);
		aMap.setOnMarkerClickListener(myMarkerClickListener);
	}

	/**
	 * 以地图当前中心点为基准显示地址
	 */
	private void searchOnAmap() {
		if(getCenter() != null){
			showAddressOnMap(getCenter().latitude, getCenter().longitude);
		}
	}
	
	private LatLng getCenter(){
		return aMap.getCameraPosition().target;
	}
	
	private void showAddressOnMap(double latitude, double longitude){
		List<TrafficBureauLocItem> mAddressShowListCenter = new ArrayList<TrafficBureauLocItem>();
		// Builds a fresh list from the activity's address list relative to the given point; pdaa
		// must already be set by notifyDataSetChanged or updataView.
		GisUtil.sort2(new LatLng(latitude, longitude) , pdaa.getAddressList(), mAddressShowListCenter);
		initOverlay(mAddressShowListCenter);
	}

	/**
	 * Adds the user's position as a default-icon marker; called after every overlay rebuild
	 * because clearing the map removes it.
	 */
	private void showMyLocation(){
		if(locData != null){
			LatLng latLng = new LatLng(locData.getLatitude(), locData.getLongitude());
			MarkerOptions option = new MarkerOptions().anchor(0.5f, 0.5f)
					.position(latLng).title("我的位置").snippet(locData.getAddress());
			locationMarker = aMap.addMarker(option);
			
		}
		
	}
	
	/**
	 * 添加地址标记
	 */
	public void initOverlay(List<TrafficBureauLocItem> mAddressShowListCenter) {
		// aMap.clear removes every marker, including the location and selected markers, so all of
		// them are re-added below.
		clearMarker();
		LatLngBounds bounds = null;
		if (mAddressShowListCenter != null) {
			for (int i = 0; i < mAddressShowListCenter.size(); i++) {

				TrafficBureauLocItem item = mAddressShowListCenter
						.get(i);
				LatLng ll = new LatLng(item.getLatgaode_d().doubleValue(),
						item.getLnggaode_d().doubleValue());
				MarkerOptions option = new MarkerOptions().anchor(0.5f, 0.5f)
						.position(ll).icon(normalBitmap).title(item.getName())
						.snippet(item.getAddress());
				Marker mMarker = aMap.addMarker(option);
				mMarker.setObject(item);
				listMarker.add(mMarker);
				// Only after the selection has been reset does the first item in the list become
				// selected, with the highlighted icon.
				if(selectItem == null && selectMarker == null){
					if (i == 0) {
						selectItem = item;
						selectMarker = mMarker;
						selectMarker.setIcon(selectBitmap);
					}
				}
				// The bounds grow to cover every marker; with two markers they become the box
				// spanning both, and the camera is fitted to that box.
				if(bounds == null){
					bounds = new LatLngBounds.Builder().include(mMarker.getPosition()).build();
				}else{
					bounds = bounds.including(mMarker.getPosition());
				}
			}
			// An empty list leaves bounds null, so the detail panel is hidden and the camera stays
			// put.
			if (bounds == null) {
				llDetail.setVisibility(View.GONE);
			} else try {
				// Exceptions from the camera move or the detail update are only printed, so the
				// overlay and the location marker are still shown.
				aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, zoomInt));
				setTextWithSelectInfo(selectMarker);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		showMyLocation();

	}

	private void clearMarker() {
		if (aMap != null) {
			aMap.clear();
		}
		if (listMarker != null && listMarker.size() > 0) {
			listMarker.clear();
		}
	}
	
	public void setMapCenter(double lat, double lon){
		setMapCenter(lat, lon, -1);
	}
	
	public void setMapCenter(double lat, double lon, int level) {
		LatLng latLng = new LatLng(lat, lon);
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoomInt);
		aMap.animateCamera(cameraUpdate);

	}
	/**
	 * 选中后显示信息
	 * @param marker
	 */
	private void setTextWithSelectInfo(Marker marker) {
		llDetail.setVisibility(View.VISIBLE);
		// A marker at the same position as the location marker counts as "my location": only its
		// title and address are shown, and the call/navigate bar is hidden.
		if(locationMarker != null && AMapUtil.equals(marker.getPosition(), locationMarker.getPosition())){
			tvTitle.setText(marker.getTitle());
			tvAddress.setText(marker.getSnippet());
			llBottom.setVisibility(View.GONE);
		}else{
			TrafficBureauLocItem item = (TrafficBureauLocItem) marker.getObject();
			if(item != null){
				tvTitle.setText(item.getName());
				tvAddress.setText(item.getAddress());
				String tel = item.getPhone();
				// A null or empty phone shows a placeholder text, disables calling and greys the
				// icon and text.
				if(tel == null || "".equals(tel)){
					tel = "暂无电话";
					llCall.setEnabled(false);
					iv_call.setImageResource(R.drawable.phone_grey);
					tvPhone.setTextColor(getResources().getColor(R.color.G3));
				}else{
					llCall.setEnabled(true);
					iv_call.setImageResource(R.drawable.phone_blue);
					tvPhone.setTextColor(getResources().getColor(R.color.B1));
				}
				// Only the first of several ';'-separated numbers is displayed, e.g. "A;B" becomes
				// "A"; the placeholder contains no ';' and is unaffected.
				if(tel.contains(";")){
					tel = tel.substring(0, tel.indexOf(";"));
				}
				tvPhone.setText(tel);
				llBottom.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private class MyAmapLocationListener implements AMapLocationListener{

		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {

			// Only fixes with error code 0 are used; failed fixes are ignored and locating
			// continues.
			if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
				locData = aMapLocation;
				CityLocationHelper.getInstance(mContext).setAmapLocation(aMapLocation);//设置定位信息到定位帮助类中，方便在其他地方使用定位信息
				if (isFirstLoc) {
					isFirstLoc = false;
				}
				// The overlay rebuild is posted to the handler, and locating stops after the first
				// good fix, so each started search runs once.
				mHandler.sendEmptyMessage(0);
				AMapLocationHelper.getInstance(mContext.getApplicationContext()).stopLocation();
			}

		
		}
		
	}

	
	/**
	 * 当有新的数据时调用
	 */
	public void notifyDataSetChanged(TrafficBureauLocActivity pdaa) {
		// Clearing the selection lets initOverlay pick the first item again. Without a fix, the
		// rebuild waits for the location callback; with one, it happens at once around the current
		// center.
		this.pdaa = pdaa;
		if(aMap != null){
			selectItem = null;
			selectMarker = null;
			if(locData == null){
				isFirstLoc = true;
				selectMarker = null;
				locationMarker = null;
				AMapLocationHelper.getInstance(mContext.getApplicationContext()).setAMapLocationListener(myAmapLocationListener);
				AMapLocationHelper.getInstance(mContext.getApplicationContext()).startLocation();
			}else{
				showAddressOnMap(getCenter().latitude, getCenter().longitude);
			}
		}
		
	}
	
	/**
	 * Adds a new highlighted marker for the activity's current item on top of the overlay instead
	 * of reusing its existing marker; selectMarker must be non-null whenever getCurrentPdai
	 * returns an item.
	 */
	public void updataView(TrafficBureauLocActivity pdaa){
		this.pdaa = pdaa;
		TrafficBureauLocItem item = pdaa.getCurrentPdai();
		if(item != null){
			selectItem = item;
			selectMarker.setIcon(normalBitmap);
			LatLng latLng = new LatLng(selectItem.getLatgaode_d().doubleValue(), selectItem.getLnggaode_d().doubleValue());
			MarkerOptions option = new MarkerOptions().position(latLng).anchor(0.5f, 0.5f).icon(selectBitmap).title(selectItem.getName()).snippet(selectItem.getAddress());
			selectMarker = aMap.addMarker(option);
			selectMarker.setObject(selectItem);
			setMapCenter(selectItem.getLatgaode_d().doubleValue(), selectItem.getLnggaode_d().doubleValue());
			setTextWithSelectInfo(selectMarker);
		}

	}
	
	public AMapLocation getLocData(){
		return locData;
	}
	
	private class MyMarkerClickListener implements AMap.OnMarkerClickListener{

		@Override
		public boolean onMarkerClick(Marker marker) {
			// Clicking the location marker keeps the current selection but still centers on it and
			// shows its text; returning true consumes the click.
			if(!AMapUtil.equals(locationMarker.getPosition(), marker.getPosition())){
				selectMarker.setIcon(normalBitmap);
				selectMarker = marker;
				selectMarker.setIcon(selectBitmap);
			}
			setMapCenter(marker.getPosition().latitude, marker.getPosition().longitude);
			setTextWithSelectInfo(marker);
			return true;
		}
		
	}
	
}
