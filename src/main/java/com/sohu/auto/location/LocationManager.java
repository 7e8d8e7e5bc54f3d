package com.sohu.auto.location;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Locates the device with the AMap location SDK and posts each result on the default EventBus: a
 * {@link UserLocation} on success, a {@link LocateError} on failure. Subscribers stop it after the
 * first result they need.
 */
public class LocationManager implements AMapLocationListener {
    private final AMapLocationClient mClient;
    private final AMapLocationClientOption mOption;

    private LocationManager(Context context) {
        mClient = new AMapLocationClient(context.getApplicationContext());
        mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setNeedAddress(true);
        mClient.setLocationOption(mOption);
        mClient.setLocationListener(this);
    }

    /**
     * forced asks for a fresh fix instead of a cached one.
     */
    public void startLocation(boolean forced) {
        mOption.setOnceLocationLatest(forced);
        mClient.setLocationOption(mOption);
        mClient.startLocation();
    }

    public void stopLocation() {
        mClient.stopLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0
                && !TextUtils.isEmpty(aMapLocation.getProvince())) {
            UserLocation location = new UserLocation();
            location.setAddress(aMapLocation.getAddress());
            location.setLatitude(aMapLocation.getLatitude());
            location.setLongitude(aMapLocation.getLongitude());
            location.setCityCode(aMapLocation.getCityCode());
            location.setCityName(aMapLocation.getCity());
            location.setProvince(aMapLocation.getProvince());
            location.setAdCode(aMapLocation.getAdCode());
            EventBus.getDefault().post(location);
        } else if (aMapLocation != null && aMapLocation.getErrorCode() == 12) {
            EventBus.getDefault().post(LocateError.LACK_OF_PRIVILEDGE);
        } else {
            EventBus.getDefault().post(LocateError.OTHERS);
        }
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public LocationManager build() {
            return new LocationManager(context);
        }
    }
}
