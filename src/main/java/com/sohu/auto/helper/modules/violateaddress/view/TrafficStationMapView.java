/*
 * Shows traffic-management stations on a Baidu map and searches around the visible area. The host
 * calls setApplication to take the station list, plus setCenter and setCityCode, then initCity.
 * initCity copies the list, converts its coordinates, builds the map, starts repeated location
 * requests and launches two background tasks. searchAtCenter either runs an online POI search over
 * the visible bounds, whose result comes back through poiSearchListener into showPoiResults, or
 * filters stations locally and draws them with showStations. Both redraws go through clearMarkers,
 * which keeps selectedMarker. pauseMap and resumeMap forward to MapView, and destroyMap must come
 * last.
 */
package com.sohu.auto.helper.modules.violateaddress.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiBoundSearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.common.Logger;
import com.sohu.auto.helper.base.common.TaskExecutor;
import com.sohu.auto.helper.base.dialog.CustomWaitDialog;
import com.sohu.auto.helper.base.map.MapPopup;
import com.sohu.auto.helper.model.StationInfo;
import com.sohu.auto.helper.model.ViolateAddress;
import com.sohu.auto.helper.utils.DateUtils;
import com.sohu.auto.helper.utils.LocationUtils;

import java.util.ArrayList;
import java.util.List;

public class TrafficStationMapView extends LinearLayout {

    RelativeLayout mapContainer;
    private View rootView;
    Context context;
    /**
     * Taken from the application by setApplication; initCity refuses to build the map while this
     * is null.
     */
    private List stations;
    /**
     * List returned by DateUtils.deepCopy, whose coordinates convertCoordinates rewrites in place;
     * searchNearby filters this list.
     */
    ArrayList stationList;
    private LocationClient locationClient;
    MapView mapView;
    BaiduMap baiduMap;
    private UiSettings uiSettings;
    MyLocationData myLocation;
    ArrayList stationBuffer = new ArrayList();
    /**
     * Passed to LocationUtils.filterNearby on every nearby search and then drawn by showStations.
     */
    private ArrayList filteredStations = new ArrayList();
    /**
     * City codes for which setupTitleBank shows the radio group; matched by string equality in
     * isSpecialCity.
     */
    private String[] cityCodes = { "110000", "310000", };
    /**
     * Markers drawn by the latest showStations or showPoiResults call, so clearMarkers can remove
     * them.
     */
    private List markers = new ArrayList();
    double centerLng;
    double centerLat;
    boolean firstLocate = true;
    /**
     * animateTo treats -1 as keeping the current zoom, so -1 cannot serve as a zoom level here.
     */
    private int defaultZoom = 13;
    String cityCode;
    CustomWaitDialog waitDialog;
    private PoiSearch poiSearch = null;
    /**
     * When set, clearMarkers keeps this marker, and any marker at exactly its position, across
     * redraws.
     */
    Marker selectedMarker;
    private AutoApplication app;

    /**
     * These listeners are assigned before any constructor body runs, so initMap can register them.
     */
    private MyLocationListener locationListener = new MyLocationListener(this);

    private OnGetPoiSearchResultListener poiSearchListener = new PoiSearchResultListener(this);



    public TrafficStationMapView(Context context) {
        super(context);
        initView(context);
    }

    public TrafficStationMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setCenter(double lng, double lat) {
        // 0,0 counts as no centre given and is replaced by the fixed default; any other pair, even
        // one with a single 0, is kept.
        if (0 == lng && 0 == lat) {
            // 默认天安门
            centerLng = 116.3972282409668;
            centerLat = 39.90960456049752;
        } else {
            centerLng = lng;
            centerLat = lat;
        }
    }

    /**
     * Expects setApplication to have run. Otherwise stations is null, a message is shown, and the
     * map is never set up, leaving baiduMap null for all later map calls.
     */
    public void initCity(String cityCode, AutoApplication app) {
        this.cityCode = cityCode;
        this.app = app;
        List tmpStations = stations;
        if (tmpStations == null) {
            Logger.show(context, "没有当地交管局数据");
            return;
        }
        // The two TaskExecutor calls bracket the copy, conversion and map setup, which run on the
        // calling thread.
        prepareStations();
        stationList = (ArrayList) DateUtils.deepCopy(tmpStations);
        // Must precede any search, since searchNearby compares these converted positions with
        // positions taken from the map.
        convertCoordinates(stationList);
        initMap();
        fetchStations();
    }

    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(this.context).inflate(R.layout.view_traffic_station_map, this, true);
        mapContainer = (RelativeLayout) rootView.findViewById(R.id.map_container);
        mapContainer.setOnClickListener(new MapContainerClickListener(this));
        Button btnLocate = (Button) rootView.findViewById(R.id.btn_locate);
        btnLocate.setOnClickListener(new LocateClickListener(this));


        // Only the MapView is found here; baiduMap is obtained later in initMap.
        mapView = (MapView) rootView.findViewById(R.id.bmapView);

    }

    final void centerOnMyLocation() {
        // Uses the centre from setCenter until a location fix has set myLocation; both paths zoom
        // to defaultZoom, 13.
        if (myLocation == null) {
            animateTo(centerLat, centerLng, defaultZoom);
        } else {
            animateTo(myLocation.latitude, myLocation.longitude, defaultZoom);
        }
    }

    public void setupTitleBank() {
        // Looks the title bar up among this view's children. The radio group is shown and wired
        // only for cities in cityCodes; elsewhere it keeps the layout's visibility.
        TitleTrafficBank titleTrafficBank = (TitleTrafficBank) findViewById(R.id.title_traffic_bank);
        titleTrafficBank.getMainLayout().setVisibility(View.VISIBLE);
        titleTrafficBank.getMainLayout().setOnClickListener(new MainLayoutClickListener(this));

        titleTrafficBank.getClickableLayout().setOnClickListener(new TitleClickListener(this));

        if (isSpecialCity()) {
            titleTrafficBank.getRadioGroup().setVisibility(View.VISIBLE);
            titleTrafficBank.getFirstRadio().setOnClickListener(new FirstRadioClickListener(this, titleTrafficBank));
            titleTrafficBank.getSecondRadio().setOnClickListener(new SecondRadioClickListener(this, titleTrafficBank));
        }
    }

    void showAddressFromBundle(Bundle bundle) {
        // Reads the "address" key that showStations stores on each station marker; the map pans
        // without changing zoom.
        ViolateAddress address = (ViolateAddress) bundle.getSerializable("address");
        if (address != null) {
            moveTo(address.lat, address.lon);
            MapPopup.show(context, mapView, address.name, address.address, new AddressPopupCallback(this, address));
        }
    }

    void showStationFromMarker(Marker selectedMarker) {
        // Only markers from showPoiResults carry "poiinfo"; for station markers the lookup returns
        // null and nothing happens.
        StationInfo station = (StationInfo) selectedMarker.getExtraInfo().getSerializable("poiinfo");
        if (station != null) {
            double lat = selectedMarker.getPosition().latitude;
            double lng = selectedMarker.getPosition().longitude;
            moveTo(lat, lng);
            MapPopup.show(context, mapView, station.name, station.address, null);
        }
    }

    private void moveTo(double lat, double lng) {
        animateTo(lat, lng, -1);
    }

    /**
     * The pan is animated, while a given zoom is applied at once with setMapStatus. Example:
     * animateTo(lat, lng, 13) pans and sets zoom 13, whereas moveTo passes -1 and leaves the zoom
     * as it was.
     */
    private void animateTo(double lat, double lng, int zoomTo) {
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng));
        baiduMap.animateMapStatus(statusUpdate);
        if (-1 != zoomTo) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoomTo));
        }
    }

    public void setApplication(AutoApplication app) {
        this.app = app;
        stations = this.app.addressList;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * Linear scan over cityCodes; cityCode must be non-null or equals throws. Example: "310000"
     * matches the second entry and returns true.
     */
    public boolean isSpecialCity() {
        boolean isSpecialCity = false;
        for (int i = 0; i < cityCodes.length; i++)
            if (cityCode.equals(cityCodes[i])) {
                isSpecialCity = true;
                break;
            }
        return isSpecialCity;
    }

    public void prepareStations() {
        TaskExecutor.execute(context, new PrepareStationsTask(this));
    }

    public void fetchStations() {
        TaskExecutor.execute(context, new FetchStationsTask(this));
    }

    private void convertCoordinates(ArrayList aList) {
        if (aList == null || aList.size() == 0)
            return;
        for (int i = 0; i < aList.size(); i++) {
            ViolateAddress tmpAddress = (ViolateAddress) aList.get(i);
            LatLng latLng = convertCoord(tmpAddress.lat, tmpAddress.lon);
            tmpAddress.lat = latLng.latitude;
            tmpAddress.lon = latLng.longitude;
        }
    }

    /**
     * Converts from the converter's COMMON source type into the Baidu coordinates the map draws
     * in, the same system as the bd09ll results the location client is set to return.
     */
    private LatLng convertCoord(double lat, double lng) {
        LatLng srcLatLng = new LatLng(lat, lng);
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(srcLatLng);
        LatLng desLatLng = converter.convert();
        return desLatLng;
    }

    /**
     * Called from initCity. Sets baiduMap, which every later map method dereferences, and the
     * location client and POI search that destroyMap releases.
     */
    private void initMap() {
        // 初始化Mapview
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        uiSettings = baiduMap.getUiSettings();

        // 禁止旋转手势
        uiSettings.setRotateGesturesEnabled(false);
        // 禁止俯视手势
        uiSettings.setOverlookingGesturesEnabled(false);
        // 显示定位图标
        baiduMap.setMyLocationEnabled(true);
        // 不显示路况
        baiduMap.setTrafficEnabled(false);

        // 监听地图变化
        baiduMap.setOnMapStatusChangeListener(mapStatusListener);
        baiduMap.setOnMarkerClickListener(markerClickListener);

        // 开启定位
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setOpenGps(true);
        // 返回的定位结果是百度经纬度，默认值gcj02
        locationOption.setCoorType("bd09ll");
        // 设置发起定位请求 的间隔时间
        locationOption.setScanSpan(1000);
        // A 1000 ms scan span makes the client request a location every second until destroyMap
        // stops it.
        locationClient.setLocOption(locationOption);
        locationClient.start();

        // 地点搜索
        poiSearch = PoiSearch.newInstance();
        // Search results are delivered asynchronously to poiSearchListener, not returned by
        // searchInBound.
        poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);

    }

    public void pauseMap() {
        mapView.onPause();
    }

    public void resumeMap() {
        mapView.onResume();
    }

    /**
     * Must be the last map call: it needs the objects created by initMap and it nulls mapView, so
     * pauseMap or resumeMap afterwards would hit a null.
     */
    public void destroyMap() {
        // 退出时停止定位
        locationClient.stop();
        // 关闭定位图标
        baiduMap.setMyLocationEnabled(false);

        mapView.onDestroy();
        poiSearch.destroy();
        mapView = null;
    }

    public void showPoiResults(PoiResult result) {
        // Old markers go first; each POI becomes a blue marker carrying a StationInfo with its
        // name and address under "poiinfo".
        clearMarkers();
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.marker_blue);
        if (result != null) {
            List allPoi = result.getAllPoi();
            for (int i = 0; i < allPoi.size(); i++) {
                PoiInfo node = (PoiInfo) allPoi.get(i);
                MarkerOptions option = new MarkerOptions().position(node.location).icon(bitmap).draggable(true);
                Marker marker = (Marker) baiduMap.addOverlay(option);
                Bundle bundle = new Bundle();
                StationInfo stationInfo = new StationInfo();
                stationInfo.address = node.address;
                stationInfo.name = node.name;
                bundle.putSerializable("poiinfo", stationInfo);
                marker.setExtraInfo(bundle);
                markers.add(marker);
            }
        }
    }

    public void showStations(ArrayList stations) {
        // Same drawing as showPoiResults, but each marker carries the ViolateAddress itself under
        // "address"; a null list just clears.
        clearMarkers();
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.marker_blue);
        if (stations != null) {
            for (int i = 0; i < stations.size(); i++) {
                ViolateAddress address = (ViolateAddress) stations.get(i);
                LatLng point = new LatLng(address.lat, address.lon);
                MarkerOptions option = new MarkerOptions().position(point).icon(bitmap).draggable(true);
                Marker marker = (Marker) baiduMap.addOverlay(option);
                Bundle bundle = new Bundle();
                bundle.putSerializable("address", address);
                marker.setExtraInfo(bundle);
                markers.add(marker);
            }
        }
    }

    private void clearMarkers() {
        // With nothing tracked or nothing selected, every overlay on the map is cleared. Otherwise
        // markers are kept or removed by exact coordinates. Example: with A, B and C drawn and B
        // selected, A and C are removed and the list becomes just B.
        if (markers == null || markers.size() == 0 || selectedMarker == null) {
            baiduMap.clear();
            if (markers != null) markers.clear();
            return;
        }
        // 保留当前选中的标注，移除其余标注
        for (int i = 0; i < markers.size(); i++) {
            Marker storedMarker = (Marker) markers.get(i);
            if (storedMarker.getPosition().latitude != selectedMarker.getPosition().latitude || storedMarker.getPosition().longitude != selectedMarker.getPosition().longitude) {
                storedMarker.remove();
            }
        }
        markers.clear();
        markers.add(selectedMarker);
    }

    final void searchNearby(double lat, double lng) {
        LatLng center = new LatLng(lat, lng);
        LocationUtils.filterNearby(center, stationList, filteredStations);
        // Draws whatever filteredStations holds after the filterNearby call.
        showStations(filteredStations);
    }

    final void searchAtCenter() {
        // While mapContainer is visible, the online POI search over the visible bounds is used;
        // otherwise stations are filtered locally around the screen centre.
        if (getScreenCenter() != null) {
            if (mapContainer.getVisibility() == View.VISIBLE) {
                searchInBounds();
            } else {
                searchNearby(getScreenCenter().latitude, getScreenCenter().longitude);
            }
        }
    }

    /**
     * Uses the display's pixel size, not this view's, and casts context to Activity, so this view
     * must live in an Activity. Example: a 1080x1920 display gives the point (540, 960).
     */
    private LatLng getScreenCenter() {
        DisplayMetrics dm = new DisplayMetrics();
        // 取得窗口属性
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        Point centerPoint = new Point(screenWidth / 2, screenHeight / 2);
        return baiduMap.getProjection().fromScreenLocation(centerPoint);
    }

    private LatLng getScreenTopLeft() {
        // This corner and the bottom-right one span the rectangle used by searchInBounds.
        Point topLeft = new Point(0, 0);
        return baiduMap.getProjection().fromScreenLocation(topLeft);
    }

    private LatLng getScreenBottomRight() {
        DisplayMetrics dm = new DisplayMetrics();
        // 取得窗口属性
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        Point bottomRight = new Point(screenWidth, screenHeight);
        return baiduMap.getProjection().fromScreenLocation(bottomRight);
    }

    private void searchInBounds() {
        // Searches a fixed keyword inside the visible corners, at most 10 results per page; the
        // result arrives in poiSearchListener.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(getScreenTopLeft());
        builder.include(getScreenBottomRight());
        LatLngBounds bounds = builder.build();
        PoiBoundSearchOption option = new PoiBoundSearchOption();
        option.bound(bounds);
        option.keyword("工商银行");
        option.pageCapacity(10);
        poiSearch.searchInBound(option);
    }

    /**
     * Like the other listener fields, these are assigned before initView or initMap runs.
     */
    Handler handler = new MapHandler(this);

    private BaiduMap.OnMarkerClickListener markerClickListener = new MarkerClickListener(this);

    private BaiduMap.OnMapStatusChangeListener mapStatusListener = new MapStatusListener(this);
}
