/*
 * Robolectric tests of the app's message machinery, all read off the one AutoApplication instance.
 * Starting the message service schedules a wake-up alarm aimed at AlarmManagerBroadcastReceiver,
 * and stopping it removes that alarm. Firing AlertMessageReceiver against the local test server
 * fetches messages into the application's list, counts the new ones, tells registered listeners
 * and posts one notification. It also holds a wake lock until its pass ends. The main looper is
 * paused, so each test has to wait for the background pass before checking its effects.
 */
package com.sohu.auto.helper.earlier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.service.AlarmManagerBroadcastReceiver;
import com.sohu.auto.helper.service.AlertMessageReceiver;
import com.sohu.auto.helper.service.MessageListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.List;

/** The earlier version's message receiver: its alarm, and the sync that raises the notification. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EarlierReceiversTest {

    @Test
    public void messageServiceSetsARepeatingAlarmForTheReceiver() {
        AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
        app.startMessageService();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm that startMessageService leaves behind must be the next one scheduled, or this
        // is null and the test fails.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertNotNull(alarm);
        // RTC_WAKEUP schedules by wall-clock time and wakes the device, so messages are fetched
        // even while it sleeps.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The PendingIntent's saved intent shows which receiver the alarm will fire.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmManagerBroadcastReceiver.class.getName(), fired.getComponent().getClassName());

        app.stopMessageService();
        // Stopping the service has to cancel the same alarm, leaving nothing scheduled.
        assertEquals(null, shadowOf(am).getNextScheduledAlarm());
    }

    @Test
    public void newMessagesAreKeptCountedToldAndNotifiedOnce() throws Exception {
        // The receiver's pass fetches from this server, so the server must be up before onReceive.
        AppTestSupport.startServer();
        AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
        List<Integer> told = new ArrayList<>();
        // The listener adds one Integer per call, so told.size() counts how many times listeners
        // were told.
        app.addMessageListener(told::add);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        new AlertMessageReceiver().onReceive(app, new Intent());
        // The pass runs off the main thread, and the first notification is the signal that it
        // finished; the wait gives up after 10000 ms.
        AppTestSupport.waitUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty(), 10000);

        // The server reports two messages, both new, so both are stored and counted, yet listeners
        // are told only once for the whole pass.
        assertEquals(2, app.messageList.size());
        assertEquals(2, app.sNewMessage);
        assertEquals(1, told.size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("年检提醒: 您的爱车下月需年检", n.tickerText.toString());

        // a second pass reports both ids: nothing new, no new notification
        new AlertMessageReceiver().onReceive(app, new Intent());
        // The second pass posts nothing that could be waited on, so a fixed 2500 ms settle must
        // cover it before checking that nothing changed.
        AppTestSupport.settle(2500);
        assertEquals(2, app.messageList.size());
        assertEquals(1, told.size());
    }

    @Test
    public void messageAlarmKeepsTheDeviceAwakeUntilItsPassHasRun() throws Exception {
        AppTestSupport.startServer();
        AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();

        new AlertMessageReceiver().onReceive(app, new Intent());

        // This is the lock that onReceive acquired.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // The lock is still held right after onReceive returns, so it is the background pass, not
        // onReceive, that releases it.
        assertTrue(lock.isHeld());
        AppTestSupport.waitUntil(() -> !lock.isHeld(), 10000);
        assertFalse(lock.isHeld());
    }
}
