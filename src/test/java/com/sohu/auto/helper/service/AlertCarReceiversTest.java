/*
 * Calls the car reminder receivers' onReceive directly, then watches Robolectric's shadow
 * notification, alarm and power managers for what follows. AppTestSupport.waitUntil does the
 * waiting, since the work finishes after onReceive returns. appWithCar puts a car into the
 * application's carList, and each alarm intent carries car id "7" and a "lasttriggerAtTime"
 * string. The tests check for a reminder in one case and none in another, for a next alarm of the
 * same action, and for the wake lock being held from onReceive until that alarm is set. Failure
 * tests stop the stub server before use and clear "auto.server" afterwards.
 */
package com.sohu.auto.helper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.entity.CarInfo;
import com.sohu.auto.helper.modules.trunk.CarAssistantActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The inspection and insurance reminders: the car of the alarm is found, reminded of and its next alarm set. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AlertCarReceiversTest {

    /**
     * Gives the current time in the same "yyyy-MM-dd HH:mm:ss" shape as every other
     * lasttriggerAtTime value here.
     */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Adds a car with id "7" to the shared carList, passing the date string in its city field. Its
     * plate ends in 5, the tail digit the inspection reminder names.
     */
    private static AutoApplication appWithCar(String lastDate) {
        AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
        CarInfo car = new CarInfo();
        car.id = "7";
        car.plateNumber = "京A12345";
        car.city = lastDate;
        car.restrictDay = "0";
        app.carList.add(car);
        return app;
    }

    @Test
    public void inspectionAlarmOfThisMonthRemindsOfTheCarAndSetsTheNextAlarm() throws Exception {
        AutoApplication app = appWithCar("2019-01");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        // A trigger time of now with the car's "2019-01" makes the check receiver post a reminder,
        // looked up below under id 7, the car's id.
        new AlertCarCheckReceiver().onReceive(app, new Intent("carcheck").putExtra("carid", "7")
                .putExtra("lasttriggerAtTime", now()));

        AppTestSupport.waitUntil(() -> shadowOf(am).peekNextScheduledAlarm() != null, 10000);
        Notification reminder = shadowOf(nm).getNotification(7);
        assertTrue(String.valueOf(reminder.tickerText).contains("尾号为5的车，本月可以检验了"));
        assertEquals(CarAssistantActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(am).peekNextScheduledAlarm();
        // The next alarm fires the same "carcheck" action for the same car, so the reminder comes
        // round again.
        assertEquals("carcheck", shadowOf(next.operation).getSavedIntent().getAction());
        assertEquals("7", shadowOf(next.operation).getSavedIntent().getStringExtra("carid"));
    }

    @Test
    public void insuranceAlarmOfAnotherMonthOnlySetsTheNextAlarm() throws Exception {
        AutoApplication app = appWithCar("2019-05");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        // An old trigger time with "2019-05" gives no notification, yet the next "carinsurance"
        // alarm is still set.
        new AlertCarInsuranceReceiver().onReceive(app, new Intent("carinsurance").putExtra("carid", "7")
                .putExtra("lasttriggerAtTime", "2001-01-01 09:00:00"));

        AppTestSupport.waitUntil(() -> shadowOf(am).peekNextScheduledAlarm() != null, 10000);
        assertEquals("carinsurance",
                shadowOf(shadowOf(am).peekNextScheduledAlarm().operation).getSavedIntent().getAction());
        assertNull(shadowOf(nm).getNotification(7));
    }

    @Test
    public void insuranceAlarmKeepsTheDeviceAwakeUntilTheNextAlarmIsSet() throws Exception {
        assertAwakeUntilTheNextAlarm(appWithCar("2019-05"), new AlertCarInsuranceReceiver(), "carinsurance");
    }

    @Test
    public void inspectionAlarmKeepsTheDeviceAwakeUntilTheNextAlarmIsSet() throws Exception {
        assertAwakeUntilTheNextAlarm(appWithCar("2019-01"), new AlertCarCheckReceiver(), "carcheck");
    }

    /** The receiver holds its wake lock after onReceive and lets it go once the next alarm of the action is set. */
    private static void assertAwakeUntilTheNextAlarm(AutoApplication app, BroadcastReceiver receiver, String action)
            throws Exception {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        receiver.onReceive(app, new Intent(action).putExtra("carid", "7")
                .putExtra("lasttriggerAtTime", "2001-01-01 09:00:00"));

        // The latest wake lock is the receiver's, since onReceive has just run; it is checked at
        // once, before any waiting.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // Both conditions are waited on together, because a free lock alone could be seen before
        // the alarm exists.
        AppTestSupport.waitUntil(() -> shadowOf(am).peekNextScheduledAlarm() != null && !lock.isHeld(), 10000);
        assertFalse(lock.isHeld());
        assertEquals(action, shadowOf(shadowOf(am).peekNextScheduledAlarm().operation).getSavedIntent().getAction());
    }

    @Test
    public void reminderAlarmOfTheEarlierReceiverKeepsTheDeviceAwakeUntilItsPassHasRun() throws Exception {
        // a server that doesn't answer
        AppTestSupport.startServer(new File("stubs/server/records.json")).stop();
        // Starting and at once stopping the stub server leaves nothing to answer the car list
        // request; the finally block clears "auto.server" so later tests do not keep pointing at
        // the stopped server.
        try {
            AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
            AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

            new AlarmManagerBroadcastReceiver().onReceive(app, new Intent("carcheck").putExtra("carid", "7")
                    .putExtra("lasttriggerAtTime", now()));

            PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
            assertTrue(lock.isHeld());
            // the car list fails: the alarm is set again
            AppTestSupport.waitUntil(() -> shadowOf(am).peekNextScheduledAlarm() != null && !lock.isHeld(), 10000);
            assertFalse(lock.isHeld());
        } finally {
            System.clearProperty("auto.server");
        }
    }

    @Test
    public void inspectionAlarmWhoseCarListCannotBeLoadedGoesOffAgainLater() throws Exception {
        assertGoesOffAgainWhenTheCarListFails(new AlarmManagerBroadcastReceiver(), "carcheck");
    }

    /** With a server that doesn't answer, the receiver sets its alarm again, later, for the same car and trigger time. */
    private static void assertGoesOffAgainWhenTheCarListFails(BroadcastReceiver receiver, String action)
            throws Exception {
        AppTestSupport.startServer(new File("stubs/server/records.json")).stop();
        try {
            AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
            AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            // The trigger string is kept so the rescheduled alarm can be checked to carry this
            // very value, not a fresh time.
            String lastTrigger = now();

            receiver.onReceive(app, new Intent(action).putExtra("carid", "7")
                    .putExtra("lasttriggerAtTime", lastTrigger));

            AppTestSupport.waitUntil(() -> shadowOf(am).peekNextScheduledAlarm() != null, 10000);
            ShadowAlarmManager.ScheduledAlarm again = shadowOf(am).peekNextScheduledAlarm();
            // The new alarm lies in the future, so it is a later retry, not one firing at once.
            assertTrue(again.triggerAtTime > System.currentTimeMillis());
            Intent fired = shadowOf(again.operation).getSavedIntent();
            assertEquals(action, fired.getAction());
            assertEquals("7", fired.getStringExtra("carid"));
            assertEquals(lastTrigger, fired.getStringExtra("lasttriggerAtTime"));
        } finally {
            System.clearProperty("auto.server");
        }
    }

    @Test
    public void insuranceAlarmWhoseCarListCannotBeLoadedGoesOffAgainLater() throws Exception {
        assertGoesOffAgainWhenTheCarListFails(new AlertCarInsuranceReceiver(), "carinsurance");
    }

    @Test
    public void inspectionAlarmOfTheCheckReceiverWhoseCarListCannotBeLoadedGoesOffAgainLater() throws Exception {
        assertGoesOffAgainWhenTheCarListFails(new AlertCarCheckReceiver(), "carcheck");
    }

    @Test
    public void aRestrictionDigitWithNoInspectionScheduleSetsNoAlarm() {
        AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
        // With these arguments, digit 5 among them, setAlarmCarCheck schedules nothing, and
        // peekNextScheduledAlarm stays null.
        new AlertCarCheckReceiver().setAlarmCarCheck(app, "2019-01", 5, 7, true, true);
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    }
}
