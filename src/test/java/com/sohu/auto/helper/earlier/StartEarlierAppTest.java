/*
 * Runs the app's start-up end to end against a local server. A garage car is seeded for one device
 * id and that id is set on the ClientSession. InitActivity is then built and allowed to hand on;
 * the application fields it filled and the coupon it passed on are checked. The garage home is
 * then built from the hand-on intent and polled until its car rows show the loaded violations. The
 * rows helper turns the list's adapter into one text line per car, so the screen can be compared
 * as a single string.
 */
package com.sohu.auto.helper.earlier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.AppTestSupport.ServerRule;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.model.CouponInfo;
import com.sohu.auto.helper.modules.home.NewHelperActivity;
import com.sohu.auto.helper.modules.login.InitActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * Starts the earlier version as a new user would (README): AutoApplication, then its launcher
 * InitActivity, which signs in anonymously, loads the device's garage, the query cities and the
 * coupon from the local server and hands on to the garage home (NewHelperActivity), which lists
 * the garage's cars with their violations.
 * Run: mvn -q -o test -Dtest=StartEarlierAppTest
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartEarlierAppTest {
    /**
     * The rule runs the local server for each test; get() gives its URL, and records() is the
     * store the server answers from.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void startEarlierApp() throws Exception {
        System.out.println("Local server: " + server.get().url());
        // the device's garage: the sample's 京N12343 and 京A12345, which has violations on record
        server.records().add("earlier_cars", new JsonParser().parse("{\"owner\":\"earlier-device-1\",\"id\":\"5002\","
                + "\"userid\":\"\",\"carNum\":\"京A12345\",\"engineNum\":\"654321\",\"driveYear\":\"2016\","
                + "\"buyDate\":\"2016-03-01\",\"driveLength\":\"20000\",\"brandName\":\"大众\",\"modelName\":\"朗逸\","
                + "\"cityCode\":\"110000\"}").getAsJsonObject());
        AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
        // The Robolectric application has to be the singleton that the app's code reaches through
        // getInstance.
        assertSame(app, AutoApplication.getInstance());
        // Set before InitActivity starts, since its anonymous sign-in and garage lookup run as
        // this device.
        ClientSession.getInstance().IMEI = "earlier-device-1";

        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        System.out.println("== InitActivity");
        // Polls up to 15000 ms for the activity InitActivity starts; null means it never handed
        // on.
        Intent next = AppTestSupport.waitForNextActivity(15000);
        assertNotNull("the start did not hand on", next);
        System.out.println("InitActivity hands on to " + next.getComponent().getShortClassName());
        assertEquals(NewHelperActivity.class.getName(), next.getComponent().getClassName());
        System.out.println("garage: " + app.sCarArrayList.size() + " car(s), provinces: " + app.mProvincesCount
                + ", query template: " + app.mNewShowTemplate.newCityMappings.size() + " cities");
        // Two provinces and three query cities are what the local server's data yields.
        assertEquals(2, app.mProvincesCount);
        assertEquals(3, app.mNewShowTemplate.newCityMappings.size());
        // The coupon travels on the hand-on intent as a Serializable extra.
        CouponInfo coupon = (CouponInfo) next.getSerializableExtra("coupon");
        System.out.println("coupon: " + coupon.title + " " + coupon.linkUrl);
        assertEquals("洗车券", coupon.title);
        // InitActivity finishes itself once it has handed on.
        assertEquals(true, init.isFinishing());

        // Built from the same intent, so the home sees the coupon extra just as it would after a
        // real start.
        NewHelperActivity home = Robolectric.buildActivity(NewHelperActivity.class, next).setup().get();
        ListView cars = home.findViewById(R.id.car_list);
        // Violations load asynchronously; the rows are rebuilt on every poll until 京A12345 shows
        // its three, for up to 15000 ms.
        AppTestSupport.await(() -> rows(cars).contains("京A12345 违章 3 条"), 15000, 0);
        System.out.println("== NewHelperActivity\n" + rows(cars));
        // Exact text and order: the first car has no violations, and the second has 3 violations
        // costing 9 points and 500 yuan.
        assertEquals("京N12343 违章 0 条，扣 0 分，罚款 0 元\n京A12345 违章 3 条，扣 9 分，罚款 500 元\n", rows(cars));
        // The empty-garage prompt has to stay hidden once cars are listed.
        assertEquals(false, home.findViewById(R.id.empty_text_prompt).isShown());
    }

    /** The car rows the list shows: plate and violations, a line each. */
    private static String rows(ListView cars) {
        // Returns an empty string when the list has no adapter yet, so polling can start before
        // the data arrives.
        StringBuilder out = new StringBuilder();
        // The adapter is checked in the loop condition, before getCount is reached, so a missing
        // adapter ends the loop without an exception.
        for (int i = 0; cars.getAdapter() != null && i < cars.getAdapter().getCount(); i++) {
            // Null items produce no line.
            if (cars.getAdapter().getItem(i) != null) {
                // Passing a null convertView inflates a fresh row, so reading the text leaves the
                // list's own rows untouched.
                android.view.View row = cars.getAdapter().getView(i, null, cars);
                out.append(((TextView) row.findViewById(R.id.earlierhome_row_plate)).getText()).append(' ')
                        .append(((TextView) row.findViewById(R.id.earlierhome_row_detail)).getText()).append('\n');
            }
        }
        return out.toString();
    }
}
