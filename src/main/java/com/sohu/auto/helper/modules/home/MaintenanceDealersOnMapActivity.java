/*
 * Shows maintenance dealers near the user's position as markers on an AMap map, with a detail
 * panel for the selected dealer. onCreate reads the request parameters from the intent's "bundle"
 * extra and builds the views and the map. initMap starts a location request and a wait dialog. The
 * location listener stops locating after its first callback, stores the fix on `autoApplication`,
 * and requests one page of dealers from offset `mStart`. On success it draws the user's marker and
 * the dealer markers, frames the camera, and fills the panel with the first dealer. `selectMarker`
 * and `selectItem` hold the current selection: marker taps change it, and the navigate and call
 * buttons act on it. MapView lifecycle calls are forwarded from the matching activity callbacks.
 */
package com.sohu.auto.helper.modules.home;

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
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.components.StateAlert;
import com.sohu.auto.helper.base.dialog.CustomAlertDialog;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealer;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealerWrap;
import com.sohu.auto.helper.location.amaplocation.AMapLocationHelper;
import com.sohu.auto.helper.network.MaintenanceNetwork;
import com.sohu.auto.helper.utils.AMapUtil;
import com.sohu.auto.helper.utils.NavUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 当前维修地图界面
 */
public class MaintenanceDealersOnMapActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Keys read from the "bundle" extra in onCreate.
     */
    public static final String INTENT_EXTRA_DATA_SPEC_ID = "specsId";
    public static final String INTENT_EXTRA_DATA_CATEGORY = "category";
    public static final String INTENT_EXTRA_DATA_CITY_CODE = "cityCode";
    public static final String INTENT_EXTRA_DATA_COUNT = "count";
    public static final String INTENT_EXTRA_DATA_IS_ASC = "isAsc";
    private String isAsc;
    private int mCount;
    private String mCityCode;
    private String mCategory;
    private int mSpecsId;
    /**
     * Kept as a field so the same instance can be unregistered in onDestroy.
     */
    private MyAmapLocationListener myAmapLocationListener = new MyAmapLocationListener();
    private StateAlert mStateAlert;
    private MyMarkerClickListener markerClickListener = new MyMarkerClickListener();
    MapView maMapView;
    private List<MaintenanceDealer> mMaintenanceDealers;
    /**
     * Highlighted dealer marker. It pairs with `selectItem`, the dealer shown in the panel and
     * dialed by the call button.
     */
    private Marker selectMarker;
    /**
     * The user's own marker. Taps at its position show location info instead of changing the
     * dealer selection.
     */
    private Marker locationMarker;
    AMap mAMap;
    private LinearLayout llDetail, llTo, llCall, llBottom;
    private TextView tvAddress, tvPhone, tvTitle;
    private ImageView ivCall;
    /**
     * Dealer markers drawn by `initOverlay`, tracked so that `clearMarker` can remove them on a
     * later load.
     */
    private List<Marker> listMarker = new ArrayList<>();
    private MaintenanceDealer selectItem;
    /**
     * Sorting is fixed to distance and the offset to 0, so only the first page of `mCount` dealers
     * is requested.
     */
    private String mSort = "distance";
    private int mStart = 0;
    private List<String> mapList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_dealers_on_map);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // The launching intent must carry the "bundle" extra, since `bundle` is dereferenced
        // without a check. The count defaults to 8 and the spec id to 0 when absent.
        mCategory = bundle.getString(INTENT_EXTRA_DATA_CATEGORY);
        mCityCode = bundle.getString(INTENT_EXTRA_DATA_CITY_CODE);
        mCount = bundle.getInt(INTENT_EXTRA_DATA_COUNT, 8);
        mSpecsId = bundle.getInt(INTENT_EXTRA_DATA_SPEC_ID, 0);
        isAsc = bundle.getString(INTENT_EXTRA_DATA_IS_ASC);
        mapList.add("百度地图");
        mapList.add("高德地图");
        initViews(savedInstanceState);
    }

    private void initViews(Bundle savedInstanceState) {
        // Order matters: `setListener` uses `mAMap`, which `initMap` assigns.
        findViews();
        initActionbar();
        initMap(savedInstanceState);
        setListener();
    }

    private void findViews() {
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        llDetail = (LinearLayout) findViewById(R.id.ll_detail);
        llCall = (LinearLayout) findViewById(R.id.ll_call);
        llTo = (LinearLayout) findViewById(R.id.ll_to);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivCall = (ImageView) findViewById(R.id.iv_call);

        //请求到数据后才显示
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
                onBackPressed();
            }
        });
    }

    /**
     * 初始化地图
     *
     * @param savedInstanceState
     */
    private void initMap(Bundle savedInstanceState) {
        maMapView = (MapView) findViewById(R.id.mv_maintenance_dealers_on_map_activity_map_view);
        // The MapView must receive onCreate with the saved state before `getMap` is used. The
        // later lifecycle overrides continue this forwarding.
        maMapView.onCreate(savedInstanceState);
        mAMap = maMapView.getMap();
        mAMap.getUiSettings().setScaleControlsEnabled(true);
        mAMap.setMyLocationType(2);
        // The listener is registered before `startLocation` so the first fix reaches it.
        AMapLocationHelper.initAMapLocation(getApplicationContext()).setLocationListener(myAmapLocationListener);
        AMapLocationHelper.initAMapLocation(getApplicationContext()).startLocation();
        // Stays up until the dealer request succeeds or fails; a failed location fix closes it
        // and shows a dialog.
        showWaitDialog();
    }

    private void setListener() {
        llTo.setOnClickListener(this);
        llCall.setOnClickListener(this);
        mAMap.setOnMarkerClickListener(markerClickListener);
    }

    /**
     * 获取地图中需要的数据
     *
     * @param start 请求的偏移量
     */
    private void getMaintenanceDealers(Integer start) {
        MaintenanceNetwork.getInstance().getMaintenancesWrap(
                mCityCode,
                mCategory,
                mSpecsId,
                mSort,
                isAsc,
                autoApplication.aMapLocation == null ? null : autoApplication.aMapLocation.getLatitude(),
                autoApplication.aMapLocation == null ? null : autoApplication.aMapLocation.getLongitude(),
                start,
                mCount,
                new Callback<MaintenanceDealerWrap>() {
                    @Override
                    public void success(MaintenanceDealerWrap maintenanceDealers, Response response) {
                        hideWaitDialog();
                        // A null or empty result hides the panel and shows the failure dialog. The
                        // markers from any earlier load stay on the map.
                        if (maintenanceDealers.result != null && maintenanceDealers.result.size() > 0) {
                            mMaintenanceDealers = maintenanceDealers.result;
                            initOverlay(mMaintenanceDealers);
                            llDetail.setVisibility(View.VISIBLE);
                            // On the first load, `initOverlay` already picked dealer 0, since
                            // `selectItem` and `selectMarker` were null. This line then sets the
                            // panel from that same dealer.
                            selectItem = mMaintenanceDealers.get(0);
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
                }
        );
    }

    /**
     * A null or empty phone shows a placeholder with a grey, disabled call row. Otherwise the row
     * is blue and enabled. Several numbers separated by ';' display only the first: "a;b" shows
     * "a".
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
            tvPhone.setTextColor(getResources().getColor(R.color.textview_identify_textcolor_a9a9a9));
        }
        if (servicePhone.contains(";")) {
            servicePhone = servicePhone.substring(0, servicePhone.indexOf(";"));
        }
        tvPhone.setText(servicePhone);
    }

    /**
     * Hides the bottom button row, since the user's own position has nothing to call or navigate
     * to. Title and snippet come from `initOverlay`.
     */
    private void setTextWithLocationInfo(Marker marker) {
        llBottom.setVisibility(View.GONE);
        tvTitle.setText(marker.getTitle());
        tvAddress.setText(marker.getSnippet());
    }

    private void showFailureDialog(String message) {
        // A new dialog is built on every call, and no reference is kept.
        CustomAlertDialog.getCustomAlertDialog(mContext, R.style.CustomDialog)
                .setTitle("温馨提示")
                .setMessage(message)
                .setCancelButton("确定");
    }

    /**
     * Creates the `StateAlert` lazily and reuses it. `hideWaitDialog` does nothing if it was never
     * created.
     */
    private void showWaitDialog() {
        if (mStateAlert == null) {
            mStateAlert = new StateAlert((this));
        }
        mStateAlert.showWaitDialog("正在搜索中...");
    }

    private void hideWaitDialog() {
        if (mStateAlert != null) {
            mStateAlert.hidenWaitDialog();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        maMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        maMapView.onPause();

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        maMapView.onDestroy();
        AMapLocationHelper.initAMapLocation(getApplicationContext()).unRegisterLocationListener(myAmapLocationListener);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        maMapView.onSaveInstanceState(outState);
    }


    /**
     * 添加图形
     */
    public void initOverlay(List<MaintenanceDealer> maintenanceDealers) {
        // Requires `autoApplication.aMapLocation` to be non-null. The location listener stores it
        // before requesting dealers, and this method is reached only from that request's success
        // path.
        clearMarker();
        //添加当前位置的图形Marker
        LatLng curPos = new LatLng(autoApplication.aMapLocation.getLatitude(),
                autoApplication.aMapLocation.getLongitude());
        Log.i("initOverlay before", "");
        locationMarker = mAMap.addMarker(new MarkerOptions()
                .position(curPos)
                .anchor(0.5f, 0.3f));
        locationMarker.setTitle("我的位置");
        locationMarker.setSnippet(autoApplication.aMapLocation.getAddress());
        if (maintenanceDealers != null) {
            // The bounds start at the user's position and add only the first three dealers, in
            // list order. With 8 dealers, the camera fits the user plus dealers 0–2, and the rest
            // may fall outside the view.
            LatLngBounds bounds = new LatLngBounds.Builder().include(curPos).build();
            for (int i = 0; i < maintenanceDealers.size(); i++) {
                MaintenanceDealer maintenanceDealer = maintenanceDealers.get(i);
                LatLng ll = new LatLng(maintenanceDealer.marsLat, maintenanceDealer.marsLong);
                BitmapDescriptor completeRemove = BitmapDescriptorFactory
                        .fromResource(R.drawable.location_normal);
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(ll)
                        .icon(completeRemove)
                        .anchor(0.5f, 0.3f);
                Marker mMarker = bindDataToMarker(markerOptions, maintenanceDealer);
                listMarker.add(mMarker);
                //默认选中第一个
                if (selectItem == null && selectMarker == null && i == 0) {
                    selectItem = maintenanceDealer;
                    BitmapDescriptor normal = BitmapDescriptorFactory
                            .fromResource(R.drawable.location_selected);
                    selectMarker = mMarker;
                    selectMarker.setIcon(normal);
                }
                if (i < 3) {
                    bounds = bounds.including(mMarker.getPosition());
                }
            }
            bounds = bounds.including(locationMarker.getPosition());
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
        } else {
            // Reached only for a null list: the camera centers on the user at zoom 15.
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(curPos, 15));
        }
    }

    private Marker bindDataToMarker(MarkerOptions markerOptions, MaintenanceDealer maintenanceDealer) {
        Marker mMarker = mAMap.addMarker(markerOptions);
        // Attaching the dealer lets the marker click listener recover it through `getObject` to
        // update the panel.
        mMarker.setObject(maintenanceDealer);
        mMarker.setTitle(maintenanceDealer.name);
        mMarker.setSnippet(maintenanceDealer.address);
        return mMarker;
    }

    /**
     * With no tracked markers or no selection, the whole map is cleared. Otherwise each tracked
     * marker whose coordinates differ exactly from the selected one is removed, and the list is
     * left holding only `selectMarker`.
     */
    private void clearMarker() {
        if (listMarker == null || listMarker.size() == 0 || selectMarker == null) {
            if (mAMap != null)
                mAMap.clear();
            return;
        }
        for (int i = 0; i < listMarker.size(); i++) {
            Marker mMarker = listMarker.get(i);
            if (mMarker.getPosition().latitude != selectMarker.getPosition().latitude
                    || mMarker.getPosition().longitude != selectMarker.getPosition().longitude) {
                mMarker.remove();
            }
        }
        listMarker.clear();
        listMarker.add(selectMarker);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_to:
                NavUtil.showSelectDialog(this, selectMarker);
                break;
            case R.id.ll_call:
                call(selectItem);
                break;
        }
    }

    private void call(MaintenanceDealer dealer) {
        if (dealer != null) {
            MobclickAgent.onEvent(this, "wzcx_tmb_list_call", "button");
            // `ACTION_CALL` dials immediately, using the full `servicePhone` string, and needs the
            // call-phone permission. Before any dealer is loaded `selectItem` is null and nothing
            // happens.
            Intent serviceToDealer = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dealer.servicePhone));
            mContext.startActivity(serviceToDealer);
        }

    }

    public void setMapCenter(LatLng latLng) {
        // `changeLatLng` moves the center and keeps the current zoom.
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(latLng);
        mAMap.animateCamera(cameraUpdate);
    }

    /**
     * marker点击事件
     */
    private class MyMarkerClickListener implements AMap.OnMarkerClickListener {

        @Override
        public boolean onMarkerClick(Marker marker) {
            // The match is by position through `AMapUtil.equals`, not by identity. A tap on the
            // user's own marker recenters and shows the address, and leaves the dealer selection
            // as it was.
            if (locationMarker != null && AMapUtil.equals(marker.getPosition(), locationMarker.getPosition())) {
                //地图移动到locationMarker
                setMapCenter(marker.getPosition());
                setTextWithLocationInfo(marker);
            } else {
                // Assumes `selectMarker` is already set. `initOverlay` highlights the first dealer
                // before any dealer marker can be tapped.
                BitmapDescriptor normal = BitmapDescriptorFactory
                        .fromResource(R.drawable.location_normal);
                BitmapDescriptor completeRemove = BitmapDescriptorFactory
                        .fromResource(R.drawable.location_selected);
                // 还原上一个Marker的图标
                selectMarker.setIcon(normal);
                // 高亮当前点击的Marker
                marker.setIcon(completeRemove);
                // 记录当前选中的Marker
                selectMarker = marker;
                // When a marker carries no dealer object, `selectItem` becomes null and the panel
                // keeps its previous text.
                selectItem = (MaintenanceDealer) marker.getObject();
                if (selectItem != null) {
                    setTextWithSelectedItem(selectItem);
                }
                setMapCenter(marker.getPosition());
            }
            // Returning true consumes the tap, so the map's default marker-click handling does not
            // run.
            return true;
        }
    }

    /**
     * 获得当前定位的回调
     */
    private class MyAmapLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            Log.i("高德定位com.sohu.auto.helper.modules.home.MaintenanceDealersOnMapActivity", aMapLocation == null ? "" : aMapLocation.getAddress());
            android.util.Log.i("定位 code", (aMapLocation == null ? "" : aMapLocation.getLocationType()) + "");
            // Locating stops after the first callback, so one fix drives exactly one dealer
            // request. An error code of 0 means success; any other code, or a null location, ends
            // the wait dialog and shows a failure dialog.
            AMapLocationHelper.initAMapLocation(getApplicationContext()).stopLocation();
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                autoApplication.aMapLocation = aMapLocation;
                getMaintenanceDealers(mStart);
            } else {
                hideWaitDialog();
                showFailureDialog("当前位置信号比较差,请稍后重试");
            }
        }
    }
}
