/*
 * Observer that forwards location results to the default EventBus. A UserLocation is stamped with
 * the current time and posted, a LocateError is posted as is, and any other payload is ignored.
 */
package com.sohu.auto.helpernew.location;

import android.util.Log;

import de.greenrobot.event.EventBus;

import java.util.Observable;
import java.util.Observer;

/**
 * 基于EventBus的观察者，用来观察位置变化
 */
public class EventBusLocationObserver implements Observer {

    private static final String TAG = EventBusLocationObserver.class.getSimpleName();

    @Override
    public void update(Observable observable, Object payload) {
        if (payload instanceof UserLocation) {
            UserLocation location = (UserLocation) payload;
            // Stamps the payload object itself, not a copy.
            location.setTimestamp(System.currentTimeMillis());
            Log.d(TAG, "定位成功=" + location);
            EventBus.getDefault().post(location);

        } else if (payload instanceof LocateError) {
            LocateError error = (LocateError) payload;
            Log.d(TAG, "定位失败=" + error);
            EventBus.getDefault().post(error);
        }
    }


}
