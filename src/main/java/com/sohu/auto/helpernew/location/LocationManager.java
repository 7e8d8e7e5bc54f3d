/*
 * Common contract for location providers, plus a Builder that picks an implementation by vendor
 * string and registers observers on it. Callers start and stop locating; observers receive
 * UserLocation or LocateError payloads.
 */
package com.sohu.auto.helpernew.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * 提供统一的地理位置操作接口
 */
public interface LocationManager {

    /** 请求LocationManager提供定位服务 */
    void startLocation(boolean forced);

    /** 停止定位服务 */
    void stopLocation();

    /** 注册一个观察者，在定位请求结束后被通知 */
    void registerObserver(Observer o);

    /** 取消注册此观察者对象 */
    void unRegisterObserver(Observer o);

    boolean isLocating();

    boolean isLocatingSuccess();

    void destroy();


    class Builder {

        String vender;
        Context context;
        List<Observer> observers;

        private Builder(){}
        public Builder(Context context) {
            this.context = context;
            this.observers = new ArrayList<>();
        }

        public Builder vender(String vender) {
            this.vender = vender;
            return this;
        }

        public Builder observer(Observer observer) {
            this.observers.add(observer);
            return this;
        }

        public LocationManager build() {

            LocationManager location;

            // "baidu" selects BaiduLocationManager, whose constructor throws. "amap", null or any
            // other string yields AMapLocationManager.
            if ("baidu".equals(vender)) {
                location = new BaiduLocationManager(context);
            } else if ("amap".equals(vender)) {
                location = new AMapLocationManager(context);
            } else {
                location = new AMapLocationManager(context);
            }

            // 没有观察者时默认加入EventBus的观察者
            if (observers.isEmpty()) {
                // The EventBus observer is added to the builder's own list, so a later build() on
                // the same builder reuses it rather than adding another.
                observers.add(new EventBusLocationObserver());
            }
            // A null passed to observer() still counts as an entry and is handed on here;
            // AMapLocationManager.registerObserver skips it.
            for (Observer o : observers) {
                location.registerObserver(o);
            }

            return location;
        }
    }


}
