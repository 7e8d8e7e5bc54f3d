/*
 * Keeps one AMap location client for the whole process, set for high-accuracy fixes with addresses
 * every 2000 ms. A caller gets it from getInstance, sets the listener that should get the fixes,
 * then starts and later stops the client. Only one listener is registered at a time.
 */
package com.sohu.auto.helpernew.data;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One shared AMap location client: a screen sets its listener, starts, and stops once it has a fix.
 */
public class AMapLocationHelper {
    /**
     * Shared instance. It is rebuilt whenever a caller's application context is not the stored
     * one.
     */
    private static AMapLocationHelper sInstance;
    private final Context mContext;
    private final AMapLocationClient mLocationClient;
    private AMapLocationListener mListener;

    private AMapLocationHelper(Context context) {
        // The application context, not the caller's, is kept so the singleton can outlive any
        // single screen.
        mContext = context.getApplicationContext();
        mLocationClient = new AMapLocationClient(mContext);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setInterval(2000);
        mLocationClient.setLocationOption(option);
    }

    public static synchronized AMapLocationHelper getInstance(Context context) {
        // The check compares identity, so within one process the instance is normally built only
        // once.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new AMapLocationHelper(context);
        }
        return sInstance;
    }

    /** Replaces the listener of the previous screen. */
    public void setAMapLocationListener(AMapLocationListener listener) {
        // The old listener is unregistered first, so fixes reach only the newest screen.
        if (mListener != null) {
            mLocationClient.unRegisterLocationListener(mListener);
        }
        mListener = listener;
        mLocationClient.setLocationListener(listener);
    }

    public void startLocation() {
        mLocationClient.startLocation();
    }

    public void stopLocation() {
        mLocationClient.stopLocation();
    }
}
