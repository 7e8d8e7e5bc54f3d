/*
 * Shows a map centred on the device and marks nearby car dealerships, gas stations or parking lots
 * found by a keyword search. Once the map loads, location updates start. The first successful fix
 * centres the map, stores the fix in autoApplication.aMapLocation and searches for the category
 * chosen by the radio buttons. The search callback wipes the map, draws one marker per result with
 * the first preselected, fills the detail panel, and then re-adds a "my location" marker. Tapping
 * a marker recentres the map and switches the panel, and the bottom buttons navigate to or dial
 * the selected result.
 */
package com.sohu.auto.helper.modules.violateaddress;

import android.app.ProgressDialog;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.location.amaplocation.AMapLocationHelper;
import com.sohu.auto.helper.utils.AMapUtil;
import com.sohu.auto.helper.utils.MobileUtils;
import com.sohu.auto.helper.utils.NavUtil;

import java.util.ArrayList;
import java.util.List;

/****
 * 得到4s店、加油站、停车场 location页面
 *
 */
public class AroundDealerActivity extends BaseActivity implements View.OnClickListener {

    public ViewGroup mMainLayout;
    private LinearLayout mCancelBackgroundLayout;
    private RadioButton m4SRadioButton;
    private RadioButton mGasStationRadioButton;
    private RadioButton mStopRadioButton;
    /**
     * Row holding the call and navigate buttons; it is hidden while the location marker's info is
     * shown.
     */
    private LinearLayout llBottom;
    /**
     * Detail panel, hidden until a search returns at least one result.
     */
    private LinearLayout llDetail;
    private LinearLayout llCall;
    private LinearLayout llTo;
    private TextView tvTitle;
    private TextView tvAddress;
    private TextView tvPhone;
    private ImageView iv_call;
    private MapView mAMapView;
    private AMap mAmap;
    /**
     * Marker for the device position; replaced by a new marker after every search because the
     * search callback clears the whole map first.
     */
    private Marker locationMarker;
    /**
     * Shared options object: showMyLocationOnMap changes its position each time it builds a new
     * location marker.
     */
    private MarkerOptions markerOptions;
    private BitmapDescriptor normalBitmap = BitmapDescriptorFactory
            .fromResource(R.drawable.location_normal);
    private BitmapDescriptor selectBitmap = BitmapDescriptorFactory
            .fromResource(R.drawable.location_selected);
    /**
     * Most recently issued query; a search response whose query does not equal it is ignored, so
     * after quick category switches only the newest search draws results.
     */
    private PoiSearch.Query query;
    private List<PoiItem> poiItems;
    private ProgressDialog progDialog;
    /**
     * Only a starting value; searchType overwrites it from the radio buttons before each search.
     */
    private SearchType mSearchType = SearchType.STORES_4S;
    // 默认放大倍数
    private int zoomInt = 12;
    /****
     * boolean变量，地图是否已经定位过了
     */
    private boolean isFirstLoc = true;

    private class MyAmapLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                // An error code of 0 marks a successful fix; failed fixes are ignored and updates
                // keep coming.
                if (aMapLocation.getErrorCode() == 0) {
                    // 停止定位
                    AMapLocationHelper.initAMapLocation(getApplicationContext())
                            .stopLocation();
                    // Only the first successful fix centres the map, stores the location and
                    // starts a search. Location is also stopped on every successful fix, so
                    // later fixes do not move the map.
                    if (isFirstLoc) {
                        locationMarker.setPosition(new LatLng(aMapLocation
                                .getLatitude(), aMapLocation.getLongitude()));

                        mAmap.animateCamera(CameraUpdateFactory
                                .newLatLngZoom(new LatLng(aMapLocation
                                        .getLatitude(), aMapLocation
                                        .getLongitude()), zoomInt));

                        // Must be stored before searchOnAmap: the search builders read its city
                        // code, and showMyLocationOnMap reads its coordinates and address.
                        autoApplication.aMapLocation = aMapLocation;

                        searchOnAmap();

                        isFirstLoc = false;
                    }
                }
            }
        }

    }

    private class MyMapLoadListener implements AMap.OnMapLoadedListener {

        @Override
        public void onMapLoaded() {

            // Location starts only after the map has loaded, so the first fix always has a map to
            // centre; the listener is set before starting so that fix is delivered to it.
            AMapLocationHelper.initAMapLocation(getApplicationContext())
                    .setLocationListener(myAmapLocationListener);

            AMapLocationHelper.initAMapLocation(getApplicationContext())
                    .startLocation();

        }

    }

    private class MyMarkerClickListener implements AMap.OnMarkerClickListener {

        @Override
        public boolean onMarkerClick(Marker marker) {
            // Moves the centre without changing the zoom level.
            setMapCenter(marker.getPosition().latitude, marker.getPosition().longitude);
            // The location marker carries no PoiItem, so it is recognised by position instead and
            // given the location-only text.
            if (locationMarker != null && AMapUtil.equals(marker.getPosition(), locationMarker.getPosition())) {
                setTextWithLocationInfo(marker);
            } else {
                setIcon(marker);
                setTextWithSelectInfo(marker);
            }
            // Returning true marks the tap as handled, so the map's default marker-tap behaviour
            // is skipped.
            return true;
        }

    }

    private class MyPoiSearchListener implements PoiSearch.OnPoiSearchListener {

        @Override
        public void onPoiSearched(PoiResult result, int rCode) {
            // Hidden first, so the panel stays hidden on errors and empty results.
            llDetail.setVisibility(View.GONE);
            if (rCode == 0) {
                if (result != null && result.getQuery() != null) {// 搜索poi的结果
                    if (result.getQuery().equals(query)) {// 是否是同一条

                        // Only page PAGE_NUM (0) is requested, so at most PAGE_SIZE (30) items
                        // arrive.
                        poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                        if (poiItems != null && poiItems.size() > 0) {
                            llDetail.setVisibility(View.VISIBLE);
                            // Clearing also removes the location marker; showMyLocationOnMap at
                            // the end of this method puts it back.
                            clearMarker();
                            poiOverlay = createPoiOverlay(poiItems);
                            // createPoiOverlay has just set selectMarker to the first result, so
                            // the panel shows that result.
                            setTextWithSelectInfo(selectMarker);
                        } else {
                            HandlerToastUI
                                    .getHandlerToastUI(AroundDealerActivity.this, "对不起，没有搜索到相关数据！");
                        }
                    }
                } else {
                    HandlerToastUI.getHandlerToastUI(AroundDealerActivity.this, "对不起，没有搜索到相关数据！");
                }
            } else if (rCode == 27) {
                HandlerToastUI.getHandlerToastUI(AroundDealerActivity.this, "搜索失败,请检查网络连接！");
            } else if (rCode == 32) {
                HandlerToastUI.getHandlerToastUI(AroundDealerActivity.this, "key验证无效！");
            } else {
                HandlerToastUI.getHandlerToastUI(AroundDealerActivity.this, "未知错误，请稍后重试!错误码为"
                        + rCode);
            }

            // Runs whatever the outcome, adding a location marker and recentring on the device at
            // zoom level zoomInt.
            showMyLocationOnMap();
        }

        @Override
        public void onPoiItemSearched(PoiItem item, int rCode) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_around_dealer);
        init(savedInstanceState);
    }

    /**
     * findView must run first: setListener attaches listeners to the views it looks up.
     */
    private void init(Bundle savedInstanceState) {
        findView();
        initAmap(savedInstanceState);
        setTitleNavBar();
        setListener();

        mapList.add("百度地图");
        mapList.add("高德地图");
    }

    private void findView() {
        mMainLayout = (ViewGroup) findViewById(R.id.mainLayout);
        m4SRadioButton = (RadioButton) findViewById(R.id.ra4sRadioButton);
        mGasStationRadioButton = (RadioButton) findViewById(R.id.gasStationRadioButton);
        mStopRadioButton = (RadioButton) findViewById(R.id.stopRadioButton);

        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        llDetail = (LinearLayout) findViewById(R.id.ll_detail);
        llCall = (LinearLayout) findViewById(R.id.ll_call);
        llTo = (LinearLayout) findViewById(R.id.ll_to);

        iv_call = (ImageView) findViewById(R.id.iv_call);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        llDetail.setVisibility(View.GONE);
    }

    private List<Marker> listMarkers = new ArrayList<Marker>();

    private Marker selectMarker;

    private PoiOverlay poiOverlay;

    private List<String> mapList = new ArrayList<String>();

    /****
     * 初始化高德地图
     *
     * @param savedInstanceState
     */
    private void initAmap(Bundle savedInstanceState) {
        mAMapView = (MapView) findViewById(R.id.aMapView);
        // The MapView needs the activity lifecycle forwarded to it; see onResume, onPause and
        // onDestroy below.
        mAMapView.onCreate(savedInstanceState);

        mAmap = mAMapView.getMap();
        mAmap.setMapType(AMap.MAP_TYPE_NORMAL);

        // Anchor (0.5, 0.2) pins the icon at its horizontal centre, a fifth of the way down from
        // its top.
        markerOptions = new MarkerOptions().anchor(0.5f, 0.2f);

        // Added with no position; the first location fix gives it one.
        locationMarker = mAmap.addMarker(markerOptions);

        // Sets the zoom before any fix; the map is centred once a fix arrives.
        mAmap.animateCamera(CameraUpdateFactory.zoomTo(zoomInt));

        mAmap.getUiSettings().setScaleControlsEnabled(true);

        mAmap.setOnMarkerClickListener(myMarkerClickListener);

        // 设置map加载监听器
        mAmap.setOnMapLoadedListener(myMapLoadListener);
    }

    /**
     * Requires autoApplication.aMapLocation to be set, since each search builder reads its city
     * code.
     */
    private void searchOnAmap() {
        searchType();
        switch (mSearchType) {
            case STORES_4S:
                searchStores4S();
                break;
            case GAS_STATION:
                searchGsaStation();
                break;
            case PARKING:
                searchParking();
                break;
            default:
                break;
        }
    }

    private void searchStores4S() {
        // The keyword search has an empty type and is limited to the city of the stored fix, so
        // results cover the city and are not sorted by distance from the user.
        query = new PoiSearch.Query("汽车4s店", "",
                autoApplication.aMapLocation.getCityCode());
        query.setPageSize(PAGE_SIZE);// 设置每页最多返回多少条poiitem
        query.setPageNum(PAGE_NUM);// 设置查第一页

        PoiSearch poiSearch = new PoiSearch(getApplicationContext(), query);
        poiSearch.setOnPoiSearchListener(poiSearchListener);
        // Runs asynchronously; results arrive in poiSearchListener.onPoiSearched.
        poiSearch.searchPOIAsyn();
    }

    private void searchGsaStation() {
        query = new PoiSearch.Query("加油站", "",
                autoApplication.aMapLocation.getCityCode());
        query.setPageSize(PAGE_SIZE);// 设置每页最多返回多少条poiitem
        query.setPageNum(PAGE_NUM);// 设置查第一页

        PoiSearch poiSearch = new PoiSearch(getApplicationContext(), query);
        poiSearch.setOnPoiSearchListener(poiSearchListener);
        poiSearch.searchPOIAsyn();
    }

    private void searchParking() {
        query = new PoiSearch.Query("停车场", "",
                autoApplication.aMapLocation.getCityCode());
        query.setPageSize(PAGE_SIZE);// 设置每页最多返回多少条poiitem
        query.setPageNum(PAGE_NUM);// 设置查第一页

        PoiSearch poiSearch = new PoiSearch(getApplicationContext(), query);
        poiSearch.setOnPoiSearchListener(poiSearchListener);
        poiSearch.searchPOIAsyn();
    }

    private void setTitleNavBar() {
        mCancelBackgroundLayout = (LinearLayout) this
                .findViewById(R.id.cancelBackgroundLayout);
        mCancelBackgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView okTn = (TextView) findViewById(R.id.okTextView);
        // INVISIBLE hides the button but keeps its space in the title bar layout.
        okTn.setVisibility(View.INVISIBLE);
    }

    private void setListener() {
        llTo.setOnClickListener(this);
        llCall.setOnClickListener(this);
        m4SRadioButton
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Acts only when the button becomes checked. Unchecking the other two
                        // fires their listeners with isChecked false, which does nothing, so each
                        // switch starts a single search.
                        if (isChecked) {
                            m4SRadioButton.setChecked(true);
                            mGasStationRadioButton.setChecked(false);
                            mStopRadioButton.setChecked(false);

                            // Old results disappear at once, even if the new search later fails.
                            clearMarker();
                            searchOnAmap();
                        }
                    }
                });

        mGasStationRadioButton
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            mGasStationRadioButton.setChecked(true);
                            m4SRadioButton.setChecked(false);
                            mStopRadioButton.setChecked(false);

                            clearMarker();
                            searchOnAmap();
                        }
                    }
                });

        mStopRadioButton
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            mStopRadioButton.setChecked(true);
                            m4SRadioButton.setChecked(false);
                            mGasStationRadioButton.setChecked(false);

                            clearMarker();
                            searchOnAmap();
                        }
                    }
                });
    }

    /**
     * Kept in fields so that onDestroy can unregister the same location listener instance that was
     * registered.
     */
    private MyAmapLocationListener myAmapLocationListener = new MyAmapLocationListener();
    private MyMarkerClickListener myMarkerClickListener = new MyMarkerClickListener();
    private MyMapLoadListener myMapLoadListener = new MyMapLoadListener();
    private MyPoiSearchListener poiSearchListener = new MyPoiSearchListener();

    @Override
    protected void onPause() {
        // Forwards the lifecycle event to the map view, as its onCreate and onDestroy calls also
        // require.
        mAMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAMapView.onResume();
        super.onResume();
    }

    /**
     * 搜索类别
     */
    private enum SearchType {
        /**
         * Each constant carries a Chinese label for its category.
         */
        STORES_4S("4s店"), GAS_STATION("加油站"), PARKING("停车场");

        private String desc;

        private SearchType(String desc) {
            this.desc = desc;
        }

        public String getSearchType() {
            return this.desc;
        }
    }

    /**
     * If no button is checked, mSearchType keeps its previous value, which starts as STORES_4S.
     */
    private void searchType() {
        if (m4SRadioButton.isChecked()) {
            mSearchType = SearchType.STORES_4S;
        } else if (mGasStationRadioButton.isChecked()) {
            mSearchType = SearchType.GAS_STATION;
        } else if (mStopRadioButton.isChecked()) {
            mSearchType = SearchType.PARKING;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops updates and unregisters this activity's listener, so that no fix is delivered
        // after the map view has been destroyed.
        AMapLocationHelper.initAMapLocation(getApplicationContext())
                .stopLocation();
        mAMapView.onDestroy();
        mAMapView = null;
        AMapLocationHelper.initAMapLocation(getApplicationContext()).unRegisterLocationListener(myAmapLocationListener);
        super.onDestroy();
    }

    private PoiOverlay createPoiOverlay(final List<PoiItem> poiItems) {
        // Overrides addToMap to draw its own markers, attach each PoiItem to its marker and
        // preselect the first result.
        PoiOverlay poiOverlay = new PoiOverlay(mAmap, poiItems) {
            @Override
            public void addToMap() {
                try {
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                            .fromResource(R.drawable.location_normal);
                    for (int i = 0; i < poiItems.size(); i++) {
                        Marker marker = null;
                        PoiItem item = poiItems.get(i);
                        MarkerOptions markerOptions = new MarkerOptions()
                                .position(
                                        new LatLng(item.getLatLonPoint()
                                                .getLatitude(), item
                                                .getLatLonPoint()
                                                .getLongitude()))
                                .icon(bitmapDescriptor).anchor(0.5f, 0.2f)
                                .title(getTitle(i)).snippet(getSnippet(i));
                        marker = mAmap.addMarker(markerOptions);
                        // The attached PoiItem is what setTextWithSelectInfo and call read when a
                        // marker is tapped or a button pressed.
                        marker.setObject(item);
                        // 默认选中第一个结果
                        if (i == 0) {
                            selectMarker = marker;
                            selectMarker.setIcon(selectBitmap);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected BitmapDescriptor getBitmapDescriptor(int index) {
                return normalBitmap;
            }
        };
        poiOverlay.removeFromMap();
        poiOverlay.addToMap();
        return poiOverlay;
    }

    // 是否需要重新创建一个新的marker
    private void showMyLocationOnMap() {

        // A new marker is needed each time because clearing the map removed the previous one.
        locationMarker = mAmap.addMarker(markerOptions.position(new LatLng(
                autoApplication.aMapLocation.getLatitude(), autoApplication.aMapLocation
                .getLongitude())));

        locationMarker.setTitle("我的位置");

        locationMarker.setSnippet(autoApplication.aMapLocation.getAddress());

        // Recentres on the device, not on the results.
        mAmap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                locationMarker.getPosition(), zoomInt));
    }

    /**
     * Page numbers start at 0, so this asks for the first page.
     */
    private static final int PAGE_NUM = 0;

    private static final int PAGE_SIZE = 30;

    /**
     * The marker must carry a PoiItem. A missing or empty phone becomes a placeholder and disables
     * the call button. Example: a phone value of "111;222" is shown as "111".
     */
    public void setTextWithSelectInfo(Marker marker) {
        llDetail.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.VISIBLE);
        PoiItem tempObj = (PoiItem) marker.getObject();
        tvTitle.setText(tempObj.getTitle());
        tvAddress.setText(tempObj.getSnippet());
        String phone = tempObj.getTel();
        if (phone == null || "".equals(phone)) {
            phone = "暂无电话";
            llCall.setEnabled(false);
            iv_call.setImageResource(R.drawable.phone_grey);
            tvPhone.setTextColor(getResources().getColor(R.color.textview_identify_textcolor_a9a9a9));
        } else {
            llCall.setEnabled(true);
            iv_call.setImageResource(R.drawable.phone_blue);
            tvPhone.setTextColor(getResources().getColor(R.color.B1));
        }
        // The placeholder has no ';', so only real numbers are trimmed here.
        if (phone.contains(";")) {
            phone = phone.substring(0, phone.indexOf(";"));
        }
        tvPhone.setText(phone);
    }

    /**
     * Hides the call and navigate row, since these act on a result and not on the user. The
     * address comes from the snippet that showMyLocationOnMap set.
     */
    private void setTextWithLocationInfo(Marker marker) {
        llBottom.setVisibility(View.GONE);
        tvTitle.setText("我的位置");
        tvAddress.setText(marker.getSnippet());
    }

    /**
     * Gives the previous selection the normal icon again, then makes the given marker the
     * selection with the selected icon.
     */
    public void setIcon(Marker marker) {
        if (selectMarker != null) {
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                    .fromResource(R.drawable.location_normal);
            selectMarker.setIcon(bitmapDescriptor);
        }
        selectMarker = marker;

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.location_selected);
        selectMarker.setIcon(bitmapDescriptor);
    }

    public void setMapCenter(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        // changeLatLng moves only the centre and keeps the current zoom.
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(latLng);
        mAmap.animateCamera(cameraUpdate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_to:
                // Both actions use selectMarker, the last selected result; tapping the location
                // marker does not change it.
                NavUtil.showSelectDialog(this, selectMarker);
                break;
            case R.id.ll_call:
                call(selectMarker);
                break;
            default:
                break;
        }

    }

    /**
     * The same ';' trimming as in setTextWithSelectInfo, so the number dialled matches the one
     * shown.
     */
    private void call(Marker marker) {
        PoiItem tempObj = (PoiItem) marker.getObject();
        if(tempObj == null || tempObj.getTel() == null) {
            return;
        }
        String phone = tempObj.getTel();
        if (phone.contains(";")) {
            phone = phone.substring(0, phone.indexOf(";"));
        }
        MobileUtils.viewPhoneActivity(getApplicationContext(), phone);
    }

    /**
     * mAmap.clear() removes every marker and overlay from the map, the location marker included.
     */
    private void clearMarker() {
        if (mAmap != null) {
            mAmap.clear();
        }
        if (listMarkers != null && listMarkers.size() > 0) {
            for (int i = 0; i < listMarkers.size(); i++) {
                listMarkers.get(i).destroy();
            }
            listMarkers.clear();
        }
    }
}
