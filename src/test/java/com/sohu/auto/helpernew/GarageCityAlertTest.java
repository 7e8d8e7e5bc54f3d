package com.sohu.auto.helpernew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.AppTestSupport.ServerRule;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.home.NewHelperActivity;
import com.sohu.auto.helpernew.activity.ViolationDetailActivity;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.entity.Promotion;
import com.sohu.auto.helpernew.receiver.AlertRestrictionReceiver;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.IOException;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.TimeZone;

/**
 * A first start of the earlier version on a device whose garage the server keeps: helpernew imports
 * the garage's cars, the city picked on the garage home is helpernew's city, and at 19 o'clock its
 * restriction alarm tells of tomorrow's restricted car; the notification opens helpernew's home in
 * that city, with the city's promotions, and the imported car's card opens its violations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GarageCityAlertTest {
    /** Up before the application's first start, which asks for the device's cars. */
    @ClassRule
    public static final ServerRule server = new ServerRule() {
        @Override
        protected void before() throws IOException {
            super.before();
            add("hn_restriction_rules", "{\"citycode\":\"1101\",\"letterRule\":0,\"numbers\":[[3,8],[3,8],[3,8],[3,8],[3,8],[3,8],[3,8]]}");
            add("hn_promotions", "{\"id\":7,\"citycode\":\"1101\",\"title\":\"洗车5折\",\"promo_type\":2,\"provider_name\":\"车友洗车\","
                    + "\"orders_count\":12,\"orders_quota\":50}");
            add("hn_promotions", "{\"id\":8,\"citycode\":\"3101\",\"title\":\"上海保养\",\"promo_type\":1,\"provider_name\":\"沪保养\","
                    + "\"orders_count\":1,\"orders_quota\":5}");
            // the garage of this device (Robolectric gives it no ANDROID_ID, so the earlier version's id is "")
            add("earlier_cars", "{\"owner\":\"\",\"id\":\"6001\",\"userid\":\"\",\"carNum\":\"京C54323\",\"engineNum\":\"654321\","
                    + "\"driveYear\":\"2016\",\"buyDate\":\"2016-03-01\",\"driveLength\":\"20000\",\"brandName\":\"大众\","
                    + "\"modelName\":\"朗逸\",\"cityCode\":\"110000\"}");
        }

        private void add(String collection, String json) {
            records().add(collection, new JsonParser().parse(json).getAsJsonObject());
        }
    };
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void theGarageCarRestrictedTomorrowIsToldAt19AndTheNoticeOpensTheCitysHome() throws Exception {
        // a zone where it is now 19 o'clock (with 10 minutes of the hour left at least); app and server read it
        for (int half = -36; half <= 36; half++) {
            ZonedDateTime t = ZonedDateTime.now(ZoneOffset.ofTotalSeconds(half * 1800));
            if (t.getHour() == 19 && t.getMinute() < 50) {
                TimeZone.setDefault(TimeZone.getTimeZone(t.getOffset()));
            }
        }
        AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
        ActivityController<NewHelperActivity> home = Robolectric.buildActivity(NewHelperActivity.class,
                AppTestSupport.startEarlier()).setup();
        home.get().findViewById(R.id.start_button).performClick(); // the home's city: 北京
        Intent picker = shadowOf(home.get()).getNextStartedActivity();
        home.pause(); // the city list covers the home
        shadowOf(home.get()).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("name", "北京").putExtra("code", "110000"));
        home.resume();

        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()
                    .equals(AlertRestrictionReceiver.class.getName())) {
                alarm.operation.send();
            }
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppTestSupport.awaitAndIdle(() -> shadowOf(nm).getNotification(AlertRestrictionReceiver.NOTIFICATION_ID) != null, 15000);
        Notification n = shadowOf(nm).getNotification(AlertRestrictionReceiver.NOTIFICATION_ID);
        assertEquals("明天您尾号为3的车限行", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opens).setup().get();
        TextView city = main.getSupportActionBar().getCustomView().findViewById(R.id.cityTv);
        assertEquals("北京", city.getText().toString());
        ExpandableListAdapter list = ((ExpandableListView) main.findViewById(R.id.elv_violation_fragment_list_view))
                .getExpandableListAdapter();
        AppTestSupport.awaitAndIdle(() -> list.getChildrenCount(0) > 0, 15000);
        assertEquals(1, list.getChildrenCount(0));
        assertEquals("洗车5折", ((Promotion) list.getChild(0, 0)).title);

        // the imported car's card: the car is queried in the garage's city, and its violations open
        AppTestSupport.awaitAndIdle(() -> main.findViewById(R.id.ll_violation_fragment_violation_view_violation_info) != null, 15000);
        AppTestSupport.tap(main.findViewById(R.id.ll_violation_fragment_violation_view_violation_info));
        Intent detail = shadowOf(main).getNextStartedActivityForResult().intent;
        Car car = Parcels.unwrap(detail.getBundleExtra("bundle").getParcelable("user_car"));
        assertEquals(Arrays.asList(1101), car.queryCities);
        Robolectric.buildActivity(ViolationDetailActivity.class, detail).setup();
        AppTestSupport.idle(100);
    }
}
