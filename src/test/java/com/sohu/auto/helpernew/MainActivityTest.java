package com.sohu.auto.helpernew;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.NAddCarActivity;
import com.sohu.auto.helpernew.activity.RestrictionActivity;
import com.sohu.auto.helpernew.activity.SimpleWebViewActivity;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.fragment.CarForumFragment;
import com.sohu.auto.helpernew.fragment.NAccountFragment;
import com.sohu.auto.helpernew.fragment.ToolKitFragment;
import com.sohu.auto.helpernew.fragment.ViolationFragment;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The earlier version's home screen opens on its violations tab, switches tabs on a tap, and its header shows the city's weather and restrictions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class MainActivityTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /** On a 411x800 screen the violations' list leaves the tabs below it to a tap. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void opensOnViolationsAndShowsTheTappedTab() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity) instanceof ViolationFragment);
        assertTrue(activity.findViewById(R.id.tv_main_tab_violation).isSelected());
        AppTestSupport.assertOnScreen(activity.findViewById(R.id.elv_violation_fragment_list_view));

        AppTestSupport.tap(activity.findViewById(R.id.tv_main_tab_tool_kit));
        TestServer.await(() -> shown(activity) instanceof ToolKitFragment);
        activity.findViewById(R.id.tv_main_tab_car_forum).performClick();
        TestServer.await(() -> shown(activity) instanceof CarForumFragment);
        activity.findViewById(R.id.tv_main_tab_account).performClick();
        TestServer.await(() -> shown(activity) instanceof NAccountFragment);
        assertFalse(activity.findViewById(R.id.tv_main_tab_violation).isSelected());
    }

    /** On a 411x800 screen the violations tab's header under the banner: with no car yet, its add-car row and its car-price tile take taps. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void theHeadersAddCarRowAndTileTakeTaps() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.tap(shownView(activity, R.id.ll_violation_fragment_header_empty));
        assertEquals(NAddCarActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        AppTestSupport.tap(activity.findViewById(R.id.ll_car_quote));
        assertEquals(SimpleWebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withACityPickedTheHeaderShowsItsBannersWeatherAndTheRestrictionDays() throws Exception {
        JsonObject weather = new JsonObject();
        for (String[] f : new String[][] { { "citycode", "1101" }, { "date", LocalDate.now().toString() },
                { "dayWeather", "晴" }, { "nightWeather", "多云" }, { "symbol", "00" }, { "tempLow", "-3" }, { "tempHigh", "6" } }) {
            weather.addProperty(f[0], f[1]);
        }
        weather.addProperty("pm25", 75);
        server.records().add("hn_weather", weather);
        JsonObject banner = new JsonObject();
        banner.addProperty("citycode", "1101");
        banner.addProperty("pic", "/img/banner1.png");
        banner.addProperty("link", "/promotion/1");
        banner.addProperty("type", 1);
        server.records().add("hn_banners", banner);
        // the city the user picked earlier
        CityLocationHelper.getInstance(RuntimeEnvironment.getApplication()).setCityCode("1101");
        CityLocationHelper.getInstance(RuntimeEnvironment.getApplication()).setCityName("北京");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_first_page_banner);
        // the banner and the weather page, with a copy of each at the ends
        TestServer.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
        // the pager lays its pages out on the next frames
        AppTestSupport.await(() -> app.mRestrictionResult != null && activity.findViewById(R.id.tv_pm) != null
                && text(activity, R.id.tv_pm).equals("PM2.5：75"), 30000, 100);
        assertEquals(14, app.mRestrictionResult.restrictions.size());
        assertEquals("-3°", text(activity, R.id.tv_temperature_low));
        assertEquals("6°", text(activity, R.id.tv_temperature_high));
        assertEquals("晴转多云", text(activity, R.id.tv_tip1));
        assertEquals("适宜洗车", text(activity, R.id.tv_tip2));
        // the records' tail numbers of each weekday (1101: 1和6 on Mondays .. 5和0 on Fridays), none at weekends
        assertEquals(restriction(0).replace("号(限行)", ""), text(activity, R.id.tv_restriction));

        activity.findViewById(R.id.ll_limit_info).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(RestrictionActivity.class.getName(), opened.getComponent().getClassName());
        RestrictionActivity days = Robolectric.buildActivity(RestrictionActivity.class, opened).setup().get();
        LocalDate third = LocalDate.now().plusDays(2);
        assertEquals(String.format("%02d.%02d", third.getMonthValue(), third.getDayOfMonth()), text(days, R.id.tv_limit_day_3));
        int[] infos = { R.id.tv_limit_info_1, R.id.tv_limit_info_2, R.id.tv_limit_info_3, R.id.tv_limit_info_4, R.id.tv_limit_info_5 };
        for (int i = 0; i < infos.length; i++) {
            assertEquals(restriction(i), text(days, infos[i]));
        }
    }

    /** What the restriction screen shows of the day i days from today: "1/6号(限行)", or 不限行. */
    private static String restriction(int i) {
        int weekday = LocalDate.now().plusDays(i).getDayOfWeek().getValue();
        return weekday > 5 ? "不限行" : weekday + "/" + (weekday + 5) % 10 + "号(限行)";
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view of that id once the screen shows it. */
    private static android.view.View shownView(Activity activity, int id) throws Exception {
        AppTestSupport.await(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown(), 30000, 100);
        return activity.findViewById(id);
    }

    /** The one tab fragment that is added and not hidden. */
    private static Fragment shown(MainActivity activity) {
        Fragment visible = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded() && !f.isHidden()) {
                visible = f;
            }
        }
        return visible;
    }
}
