package com.sohu.auto.helpernew;

import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.sohu.auto.base.AppTestSupport;
import com.amap.api.location.AMapLocationListener;
import com.sohu.auto.helpernew.data.AMapLocationHelper;
import com.sohu.auto.stubserver.LocalServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local server over the tool screens' test records, and the device's position fix. */
final class ToolServer {
    private ToolServer() {
    }

    static LocalServer start() throws Exception {
        return AppTestSupport.startServer(new File(ToolServer.class.getResource("/helpernewtools/records.json").toURI()));
    }

    /**
     * Runs the main looper until the condition holds, for at most 90 s on a loaded machine, counted in
     * pauses of the thread (the map view moves Robolectric's clock, and with it the clocks and sleeps
     * that the sandbox sees).
     */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 9000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000L);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Gives the screen's location listener a fix, as the device would (no location service runs here). */
    static void locate(double lat, double lng) throws Exception {
        AMapLocationHelper helper = AMapLocationHelper.getInstance(RuntimeEnvironment.getApplication());
        Field field = AMapLocationHelper.class.getDeclaredField("mListener");
        field.setAccessible(true);
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setErrorCode(0);
        ((AMapLocationListener) field.get(helper)).onLocationChanged(fix);
    }

    /**
     * Ends the shared location client at a test's end. The AMap client answers a start with an error fix (no location
     * permission here) once Robolectric's clock has moved on, even after a stop or a change of listener; landing in a
     * later test, that answer reached this test's screen, whose listener then put a client of its own, old application
     * in the place of the current screen's.
     */
    static void endLocating() throws Exception {
        Field field = AMapLocationHelper.class.getDeclaredField("mLocationClient");
        field.setAccessible(true);
        ((AMapLocationClient) field.get(AMapLocationHelper.getInstance(RuntimeEnvironment.getApplication()))).onDestroy();
    }
}
