/*
 * A map panel, built as a FrameLayout, that plots traffic-bureau addresses as AMap markers around
 * the device's position or the map's center and shows the chosen one's name, address and phone in
 * a details panel. The host calls notifyDataSetChanged, which either starts a one-shot location
 * request or redraws around the camera target. A successful fix goes through the listener and then
 * mHandler, which runs searchOnAmap and then updataView. Selection state lives in selectItem,
 * selectMarker and locationMarker, shared by the marker click listener, initOverlay and
 * updataView. The host must forward onPause, onResume and onDestroy to this view.
 */
package com.sohu.auto.helper.modules.peccancyDisposeAddress;

import com.sohu.auto.helpernew.entity.TrafficBureauLocItem;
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
import com.sohu.auto.helper.location.amaplocation.AMapLocationHelper;
import com.sohu.auto.helper.utils.AMapUtil;
import com.sohu.auto.helper.utils.GisUtil;
import com.sohu.auto.helper.utils.MobileUtils;
import com.sohu.auto.helper.utils.NavUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 违章处理地点的地图视图
 */
public  class MyMapView extends FrameLayout  {
    /**
     * Kept so the location helper can always be reached through the application context.
     */
    private Context mContext;
    private AMap aMap;
    private MapView mAMapView;
    private LinearLayout llDetail;
    private PeccancyDisposeAddressActivity peccancyDisposeAddress;
    /**
     * Last fix with error code 0; null means no fix yet, and notifyDataSetChanged uses that to
     * decide whether to start locating.
     */
    private AMapLocation locData;
    /**
     * 是否首次定位
     */
    private boolean isFirstLoc = true;
    /**
     * 对话框 
     */
    private ProgressDialog progDialog;
    /**
     * 当前缩放
     */
    private int zoomInt = 11;

    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvTitle;
    private LinearLayout llCall;
    private LinearLayout llTo;

    /**
     * 根布局
     */
    private View contentView;

    /**
     * 定位成功后刷新地图的消息
     */
    private static final int DISMISS_TIME = 0;

    /**
     * 自定定位监听
     */
    private MyAmapLocationListener myAmapLocationListener = new MyAmapLocationListener();

    /**
     * 当前所选中的地址
     */
    private TrafficBureauLocItem selectItem;

    /**
     * 当前所选中的地址
     */
    private Marker selectMarker;

    /**
     * 标记点的点击显示详情
     */
    private MyMarkerClickListener myMarkerClickListener = new MyMarkerClickListener();

    /**
     * Bureau markers added by initOverlay; emptied together with aMap.clear so it never holds
     * markers already removed from the map.
     */
    private List<Marker> listMarker = new ArrayList<Marker>();

    /**
     * The two icons are swapped on the previous and new selected marker whenever the selection
     * moves.
     */
    private BitmapDescriptor normalBitmap = BitmapDescriptorFactory.fromResource(R.drawable.location_normal);
    private BitmapDescriptor selectBitmap = BitmapDescriptorFactory.fromResource(R.drawable.location_selected);
    /**
     * Marker for the device position; taps are told apart from bureau taps by comparing positions
     * with this marker's.
     */
    private Marker locationMarker;

    /**
     * Row holding the call and navigation buttons, hidden when the device-position marker is
     * shown.
     */
    private LinearLayout llBottom;
    private ImageView iv_call;


    public MyMapView(Context context) {
        super(context);
        initView(context);
    }

    public MyMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The MapView is destroyed only if a map was obtained; pending handler messages are dropped so
     * no refresh runs afterwards, and the shared location helper is stopped and loses this
     * listener.
     */
    public void onDestroy() {
        if (mAMapView != null) {
            if (aMap != null) {
                mAMapView.onDestroy();
            }
        }
        if(listMarker != null) {
            listMarker.clear();
        }
        mHandler.removeCallbacksAndMessages(null);
        AMapLocationHelper.initAMapLocation(mContext.getApplicationContext()).stopLocation();
        AMapLocationHelper.initAMapLocation(mContext.getApplicationContext()).unRegisterLocationListener(myAmapLocationListener);
    }

    /**
     * MapView needs these lifecycle calls forwarded from the host.
     */
    public void onPause() {
        mAMapView.onPause();
    }

    public void onResume() {
        mAMapView.onResume();
    }

    /**
     * The layout is inflated straight into this FrameLayout, and the details panel stays hidden
     * until a marker is selected.
     */
    private void initView(Context context) {
        mContext = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.peccancy_dispose_address_map, this);
        llDetail = (LinearLayout) findViewById(R.id.ll_detail);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        llCall = (LinearLayout) findViewById(R.id.ll_call);
        llTo = (LinearLayout) findViewById(R.id.ll_to);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        iv_call = (ImageView) findViewById(R.id.iv_call);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llDetail.setVisibility(View.GONE);
        setListener();

        mAMapView = (MapView) contentView.findViewById(R.id.aMapView);
        // Reads the saved state from a static field on the activity class, so that field must be
        // set before this view is built.
        initAmap(PeccancyDisposeAddressActivity.savedInstanceState);
    }

    /**
     * peccancyDisposeAddress is only set by notifyDataSetChanged or updataView, so these buttons
     * rely on one of them having run.
     */
    private void setListener() {
        llTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavUtil.showSelectDialog(peccancyDisposeAddress, selectMarker);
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
     * Does nothing with no selection; the full phone string is passed, although the panel shows
     * only the part before the first ';'.
     */
    private void call() {
        if(selectItem != null) {
            MobileUtils.viewPhoneActivity(peccancyDisposeAddress, selectItem.getPhone());
        }
    }


    /**
     * 地图初始化，根据需求初始化使用
     */
    private void initAmap(Bundle savedInstanceState) {
        // MapView.onCreate has to run before getMap, or the map is not ready.
        mAMapView.onCreate(savedInstanceState);
        aMap = mAMapView.getMap();
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);// 矢量地图模式
        aMap.getUiSettings().setScaleControlsEnabled(true);//显示 比例尺。

        aMap.setOnMarkerClickListener(myMarkerClickListener);
    }

    /**
     * Prefers the last fix; with no fix it falls back to the camera target, reading it twice.
     */
    private void searchOnAmap() {
        if(locData != null) {
            showAddressOnMap(locData.getLatitude(), locData.getLongitude());
        } else if(getCenter() != null) {
            showAddressOnMap(getCenter().latitude, getCenter().longitude);
        }
    }

    private LatLng getCenter() {
        return aMap.getCameraPosition().target;
    }

    private void showAddressOnMap(double latitude, double longitude) {
        ArrayList<TrafficBureauLocItem> mAddressShowListCenter = new ArrayList<TrafficBureauLocItem>();
        // GisUtil.sort2 fills the new list from the activity's full address list, relative to the
        // given point.
        GisUtil.sort2(new LatLng(latitude, longitude), peccancyDisposeAddress.getAddressList(), mAddressShowListCenter);
        initOverlay(mAddressShowListCenter);
    }

    /**
     * Uses the default marker icon with a centered anchor; the address becomes the snippet shown
     * for this marker.
     */
    private void showMyLocation() {
        if(locData!= null) {
            LatLng latlng = new LatLng(locData.getLatitude(), locData.getLongitude());
            MarkerOptions option = new MarkerOptions().anchor(0.5f, 0.5f).position(latlng).title("我的位置")
                    .snippet(locData.getAddress());
            locationMarker = aMap.addMarker(option);
        }
    }

    /**
     * 初始化Overlay
     */
    public void initOverlay(ArrayList<TrafficBureauLocItem> mAddressShowListCenter) {
        // aMap.clear removes every marker, the device marker included, so the whole overlay is
        // rebuilt and showMyLocation re-adds the device marker at the end.
        clearMarker();
        LatLngBounds mLatLngBounds = null;
        if(mAddressShowListCenter != null) {
            for (int i = 0; i < mAddressShowListCenter.size(); i++) {
                TrafficBureauLocItem address = mAddressShowListCenter.get(i);
                LatLng latlng = new LatLng(address.getLatgaode_d(), address.getLnggaode_d());
                MarkerOptions option = new MarkerOptions().anchor(0.5f, 0.5f).position(latlng)
                        .icon(normalBitmap)
                        .title(address.getName())
                        .snippet(address.getAddress());
                Marker mMarker = aMap.addMarker(option);
                mMarker.setObject(address);
                listMarker.add(mMarker);
                // Only a fresh load, where notifyDataSetChanged nulled both fields, selects the
                // first entry; with three addresses, index 0 gets selectBitmap and the other two
                // keep normalBitmap.
                if(selectItem == null && selectMarker == null && i == 0) {
                    selectItem = address;
                    selectMarker = mMarker;
                    selectMarker.setIcon(selectBitmap);
                }
                // The first marker builds a one-point bounds; each later one widens it to include
                // its position.
                if (null == mLatLngBounds) {
                    mLatLngBounds = new LatLngBounds.Builder().include(mMarker.getPosition()).build();
                } else {
                    mLatLngBounds = mLatLngBounds.including(mMarker.getPosition());
                }
            }
            // An empty list leaves the bounds null: the camera stays put, the details panel is
            // hidden and only the location marker is drawn.
            if (null == mLatLngBounds) {
                llDetail.setVisibility(View.GONE);
            } else try {
                // In this overload the int argument is padding in pixels, so zoomInt acts as an
                // 11-pixel margin here; if the camera update throws, the panel is not refreshed.
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(mLatLngBounds, zoomInt));
                setTextWithSelectInfo(selectMarker);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showMyLocation();
    }

    private void clearMarker() {
        if(aMap != null) {
            aMap.clear();
        }
        if (listMarker != null && listMarker.size() > 0) {
            listMarker.clear();
        }
    }

    /**
     * Both overloads move the camera to zoom level zoomInt, 11, whatever level is passed.
     */
    public void setMapCenter(double lat, double lon) {
        setMapCenter(lat, lon, -1);
    }
    public void setMapCenter(double lat, double lon, int level) {
        final LatLng latLng = new LatLng(lat, lon);
        final CameraUpdate cameraUpdate = CameraUpdateFactory
                .newLatLngZoom(latLng, zoomInt);
        aMap.animateCamera(cameraUpdate);
    }

    /**
     * A marker at the device position shows its own title and snippet with the action row hidden;
     * a bureau marker with no attached object leaves the old text in the now visible panel.
     */
    private void setTextWithSelectInfo(Marker marker) {
        llDetail.setVisibility(View.VISIBLE);
        if (locationMarker != null && AMapUtil.equals(marker.getPosition(), locationMarker.getPosition())) {
            tvTitle.setText(marker.getTitle());
            tvAddress.setText(marker.getSnippet());
            llBottom.setVisibility(View.GONE);
        } else {
            // This local shadows the field, and the field selectItem is set from it below.
            TrafficBureauLocItem selectItem = (TrafficBureauLocItem) marker.getObject();
            if (selectItem != null) {
                this.selectItem = selectItem;
                tvTitle.setText(selectItem.getName());
                tvAddress.setText(selectItem.getAddress());
                String tel = selectItem.getPhone();
                // An empty or missing phone shows a placeholder and disables the call row; the
                // placeholder holds no ';', so it is not cut below.
                if(tel == null || "".equals(tel)) {
                    tel = "暂无电话";
                    llCall.setEnabled(false);
                    iv_call.setImageResource(R.drawable.phone_grey);
                    tvPhone.setTextColor(getResources().getColor(R.color.textview_identify_textcolor_a9a9a9));
                } else {
                    llCall.setEnabled(true);
                    iv_call.setImageResource(R.drawable.phone_blue);
                    tvPhone.setTextColor(getResources().getColor(R.color.B1));
                }
                // Only the first number is shown, so "0571-1;0571-2" becomes "0571-1".
                if(tel.contains(";")) {
                    tel = tel.substring(0, tel.indexOf(";"));
                }
                tvPhone.setText(tel);
                llBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 点击标记点取得信息
     *
     */
    private class MyMarkerClickListener implements AMap.OnMarkerClickListener {

        @Override
        public boolean onMarkerClick(Marker marker) {
            // Tapping the device marker keeps the current highlight; any other tap moves
            // selectBitmap from the old selected marker to the tapped one.
            if (locationMarker == null || !AMapUtil.equals(locationMarker.getPosition(), marker.getPosition())) {
                selectMarker.setIcon(normalBitmap);
                selectMarker = marker;
                selectMarker.setIcon(selectBitmap);
            }
            setMapCenter(marker.getPosition().latitude, marker.getPosition().longitude);
            setTextWithSelectInfo(marker);
            // Returning true consumes the tap, so the map's default marker handling does not run.
            return true;
        }
    }

     /**
     * 高德定位监听器
     */
    private class MyAmapLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Only fixes with error code 0 are kept, and each is also copied onto the activity's
            // application object.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                locData = aMapLocation;
                peccancyDisposeAddress.autoApplication.aMapLocation = locData;
                if(isFirstLoc) {
                    isFirstLoc = false;
                }
                // This Handler was created without a looper, so it is bound to the thread that
                // built the view, and the map is refreshed there.
                mHandler.sendEmptyMessage(DISMISS_TIME);
                // 定位成功一次即停止
                AMapLocationHelper.initAMapLocation(mContext.getApplicationContext()).stopLocation();
            }
        }
    }

    /**
     * Order matters: searchOnAmap draws markers and picks a default selection, then updataView
     * replaces it with the activity's current item if it has one.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DISMISS_TIME:
                    searchOnAmap();
                    updataView(peccancyDisposeAddress);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * aMap is set while the view is being built, so a constructed view always passes this check
     * and resets the selection so the redraw selects anew.
     */
    public void notifyDataSetChanged(PeccancyDisposeAddressActivity peccancyDisposeAddress) {
        this.peccancyDisposeAddress = peccancyDisposeAddress;
        if(aMap != null) { // 已经执行过初始化代码
            selectItem = null;//清空之前已经选择的
            selectMarker = null;//清空之前已经选择的
            // With no fix, a location request starts and the redraw happens later in mHandler;
            // with a fix, markers are redrawn around the map's current center without locating
            // again.
            if(locData == null){ //需要重新定位
                isFirstLoc = true;//清空之前首次加载
                selectMarker = null;
                locationMarker = null;
                AMapLocationHelper.initAMapLocation(mContext.getApplicationContext()).setLocationListener(myAmapLocationListener);
                AMapLocationHelper.initAMapLocation(mContext.getApplicationContext()).startLocation();
            } else { // 这里取地图中心加载
                showAddressOnMap(getCenter().latitude, getCenter().longitude);
            }
        }
    }

    /**
     * Demotes the previous selected marker, which must therefore be non-null, and adds a separate
     * highlighted marker for the activity's current item that is not kept in listMarker, then
     * centers on it and fills the panel.
     */
    public void updataView(PeccancyDisposeAddressActivity peccancyDisposeAddress) {
        this.peccancyDisposeAddress = peccancyDisposeAddress;
        TrafficBureauLocItem pdai = peccancyDisposeAddress.getCurrentPdai();
        if(pdai != null) {
            selectItem = pdai;
            selectMarker.setIcon(normalBitmap);
            LatLng latlng = new LatLng(selectItem.getLatgaode_d(), selectItem.getLnggaode_d());
            MarkerOptions option = new MarkerOptions().position(latlng).anchor(0.5f, 0.5f)
                    .icon(selectBitmap)
                    .title(selectItem.getName())
                    .snippet(selectItem.getAddress());
            selectMarker = aMap.addMarker(option);
            selectMarker.setObject(selectItem);
            setMapCenter(selectItem.getLatgaode_d(), selectItem.getLnggaode_d());
            setTextWithSelectInfo(selectMarker);
        }
    }

    /**
     * Stays null until the first successful fix.
     */
    public AMapLocation getLocData() {
        return locData;
    }
}
