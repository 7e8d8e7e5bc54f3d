package com.sohu.auto.helpernew.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.data.CityLocationHelper;

/**
 * 实时路况: the map around the user's last position with the traffic layer on.
 */
public class LiveTrafficActivity extends BActivity {
    protected MapView mMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpernew_activity_map);
        ((TextView) findViewById(R.id.actionbar_title)).setText(getTitleRes());
        findViewById(R.id.actionbar_back).setOnClickListener(v -> onBackPressed());
        mMapView = (MapView) findViewById(R.id.mv_map);
        mMapView.onCreate(savedInstanceState);
        AMap map = mMapView.getMap();
        if (map != null) {
            setUpMap(map);
            AMapLocation location = CityLocationHelper.getInstance(this).getAmapLocation();
            if (location != null) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(location.getLatitude(), location.getLongitude()), 14));
            }
        }
    }

    protected int getTitleRes() {
        return R.string.live_traffic_activity_title;
    }

    protected void setUpMap(AMap map) {
        map.setTrafficEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
