/*
 * Robolectric tests with a paused main looper that call receivers' onReceive directly on the
 * shared AutoApplication and read the results from the shadow AlarmManager, NotificationManager
 * and PowerManager. The boot test checks which alarm receivers get scheduled for the settings. The
 * LeanCloud tests turn a JSON payload under com.avos.avoscloud.Data into notifications and check
 * the screens their content intents open. The rest cover the inbox news, restriction and peccancy
 * pushes, awaiting work that finishes later with AppTestSupport.waitUntil. Tests that depend on
 * the hour set a JVM-wide default TimeZone offset from UTC and restore the saved zone in finally,
 * so other tests keep the real one.
 */
package com.sohu.auto.helper.earlier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.BootBroadcastReceiver;
import com.sohu.auto.helper.entitys.Article;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.database.PeccancyDB;
import com.sohu.auto.helper.entitys.Peccancy;
import com.sohu.auto.helper.service.AlarmPushPeccancy;
import com.sohu.auto.helper.service.AlertLimitReceiver;
import com.sohu.auto.helper.utils.SettingsUtil;
import com.sohu.auto.helper.service.NewInboxNewsPushReceiver;
import com.sohu.auto.helpernew.entity.Restriction;
import com.sohu.auto.helpernew.entity.RestrictionResult;
import com.sohu.auto.helper.modules.home.MaintenanceBridgeActivity;
import com.sohu.auto.helper.modules.home.NewHelperActivity;
import com.sohu.auto.helper.service.AlarmManagerBroadcastReceiver;
import com.sohu.auto.helper.service.LeanCloudBroadcastReceiver;
import com.sohu.auto.helper.utils.MyJsBridgeActivity;
import com.sohu.auto.helpernew.receiver.AlertRestrictionReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Set;

/** The boot receiver's alarms and the LeanCloud push receiver's notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EarlierPushReceiversTest {

    /**
     * Collects the receiver class that each scheduled alarm's PendingIntent targets. As a set it
     * drops repeats, so the tests check only which receivers have alarms.
     */
    private static Set<String> scheduledReceivers(AutoApplication app) {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Set<String> names = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            names.add(shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void bootSchedulesMessageAndLimitAlarmsOnlyWhenTheirSettingsAreOn() {
        AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
        // Called first so that an alarm already set for these services is not mistaken for one the
        // boot set.
        app.stopMessageService();
        app.cancelLimitPushService();
        app.sSettingsUtil.setInform(true);
        app.sSettingsUtil.setLimit(false);
        // With inform on and limit off, the message alarm must appear and the restriction alarm
        // must not.
        new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Set<String> names = scheduledReceivers(app);
        assertTrue(names.contains(AlarmManagerBroadcastReceiver.class.getName()));
        assertTrue(!names.contains(AlertRestrictionReceiver.class.getName()));

        // A second boot after turning the limit setting on adds the restriction alarm.
        app.sSettingsUtil.setLimit(true);
        new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(scheduledReceivers(app).contains(AlertRestrictionReceiver.class.getName()));
    }

    /**
     * The action picks the kind of push and the JSON goes in the extra the receiver reads. Returns
     * the notification posted under the given id, or null if none was posted.
     */
    private static Notification push(AutoApplication app, String action, String data, int id) {
        Intent intent = new Intent(action).putExtra("com.avos.avoscloud.Data", data);
        new LeanCloudBroadcastReceiver().onReceive(app, intent);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(id);
    }

    @Test
    public void leanCloudPushesRaiseTheirNotifications() {
        AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
        // The default push uses title as the content title and alert as the text.
        Notification def = push(app, "com.sohu.auto.default", "{\"title\":\"T\",\"alert\":\"hello\"}", 0);
        assertEquals("T", shadowOf(def).getContentTitle().toString());
        assertEquals("hello", shadowOf(def).getContentText().toString());

        // Tapping a web push opens MyJsBridgeActivity with the url in a Bundle extra named bundle.
        Notification web = push(app, "com.sohu.auto.webview",
                "{\"title\":\"W\",\"alert\":\"read\",\"url\":\"http://127.0.0.1/a\"}", 1);
        Intent opens = shadowOf(web.contentIntent).getSavedIntent();
        assertEquals(MyJsBridgeActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a", opens.getBundleExtra("bundle").getString("url"));

        // A maintenance push has no title: its alert is the text, and a tap opens
        // MaintenanceBridgeActivity.
        Notification care = push(app, "com.sohu.auto.maintenance",
                "{\"alert\":\"oil\",\"url\":\"http://127.0.0.1/m\"}", 1211);
        assertEquals("oil", shadowOf(care).getContentText().toString());
        assertEquals(MaintenanceBridgeActivity.class.getName(),
                shadowOf(care.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void eachWebPushOpensItsOwnPageAlsoWithoutAnAlert() {
        AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
        // three, as the web pushes' notification ids go round 1 to 3: the next test's starts where it was
        for (String page : new String[] {"a", "b", "c"}) {
            // These pushes have no alert field. The result of push is not used, since the urls are
            // read from every notification below.
            push(app, "com.sohu.auto.webview", "{\"title\":\"T\",\"url\":\"http://127.0.0.1/" + page + "\"}", 0);
        }
        // Three different urls mean that no push replaced another's notification.
        Set<String> opens = new HashSet<>();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            opens.add(shadowOf(n.contentIntent).getSavedIntent().getBundleExtra("bundle").getString("url"));
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("http://127.0.0.1/a", "http://127.0.0.1/b", "http://127.0.0.1/c")),
                opens);
    }

    /** A message's notification tapped while the earlier version is in front opens its garage home. */
    @Test
    public void aPushTappedWhileTheAppIsInFrontOpensTheGarageHome() throws Exception {
        AppTestSupport.startServer();
        AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
        // Building the home from startEarlier's intent puts the earlier version in front before
        // the push arrives.
        org.robolectric.Robolectric.buildActivity(NewHelperActivity.class, AppTestSupport.startEarlier()).setup();
        // Sending the content intent stands for the user's tap.
        push(app, "com.sohu.auto.default", "{\"title\":\"T\",\"alert\":\"hello\"}", 0).contentIntent.send();
        Intent opened = AppTestSupport.waitForNextActivity(5000);
        assertEquals(NewHelperActivity.class.getName(), opened.getComponent().getClassName());
        // Creating the home from the opened intent must not throw.
        org.robolectric.Robolectric.buildActivity(NewHelperActivity.class, opened).setup();
    }

    @Test
    public void inboxPushKeepsTheNewestNoteForTheCityAndNotifiesIt() throws Exception {
        AppTestSupport.startServer();
        AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
        // The receiver runs with a stored adminCode and one car in the shared car list.
        app.sSettingsUtil.putString("adminCode", "110000");
        Car car = new Car();
        car.carNum = "京A12345";
        car.brandId = "0";
        car.modelId = "0";
        app.sCarArrayList.add(car);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // An empty intent is delivered, so the receiver works only from the state set above and
        // the local server.
        new NewInboxNewsPushReceiver().onReceive(app, new Intent());
        AppTestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !shadowOf(nm).getAllNotifications().isEmpty();
        }, 10000);

        // Only one note is kept, and it is the one the notification's ticker names.
        Article kept = app.mNewInBoxNewsDB.getList().get(0);
        assertEquals(1, app.mNewInBoxNewsDB.getList().size());
        assertEquals("北京尾号限行轮换通知", kept.title);
        assertEquals(kept.title, shadowOf(nm).getAllNotifications().get(0).tickerText.toString());
    }

    /** Tails 1 and 6 are restricted today and 3 and 8 tomorrow; the user's cars carry the given plates. */
    private static AutoApplication restrictTailsOf(String... plates) {
        AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
        // letterRule is set to 12 as given, and each added car gets only its plate.
        RestrictionResult limits = new RestrictionResult();
        limits.letterRule = 12;
        limits.restrictions = new ArrayList<>();
        for (Integer[] tails : new Integer[][] {{1, 6}, {3, 8}}) {
            Restriction day = new Restriction();
            day.numbers = tails;
            limits.restrictions.add(day);
        }
        app.mRestrictionResult = limits;
        for (String plate : plates) {
            Car car = new Car();
            car.carNum = plate;
            app.sCarArrayList.add(car);
        }
        return app;
    }

    @Test
    public void limitAlertAtEightInTheEveningNamesTomorrowsRestrictedTails() throws Exception {
        TimeZone saved = TimeZone.getDefault();
        // a zone in which it is now 20:xx, the hour of the evening alert
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone((20 - utcHour) * 3600000, "T"));
        try {
            // The plates end in 3, 1 and 8. Tail 1 is restricted today and 3 and 8 tomorrow, so
            // the evening ticker names 3 and 8 and leaves out 1.
            AutoApplication app = restrictTailsOf("京A12343", "京B00001", "京C99998");
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

            new AlertLimitReceiver().onReceive(app, new Intent());
            // the flag is stored after the notification is shown
            AppTestSupport.waitUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty()
                    && app.sSettingsUtil.getBoolean("limitcheck"), 10000);
            String ticker = shadowOf(nm).getAllNotifications().get(0).tickerText.toString();
            // The ticker is the assertion message, so a failure shows the text that was produced.
            assertTrue(ticker, ticker.startsWith("限行信息: 您尾号为3和8的车辆明天"));
            assertTrue(app.sSettingsUtil.getBoolean("limitcheck"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void limitAlarmKeepsTheDeviceAwakeUntilItsCheckHasRun() throws Exception {
        // No zone is set here, since only the wake lock's lifetime is checked, whatever the hour.
        AutoApplication app = restrictTailsOf("京A12343");

        new AlertLimitReceiver().onReceive(app, new Intent());

        // The latest wake lock is the one onReceive took, and it is still held when onReceive
        // returns.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        AppTestSupport.waitUntil(() -> !lock.isHeld(), 10000);
        assertFalse(lock.isHeld());
    }

    @Test
    public void yesterdaysEveningCheckDoesNotSkipTodaysEveningAlert() throws Exception {
        TimeZone saved = TimeZone.getDefault();
        // one instant seen in a zone where it is 07:xx and in one where it is 20:xx of the same day
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // At utcHour 3 this zone is +4 hours (07:xx) and the evening zone below is +17 hours
        // (20:xx). The 13-hour gap keeps both on the same calendar day.
        TimeZone.setDefault(new SimpleTimeZone((7 - utcHour) * 3600000, "M"));
        try {
            AutoApplication app = restrictTailsOf("京A12343");
            // yesterday's evening check ran
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            // Comparing the day of month alone still works on the 1st, because yesterday's value
            // is then 28 to 31, not 1.
            app.sSettingsUtil.putBoolean("limitcheck", true);
            app.sSettingsUtil.putInt("limitday", yesterday.get(Calendar.DAY_OF_MONTH));
            new AlertLimitReceiver().onReceive(app, new Intent());
            // the morning check stores today's day last
            int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            AppTestSupport.waitUntil(() -> app.sSettingsUtil.getInt("limitday") == today, 10000);

            TimeZone.setDefault(new SimpleTimeZone((20 - utcHour) * 3600000, "E"));
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // With the zone at 20:xx on the same day, a second delivery must still raise the
            // evening alert. The single plate ends in 3, so only tail 3 is named.
            new AlertLimitReceiver().onReceive(app, new Intent());
            AppTestSupport.waitUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty(), 10000);
            String ticker = shadowOf(nm).getAllNotifications().get(0).tickerText.toString();
            assertTrue(ticker, ticker.startsWith("限行信息: 您尾号为3的车辆明天"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void peccancyPushCountsTheNewRecordsOfAnActiveUser() throws Exception {
        TimeZone saved = TimeZone.getDefault();
        // a zone in which it is now 12:xx, inside the push hours
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone((12 - utcHour) * 3600000, "T"));
        try {
            AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
            // Formatted in the shifted default zone, this is the same local date the receiver
            // sees.
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            SettingsUtil settings = new SettingsUtil(app, ClientSession.getInstance().IMEI);
            // Opened today, last own query ten days ago and a background query today: an active
            // user who is due the push.
            settings.putString("last_open_app_time", today);
            // no query of their own for ten days: the push is for them
            settings.putString("last_possitive_query_time", new SimpleDateFormat("yyyyMMdd")
                    .format(new Date(System.currentTimeMillis() - 10L * 24 * 3600 * 1000)));
            settings.putString("last_bg_query_time", today);
            settings.putBoolean("peccancy_push_flag", true);
            // Two of the three records for car c1 are marked new, and hashCode makes each content
            // text differ.
            for (String fresh : new String[] {"true", "false", "true"}) {
                Peccancy p = new Peccancy();
                p.carId = "c1";
                p.content = "闯红灯 " + fresh + p.hashCode();
                p.newPeccancy = fresh;
                PeccancyDB.getPeccancyDB(app).putPeccancy(p);
            }
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

            new AlarmPushPeccancy().onReceive(app, new Intent());
            PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
            // held until the pass has run
            assertTrue(lock.isHeld());
            AppTestSupport.waitUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty() && !lock.isHeld(), 10000);
            assertFalse(lock.isHeld());
            // The count of 2 is the two records marked "true".
            assertEquals("您有2条新违章，请及时处理！",
                    shadowOf(nm).getAllNotifications().get(0).tickerText.toString());
            // The push clears peccancy_push_flag once it has run.
            assertTrue(!app.sSettingsUtil.getBoolean("peccancy_push_flag"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
