package com.sohu.auto.helpernew.activity;

import com.amap.api.maps.AMap;
import com.sohu.auto.helper.R;

/**
 * 周边服务: the map around the user's last position, showing where the user is.
 */
public class AroundDealerActivity extends LiveTrafficActivity {

    @Override
    protected int getTitleRes() {
        return R.string.around_dealer_activity_title;
    }

    @Override
    protected void setUpMap(AMap map) {
        map.setMyLocationEnabled(true);
    }
}
