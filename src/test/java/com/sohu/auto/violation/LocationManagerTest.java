package com.sohu.auto.violation;

import static org.junit.Assert.assertEquals;

import com.amap.api.location.AMapLocation;
import com.sohu.auto.location.LocateError;
import com.sohu.auto.location.LocationManager;
import com.sohu.auto.location.UserLocation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The location results the add-car and province screens wait for: a fix with its province, or
 * the error kind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocationManagerTest {
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onLocation(UserLocation location) {
        events.add(location);
    }

    @Subscribe
    public void onError(LocateError error) {
        events.add(error);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void fixIsPostedWithProvinceAndFailuresAsErrorKinds() {
        LocationManager manager = new LocationManager.Builder(RuntimeEnvironment.getApplication()).build();
        AMapLocation fix = new AMapLocation("lbs");
        fix.setErrorCode(0);
        fix.setProvince("广东省");
        fix.setCity("深圳市");
        fix.setCityCode("0755");
        fix.setLatitude(22.5);
        fix.setLongitude(114.1);
        manager.onLocationChanged(fix);
        AMapLocation denied = new AMapLocation("lbs");
        denied.setErrorCode(12);
        manager.onLocationChanged(denied);
        AMapLocation failed = new AMapLocation("lbs");
        failed.setErrorCode(4);
        manager.onLocationChanged(failed);

        assertEquals(3, events.size());
        UserLocation location = (UserLocation) events.get(0);
        assertEquals("广东省", location.getProvince());
        assertEquals("深圳市", location.getCityName());
        assertEquals(22.5, location.getLatitude(), 0);
        assertEquals(LocateError.LACK_OF_PRIVILEDGE, events.get(1));
        assertEquals(LocateError.OTHERS, events.get(2));
    }
}
