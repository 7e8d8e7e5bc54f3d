/*
 * Shows maintenance dealers as markers on an AMap map around the user's current position, with a
 * bottom panel for the selected dealer. Creation reads the query parameters from the intent,
 * attaches the MapView and starts a location request on the shared AMapLocationHelper while a wait
 * dialog shows. The first location callback stops locating, stores the fix in CityLocationHelper
 * and fetches one page of dealers. A non-empty result is drawn by initOverlay, and its first
 * dealer fills the panel. Marker taps move the selection held in selectMarker and selectItem,
 * which the panel's navigate and call rows then read.
 */
package com.sohu.auto.helpernew.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.AMapUtil;
import com.sohu.auto.helper.utils.NavUtil;
import com.sohu.auto.helper.widget.StateAlert;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.data.AMapLocationHelper;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealer;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealerWrap;
import com.sohu.auto.helpernew.network.service.MaintenanceNetwork;
import com.sohu.auto.helpernew.widget.CallDialog;
import com.sohu.auto.helpernew.widget.SimpleDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 地图展示商户信息
 */
public class MaintenanceDealersOnMapActivity extends BActivity implements View.OnClickListener {
    
    /**
     * Extra keys. onCreate reads the same key strings as literals from the nested bundle, not
     * through these constants.
     */
    public static final String INTENT_EXTRA_DATA_CITY_CODE = "cityCode";
    public static final String INTENT_EXTRA_DATA_CATEGORY = "category";
    public static final String INTENT_EXTRA_DATA_COUNT = "count";
    public static final String INTENT_EXTRA_DATA_SPEC_ID = "specsId";
    public static final String INTENT_EXTRA_DATA_IS_ASC = "isAsc";
    /**
     * Map view and its AMap controller. Each activity lifecycle callback below is forwarded to the
     * view.
     */
    MapView maMapView;
    AMap mAMap;
    
    private MyAmapLocationListener myAmapLocationListener = new MyAmapLocationListener();
    private MyMarkerClickListener markerClickListener = new MyMarkerClickListener();
    private List<Marker> listMarker = new ArrayList<Marker>();// 多个覆盖物坐标信息
    
    private LinearLayout llBottom;
    private LinearLayout llDetail, llCall, llTo;
    /**
     * Highlighted dealer marker. It is replaced on every dealer marker tap and read by the
     * navigate row.
     */
    private Marker selectMarker;
    private TextView tvPhone;
    /**
     * Dealer behind the highlighted marker, shown in the panel and used by the call row.
     */
    private MaintenanceDealer selectItem;
    private CallDialog mCallDialog;
    private TextView tvAddress;
    
    private String mCategory;
    private String mCityCode;
    /**
     * Page size for the dealer request, taken from the extra with a default of 8; mSpecsId
     * defaults to 0.
     */
    private int mCount;
    private int mSpecsId;
    private String isAsc;
    
    /**
     * Fixed sort value sent with every dealer request, alongside isAsc as received from the
     * intent.
     */
    private String mSort = "distance";
    
    private int mStart = 0;// 开始位置
    private List<String> mapList = new ArrayList<String>();
    private List<MaintenanceDealer> mMaintenanceDealers; // 服务商列表
    private TextView tvTitle;
    
    private Marker locationMarker;// 当前位置的云标
    
    private StateAlert mStateAlert;
    private ImageView ivCall;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_dealers_on_map);
        // Callers must put the parameters in a Bundle under the "bundle" extra rather than as
        // top-level extras.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        mCategory = bundle.getString("category");
        mCityCode = bundle.getString("cityCode");
        mCount = bundle.getInt("count", 8);
        mSpecsId = bundle.getInt("specsId", 0);
        isAsc = bundle.getString("isAsc");
        mapList.add("百度地图");
        mapList.add("高德地图");
        initViews(savedInstanceState);
    }
    
    /**
     * 初始化view
     */
    
    private void initViews(Bundle savedInstanceState) {
        // Order matters: views must be found before listeners are attached, and initMap creates
        // mAMap, which setListener needs to register the marker listener.
        findViews();
        initActionbar();
        initMap(savedInstanceState);
        setListener();
    }
    
    private void findViews() {
        mCallDialog = new CallDialog(this);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        llDetail = (LinearLayout) findViewById(R.id.ll_detail);
        llCall = (LinearLayout) findViewById(R.id.ll_call);
        llTo = (LinearLayout) findViewById(R.id.ll_to);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvTitle = (TextView) findViewById(R.id.tv_app_recommend_activity_title);
        ivCall = (ImageView) findViewById(R.id.iv_call);
        llDetail.setVisibility(View.GONE);
    }
    
    private void initActionbar() {
        View actionbarView = findViewById(R.id.actionbar);
        TextView actionbarTitle = (TextView) actionbarView.findViewById(R.id.actionbar_title);
        actionbarTitle.setText(R.string.maintenance_dealers_on_map_activity_title);
        actionbarView.findViewById(R.id.actionbar_right_icon).setVisibility(View.GONE);
        actionbarView.findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaintenanceDealersOnMapActivity.this.onBackPressed();
            }
        });
    }
    
    /**
     * 初始化地图
     */
    
    private void initMap(Bundle savedInstanceState) {
        maMapView = (MapView) findViewById(R.id.mv_maintenance_dealers_on_map_activity_map_view);
        maMapView.onCreate(savedInstanceState);
        mAMap = maMapView.getMap();
        UiSettings settings = mAMap.getUiSettings();
        settings.setScaleControlsEnabled(true);
        
        mAMap.setMyLocationType(2);
        
        // The helper is a shared singleton, so this screen's listener replaces whatever listener
        // it held; the callback then drives the dealer load.
        AMapLocationHelper.getInstance(getApplicationContext()).setAMapLocationListener(myAmapLocationListener);
        AMapLocationHelper.getInstance(getApplicationContext()).startLocation();
        // The wait dialog stays up until the location callback fails or the dealer request
        // finishes.
        showWaitDialog();
    }
    
    private void setListener() {
        llTo.setOnClickListener(this);
        llCall.setOnClickListener(this);
        mAMap.setOnMarkerClickListener(markerClickListener);
    }
    
    /**
     * 获取服务商列表数据
     * 
     * @param start
     *            从哪里开始
     * 
     */
    private void getMaintenanceDealers(Integer start) {
        // Asks for mCount dealers from offset start, passing the stored location's latitude and
        // longitude, or null for both when no location is stored yet.
        MaintenanceNetwork.getInstance().getMaintenancesWrap(mCityCode, mCategory, mSpecsId, mSort, isAsc,
                CityLocationHelper.getInstance(mBActivity).getAmapLocation() == null ? null : CityLocationHelper
                        .getInstance(mBActivity).getAmapLocation().getLatitude(),
                CityLocationHelper.getInstance(mBActivity).getAmapLocation() == null ? null : CityLocationHelper
                        .getInstance(mBActivity).getAmapLocation().getLongitude(), start, mCount,
                new retrofit.Callback<MaintenanceDealerWrap>() {
                    @Override
                    public void success(MaintenanceDealerWrap maintenanceDealers, Response response) {
                        hideWaitDialog();
                        // Only a non-empty result draws markers. A null or empty list hides the
                        // detail panel and shows the same message as a network failure.
                        if (maintenanceDealers.result != null && maintenanceDealers.result.size() > 0) {
                            mMaintenanceDealers = maintenanceDealers.result;
                            initOverlay(mMaintenanceDealers);
                            llDetail.setVisibility(View.VISIBLE);
                            // On the first load initOverlay has already highlighted the marker of
                            // this same first dealer, so panel and marker agree.
                            selectItem = mMaintenanceDealers.get(0);// 默认选中第一条记录
                            setTextWithSelectedItem(selectItem);
                        } else {
                            llDetail.setVisibility(View.GONE);
                            showFailureDialog("数据加载失败,请稍后重试");
                        }
                        
                    }
                    
                    @Override
                    public void failure(RetrofitError error) {
                        hideWaitDialog();
                        showFailureDialog("数据加载失败,请稍后重试");
                    }
                });
    }
    
    /**
     * Fills the panel for a dealer and shows the call/navigate row. A null or empty phone shows a
     * placeholder, greys the icon and disables the call row. A value with several numbers split by
     * ";" shows only the first, so "111;222" displays "111".
     */
    private void setTextWithSelectedItem(MaintenanceDealer selectItem) {
        llBottom.setVisibility(View.VISIBLE);
        tvTitle.setText(selectItem.name);
        tvAddress.setText(selectItem.address);
        String servicePhone = selectItem.servicePhone;
        if (servicePhone != null && !"".equals(servicePhone)) {
            llCall.setEnabled(true);
            ivCall.setImageResource(R.drawable.phone_blue);
            tvPhone.setTextColor(getResources().getColor(R.color.B1));
        } else {
            servicePhone = "暂无电话";
            llCall.setEnabled(false);
            ivCall.setImageResource(R.drawable.phone_grey);
            tvPhone.setTextColor(getResources().getColor(R.color.G3));
        }
        if (servicePhone.contains(";")) {
            servicePhone = servicePhone.substring(0, servicePhone.indexOf(";"));
        }
        tvPhone.setText(servicePhone);
    }
    
    /**
     * Used for the my-location marker: hides the call/navigate row and shows the title and address
     * snippet set on that marker in initOverlay.
     */
    private void setTextWithLocationInfo(Marker marker) {
        llBottom.setVisibility(View.GONE);
        tvTitle.setText(marker.getTitle());
        tvAddress.setText(marker.getSnippet());
    }
    
    private void showFailureDialog(String message) {
        SimpleDialog.getCustomAlertDialog(mBActivity, R.style.CustomDialog).setTitle("温馨提示").setMessage(message)
                .setCancelButton("确定");
    }
    
    /**
     * Creates the StateAlert once and reuses it on later calls.
     */
    private void showWaitDialog() {
        if (mStateAlert == null) {
            mStateAlert = new StateAlert(this);
        }
        mStateAlert.showWaitDialog("正在搜索中...");
    }
    
    /**
     * Does nothing if the wait dialog was never created.
     */
    private void hideWaitDialog() {
        if (mStateAlert != null) {
            mStateAlert.hidenWaitDialog();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The MapView has no lifecycle of its own, so each activity callback here and below is
        // passed on to it.
        maMapView.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        maMapView.onPause();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location stops and an empty listener replaces this screen's, so the shared helper no
        // longer holds it when the screen is left before a fix.
        AMapLocationHelper.getInstance(getApplicationContext()).stopLocation();
        AMapLocationHelper.getInstance(getApplicationContext()).setAMapLocationListener(location -> {
        });
        maMapView.onDestroy();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        maMapView.onSaveInstanceState(outState);
    }
    
    /** 将周边地址添加到地图上 */
    public void initOverlay(List<MaintenanceDealer> mMaintenanceDealers) {
        // Precondition: CityLocationHelper must already hold a location, which the location
        // callback stores before any fetch. Old dealer markers go first (see clearMarker), then a
        // new my-location marker is added.
        clearMarker();
        LatLng curPos = new LatLng(CityLocationHelper.getInstance(mBActivity).getAmapLocation().getLatitude(),
                CityLocationHelper.getInstance(mBActivity).getAmapLocation().getLongitude());
        Log.i("initOverlay before", "");
        // Anchor values are fractions of the icon size: horizontally centred and 30% down from the
        // top, the same as the dealer markers.
        locationMarker = mAMap.addMarker(new MarkerOptions().position(curPos).anchor(0.5f, 0.3f));
        locationMarker.setTitle("我的位置");
        locationMarker.setSnippet(CityLocationHelper.getInstance(mBActivity).getAmapLocation().getAddress());
        // 将添加的所有maker对象放在list集合中，因为要删除
        if (mMaintenanceDealers != null) {
            // Bounds start at the user's position.
            LatLngBounds bounds = new LatLngBounds.Builder().include(curPos).build();

        	for (int i = 0; i < mMaintenanceDealers.size(); i++) {
	            MaintenanceDealer dealer = mMaintenanceDealers.get(i);
	            LatLng ll = new LatLng(dealer.marsLat, dealer.marsLong);
	            BitmapDescriptor normalBitmap = BitmapDescriptorFactory.fromResource(R.drawable.location_normal);
	            MarkerOptions markerOptions = new MarkerOptions().position(ll).icon(normalBitmap).anchor(0.5f, 0.3f);
	            Marker mMarker = bindDataToMarker(markerOptions, dealer);
	            listMarker.add(mMarker);
	            // Only the first dealer is highlighted, and only while nothing is selected, which
	            // is the first load; later loads keep the existing selection.
	            if (selectItem == null && selectMarker == null && i == 0) {
	                selectItem = dealer;
	                BitmapDescriptor selectBitmap = BitmapDescriptorFactory.fromResource(R.drawable.location_selected);
	                selectMarker = mMarker;
	                selectMarker.setIcon(selectBitmap);
	            }
	            // Only the first three dealers are fitted into the view. With eight results the
	            // camera covers the user plus dealers 0, 1 and 2, and the others may fall
	            // off-screen.
	            if(i<3){
	            	bounds=bounds.including(mMarker.getPosition());
	            }
        	}
            bounds=bounds.including(locationMarker.getPosition());;
            // Animates to fit those bounds with 10 pixels of padding.
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
                    bounds, 10));
        } else {
            // With no list the camera just centres on the user at zoom level 15.
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(curPos, 15));
        }
    }
    
    /**
     * Attaches the dealer as the marker's object, which the marker listener reads back on a tap.
     * Title and snippet carry name and address.
     */
    private Marker bindDataToMarker(MarkerOptions markerOptions, MaintenanceDealer dealer) {
        Marker marker = mAMap.addMarker(markerOptions);
        marker.setObject(dealer);
        marker.setTitle(dealer.name);
        marker.setSnippet(dealer.address);
        return marker;
    }
    
    /**
     * With no tracked markers or no selection, the whole map is cleared. Otherwise each tracked
     * marker not at the selected marker's exact coordinates is removed, and the list is reset to
     * hold only selectMarker, so the highlighted marker stays through a reload.
     */
    private void clearMarker() {
        if (listMarker == null || listMarker.size() == 0 || selectMarker == null) {
            if (mAMap != null) {
                mAMap.clear();
            }
        } else {
            for (int i = 0; i < listMarker.size(); i++) {
                Marker marker = listMarker.get(i);
                if (marker.getPosition().latitude == selectMarker.getPosition().latitude
                        && marker.getPosition().longitude == selectMarker.getPosition().longitude) {
                    continue;
                }
                marker.remove();
            }
            listMarker.clear();
            listMarker.add(selectMarker);
        }
        
    }
    
    /**
     * Handles a single fix: locating is stopped on the first callback whatever its outcome.
     */
    private class MyAmapLocationListener implements AMapLocationListener {
        
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                Log.i("高德定位com.sohu.auto.helper.modules.home.MaintenanceDealersOnMapActivity", aMapLocation.getAddress());
                android.util.Log.i("定位 code", "" + aMapLocation.getLocationType());
            }
            AMapLocationHelper.getInstance(getApplicationContext()).stopLocation();
            // A zero error code counts as success. A null location or any other code ends the wait
            // with a weak-signal message and no dealer request.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                CityLocationHelper.getInstance(MaintenanceDealersOnMapActivity.this.mBActivity)
                        .setAmapLocation(aMapLocation);
                getMaintenanceDealers(mStart);
                
            } else {
                hideWaitDialog();
                showFailureDialog("当前位置信号比较差,请稍后重试");
            }
            
        }
    }
    
    private class MyMarkerClickListener implements AMap.OnMarkerClickListener {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // The my-location marker is told apart from dealer markers by comparing positions
            // through AMapUtil.equals.
            if (locationMarker!=null && AMapUtil.equals(marker.getPosition(),locationMarker.getPosition()) ) {
                setMapCenter(marker.getPosition());
                setTextWithLocationInfo(marker);
            } else {
                BitmapDescriptor normalBitmap = BitmapDescriptorFactory.fromResource(R.drawable.location_normal);
                BitmapDescriptor selectBitmap = BitmapDescriptorFactory.fromResource(R.drawable.location_selected);
                // Swaps icons: the previous selection goes back to normal and the tapped marker is
                // highlighted.
                selectMarker.setIcon(normalBitmap);
                marker.setIcon(selectBitmap);
                selectMarker = marker;
                selectItem = (MaintenanceDealer) marker.getObject();
                if (selectItem != null) {
                    setTextWithSelectedItem(selectItem);
                }
                setMapCenter(marker.getPosition());
            }
            // Returning true consumes the tap, so the map's default marker handling does not also
            // run.
            return true;
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_to:
            // Navigation works from the highlighted marker; the call row works from its dealer.
            NavUtil.showSelectDialog(this, selectMarker);
            break;
        case R.id.ll_call:
            call(selectItem);
            break;
        
        default:
            break;
        }
    }
    
    /**
     * Splits servicePhone on ",": the first part is dialled and the second, if present, is passed
     * to the dialog as an extension, so "4001234567,890" dials 4001234567 with extension 890. The
     * call row is disabled while the phone is null or empty.
     */
    private void call(MaintenanceDealer selectItem) {
        if (selectItem != null) {
            // Records the call tap with the analytics SDK before the dialog opens.
            MobclickAgent.onEvent(this, "wzcx_tmb_list_call", "button");
            String[] splitPhoneStr = selectItem.servicePhone.split(",");
            final String hostNum = splitPhoneStr[0];
            final String extensionNum = splitPhoneStr.length > 1 ? splitPhoneStr[1] : "";
            mCallDialog.withExtensionNum(extensionNum).onCancelClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallDialog.dismiss();
                    
                }
            }).onOkClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_CALL dials at once instead of opening the dialer, which requires the
                    // CALL_PHONE permission.
                    Intent callToDealer = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + hostNum));
                    mBActivity.startActivity(callToDealer);
                    mCallDialog.dismiss();
                }
            }).show();
        }
    }
    
    /**
     * 使地图以某个经纬度作为中心，地图的中心永远落在mapView视野的中央
     * 
     * @param latLng
     *            地图的中心原点
     * 
     */
    public void setMapCenter(LatLng latLng) {
        // changeLatLng moves only the centre and keeps the current zoom.
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(latLng);
        mAMap.animateCamera(cameraUpdate);
    }
    
}
