package com.sohu.auto.helpernew;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.data.UserCarHelper;
import com.sohu.auto.helpernew.database.CarInfoDB;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.receiver.AlertRestrictionReceiver;
import com.sohu.auto.helpernew.utils.SharedPreferenceHelper;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The hourly restriction alarm tells, at 8 and at 19 o'clock, which of the user's cars may not drive. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class AlertRestrictionReceiverTest {
    /** The local server's Beijing rule: plate digits restricted Monday to Friday. */
    private static final int[][] DIGITS_BY_WEEKDAY = {{1, 6}, {2, 7}, {3, 8}, {4, 9}, {5, 0}};
    private final TimeZone zone = TimeZone.getDefault();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        TestServer.awaitStartCars();
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        TestServer.stop(server);
    }

    @Test
    public void alarmHourNotifiesTheRestrictedPlateOfTheUsersCars() throws Exception {
        // A time zone where it is now 8 o'clock on a weekday (today's alert) or 19 o'clock before one
        // (tomorrow's alert); the app and the local server both read the default zone. Zones go in half
        // hours, so one leaves at least 10 minutes of the hour for a slow machine to reach the receiver.
        String expected = null;
        int digit = -1;
        for (int half = -36; half <= 36 && expected == null; half++) {
            ZoneOffset offset = ZoneOffset.ofTotalSeconds(half * 1800);
            ZonedDateTime t = ZonedDateTime.now(offset);
            int today = t.getDayOfWeek().getValue();
            int tomorrow = today % 7 + 1;
            if (t.getMinute() < 50 && (t.getHour() == 8 && today <= 5 || t.getHour() == 19 && tomorrow <= 5)) {
                TimeZone.setDefault(TimeZone.getTimeZone(offset));
                digit = DIGITS_BY_WEEKDAY[(t.getHour() == 8 ? today : tomorrow) - 1][0];
                expected = (t.getHour() == 8 ? "今天" : "明天") + "您尾号为" + digit + "的车限行";
            }
        }
        // None such while it is Saturday in UTC: then a zone at 8 o'clock of the weekend, when no plate is restricted.
        for (int half = -36; half <= 36 && expected == null && digit < 0; half++) {
            ZoneOffset offset = ZoneOffset.ofTotalSeconds(half * 1800);
            ZonedDateTime t = ZonedDateTime.now(offset);
            if (t.getMinute() < 50 && t.getHour() == 8) {
                TimeZone.setDefault(TimeZone.getTimeZone(offset));
                digit = 1;
            }
        }
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferenceHelper.getInstance(app).save("isFirstOpenApp", false);
        CityLocationHelper.getInstance(app).setCityCode("1101");
        Car restricted = new Car();
        restricted.lpn = "京A1234" + digit;
        CarInfoDB.getInstance(app).addCar(restricted);
        UserCarHelper.getInstance(app).updateUserCars();
        TestServer.await(() -> UserCarHelper.getInstance(app).getUserCars().size() == 1);

        new AlertRestrictionReceiver().onReceive(app, new Intent());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (expected == null) {
            TestServer.await(() -> server.requests().stream().anyMatch(r -> r.contains("/apphome/restrictions")));
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNull(shadowOf(nm).getNotification(AlertRestrictionReceiver.NOTIFICATION_ID));
            return;
        }
        TestServer.await(() -> shadowOf(nm).getNotification(AlertRestrictionReceiver.NOTIFICATION_ID) != null);
        Notification n = shadowOf(nm).getNotification(AlertRestrictionReceiver.NOTIFICATION_ID);
        assertEquals(expected, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(n.contentIntent);
    }
}
