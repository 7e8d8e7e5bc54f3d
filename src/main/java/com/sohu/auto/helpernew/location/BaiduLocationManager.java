/*
 * LocationManager implementation whose constructor always throws UnsupportedOperationException, so
 * no instance can be created and the Builder's "baidu" choice fails inside build(). Its other
 * methods do nothing or return false.
 */
package com.sohu.auto.helpernew.location;

import android.content.Context;

import java.util.Observable;
import java.util.Observer;

/**
 * 百度地图Sdk封装的定位类
 */
public class BaiduLocationManager extends Observable implements LocationManager {

    public BaiduLocationManager(Context context) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void startLocation(boolean forced) {
    }

    @Override
    public void stopLocation() {
    }

    @Override
    public void registerObserver(Observer o) {
    }

    @Override
    public void unRegisterObserver(Observer o) {
    }

    @Override
    public boolean isLocating() {
        return false;
    }

    @Override
    public boolean isLocatingSuccess() {
        return false;
    }

    @Override
    public void destroy() {
    }

}
