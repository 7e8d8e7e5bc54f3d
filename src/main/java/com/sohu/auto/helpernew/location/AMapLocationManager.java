/*
 * Wraps AMapLocationClient as an Observable source of location results. The constructor sets up a
 * continuous, high-accuracy client with address lookup. startLocation and stopLocation drive the
 * client. On each callback, the inner listener either records success and pushes a UserLocation,
 * or records failure and pushes a LocateError to the registered observers. mIsSuccess reflects
 * only the latest callback.
 */
package com.sohu.auto.helpernew.location;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.Observable;
import java.util.Observer;

/**
 * 基于高德地图Sdk封装的定位类
 */
public class AMapLocationManager extends Observable implements LocationManager {

    private static final String TAG = AMapLocationManager.class.getSimpleName();

    public AMapLocationClient mLocationClient = null;
    private boolean mIsSuccess;

    public AMapLocationListener mLocationListener = new MyLocationListener();
    public AMapLocationClientOption mLocationOption = null;

    /**
     * The client is given the application context rather than the context passed in.
     */
    public AMapLocationManager(Context context) {
        init(context.getApplicationContext());
    }

    private void init(Context context) {

        mLocationClient = new AMapLocationClient(context);
        mLocationClient.setLocationListener(mLocationListener);
        // With setOnceLocation(false) and a 2000 ms interval, the client keeps reporting until
        // stopLocation, so observers may be notified about every two seconds.
        mLocationOption = new AMapLocationClientOption();
        // 高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 获取地址信息-逆编码
        mLocationOption.setNeedAddress(true);
        // 是否只定位一次
        mLocationOption.setOnceLocation(false);
        // 允许主动扫描WIFI
        mLocationOption.setWifiActiveScan(true);
        // 是否允许模拟位置
        mLocationOption.setMockEnable(false);
        // 定位间隔
        mLocationOption.setInterval(2000);

        mLocationClient.setLocationOption(mLocationOption);
    }


    @Override
    public void startLocation(boolean forced) {
        // The forced flag is ignored; the call only starts the client.
        mLocationClient.startLocation();
    }

    @Override
    public void stopLocation() {
        mLocationClient.stopLocation();
    }

    @Override
    public void registerObserver(Observer o) {
        if (o != null) {
            addObserver(o);
        }
    }

    @Override
    public void unRegisterObserver(Observer o) {
        if (o != null) {
            deleteObserver(o);
        }
    }

    @Override
    public boolean isLocating() {
        return mLocationClient.isStarted();
    }

    @Override
    public boolean isLocatingSuccess() {
        return mIsSuccess;
    }

    @Override
    public void destroy() {
        // Removes every observer first, then releases the client through onDestroy.
        super.deleteObservers();
        mLocationClient.onDestroy();
    }


    /**
     * 通知观察者此事：
     *  setChanged() notifyObservers()
     *
     * */
    private void updateObserver(Object data) {
        // notifyObservers does nothing unless the changed flag is set, so setChanged must come
        // first; notifyObservers clears the flag after delivering.
        setChanged();
        notifyObservers(data);
    }


    class MyLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {

                // This is set before the coordinate check, so a fix with zero coordinates or an
                // empty city code still counts as success even though no observer hears about it.
                mIsSuccess = true;

                double latitude = amapLocation.getLatitude();//获取纬度
                double longitude = amapLocation.getLongitude();//获取经度
                String address = amapLocation.getAddress();
                String cityCode = amapLocation.getCityCode();
                String adCode = amapLocation.getAdCode();

                String city = amapLocation.getCity();
                String province = amapLocation.getProvince();

                // 定位成功时经纬度仍可能为0，所以仍然需要判断

                if (latitude != 0 && longitude != 0 && !TextUtils.isEmpty(cityCode)) {

                    UserLocation location = new UserLocation();
                    location.setAddress(address);
                    location.setLatitude(latitude);
                    location.setLongitude(longitude);
                    location.setCityCode(cityCode);
                    location.setCityName(city);
                    location.setProvince(province);
                    location.setAdCode(adCode);

                    // Only a fix with non-zero latitude and longitude and a non-empty city code
                    // reaches observers. For example, latitude 0 with error code 0 produces no
                    // notification.
                    updateObserver(location);
                }

            } else {

                // A null callback also lands here: it marks failure but notifies nobody.
                mIsSuccess = false;

                if (amapLocation != null) {
                    Log.e(TAG, "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());

                    // Error code 12 maps to LACK_OF_PRIVILEDGE; every other non-zero code maps to
                    // OTHERS.
                    if (amapLocation.getErrorCode() == 12) {
                        // 定位失败, 缺乏必要的权限
                        updateObserver(LocateError.LACK_OF_PRIVILEDGE);
                    } else {
                        // 定位发生其他错误
                        updateObserver(LocateError.OTHERS);
                    }
                }
            }
        }
    }
}
