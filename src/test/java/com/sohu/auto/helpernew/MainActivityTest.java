package com.sohu.auto.helpernew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.pay.OrderListActivity;
import com.sohu.auto.helpernew.activity.CarTypeActivity;
import com.sohu.auto.helpernew.activity.EShopActivity;
import com.sohu.auto.helpernew.activity.LocationActivity;
import com.sohu.auto.helpernew.activity.NAddCarActivity;
import com.sohu.auto.helpernew.activity.RestrictionActivity;
import com.sohu.auto.helpernew.activity.SettingsActivity;
import com.sohu.auto.helpernew.activity.SimpleWebViewActivity;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.database.ViolationViewDataDB;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.entity.violate.Violation;
import com.sohu.auto.helpernew.entity.violate.ViolationViewData;
import com.sohu.auto.helpernew.fragment.CarForumFragment;
import com.sohu.auto.helpernew.fragment.NAccountFragment;
import com.sohu.auto.helpernew.fragment.ToolKitFragment;
import com.sohu.auto.helpernew.fragment.ViolationFragment;
import com.sohu.auto.helpernew.view.ViolationView;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.time.LocalDate;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

    /** On a 411x800 screen the violations' list leaves the tabs below it to a tap; back from 我的 the tab's bar is there again. */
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

        // back from 我的, which hides the activity's bar for its own: the bar's city choice and 添加车辆 take taps
        AppTestSupport.tap(activity.findViewById(R.id.tv_main_tab_violation));
        View bar = activity.getSupportActionBar().getCustomView();
        shadowOf(activity).clearNextStartedActivities();
        AppTestSupport.tap(bar.findViewById(R.id.cityLl));
        assertEquals(LocationActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        AppTestSupport.tap(bar.findViewById(R.id.addCarBtn));
        assertEquals(NAddCarActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** Recreated (turned), the home shows one tab's fragment, and 我的 hides the restored violations tab. */
    @Test
    public void aRecreatedHomeShowsOneTabAtATime() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        assertEquals(1, visibleTabs(activity));
        activity.findViewById(R.id.tv_main_tab_account).performClick();
        TestServer.await(() -> shown(activity) instanceof NAccountFragment);
        assertEquals(1, visibleTabs(activity));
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

    /** On a 411x800 screen a signed-in user's account tab opens the orders from 我的订单, and the settings' 退出登录 signs out: 我的 shows 登录. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void theAccountTabsOrdersAndTheSettingsSignOutTakeTaps() throws Exception {
        Session session = TestServer.signIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.tap(activity.findViewById(R.id.tv_main_tab_account));
        TestServer.await(() -> shown(activity) instanceof NAccountFragment);
        AppTestSupport.tap(label(activity.getWindow().getDecorView(), "我的订单"));
        assertEquals(OrderListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AppTestSupport.tap(activity.findViewById(R.id.iv_account_fragment_setting));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
        AppTestSupport.tap(label(settings.getWindow().getDecorView(), "退出登录"));
        AppTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_simple_dialog_ok));
        assertNull(session.getUser());
        // 我的 hears of the sign-out
        assertEquals("登录", ((TextView) activity.findViewById(R.id.tv_account_fragment_nick)).getText().toString());
    }

    /** On a 411x800 screen 我的's 商城 and 代缴服务 open their pages, which the local server answers from the sample records. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void theMallAndTheAgentServicePagesAnswerFromTheSampleRecords() throws Exception {
        TestServer.stop(server);
        server = AppTestSupport.startServer(new java.io.File("stubs/server/records.json"));
        server.records().add("hn_users", new com.google.gson.JsonParser().parse(
                "{\"id\":7,\"mobile\":\"13800000007\",\"password\":\"secret7\",\"nickname\":\"老司机\"}").getAsJsonObject());
        TestServer.signIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.tap(activity.findViewById(R.id.tv_main_tab_account));
        TestServer.await(() -> shown(activity) instanceof NAccountFragment);
        shadowOf(activity).clearNextStartedActivities(); // the city picker the violations tab opened

        AppTestSupport.tap(label(activity.getWindow().getDecorView(), "商城"));
        Intent mall = AppTestSupport.waitForNextActivity(30000);
        assertPage(Robolectric.buildActivity(EShopActivity.class, mall).setup().get(), "积分商城");
        AppTestSupport.tap(label(activity.getWindow().getDecorView(), "代缴服务"));
        assertPage(Robolectric.buildActivity(SimpleWebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get(), "代缴服务");
    }

    /** On a 411x800 screen 我的's 商城 opens the mall's page to a visitor too. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void theMallOpensSignedOut() throws Exception {
        TestServer.stop(server);
        server = AppTestSupport.startServer(new java.io.File("stubs/server/records.json"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.tap(activity.findViewById(R.id.tv_main_tab_account));
        TestServer.await(() -> shown(activity) instanceof NAccountFragment);
        shadowOf(activity).clearNextStartedActivities(); // the city picker the violations tab opened

        AppTestSupport.tap(label(activity.getWindow().getDecorView(), "商城"));
        Intent mall = AppTestSupport.waitForNextActivity(30000);
        assertPage(Robolectric.buildActivity(EShopActivity.class, mall).setup().get(), "积分商城");
    }

    /** On a 411x800 screen the bar's city opens the provinces of the sample records, and a touch on a province and on one of its cities picks it. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void theBarsCityIsPickedByTouchFromTheSampleProvinces() throws Exception {
        TestServer.stop(server);
        server = AppTestSupport.startServer(new java.io.File("stubs/server/records.json"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clearNextStartedActivities(); // the city picker the violations tab opened
        AppTestSupport.tap(activity.getSupportActionBar().getCustomView().findViewById(R.id.cityLl));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        LocationActivity picker = Robolectric.buildActivity(LocationActivity.class, pick.intent).setup().get();
        View provinces = picker.findViewById(R.id.slhlv_location_fragment_provinces);
        TestServer.await(() -> ((StickyListHeadersListView) provinces).getCount() == 9);
        AppTestSupport.tap(label(provinces, "广东"));
        View cities = picker.findViewById(R.id.rv_cities_fragment_drawer_content);
        // the drawer slides in over the frames the screen draws
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(411, 800, android.graphics.Bitmap.Config.ARGB_8888));
        AppTestSupport.await(() -> {
            cities.getRootView().draw(frame);
            return ((ViewGroup) cities).getChildCount() == 2 && cities.isShown() && AppTestSupport.onScreen(cities).right <= 411;
        }, 30000, 100);
        AppTestSupport.tap(label(cities, "深圳"));

        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("深圳", ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.cityTv)).getText().toString());
    }

    /** On a 411x800 screen each of the picker's 热门城市 picked by touch sets the bar's city, with the sample records alone. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void eachHotCityIsPickedByTouchFromTheSampleProvinces() throws Exception {
        TestServer.stop(server);
        server = AppTestSupport.startServer(new java.io.File("stubs/server/records.json"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clearNextStartedActivities(); // the city picker the violations tab opened
        for (String name : activity.getResources().getStringArray(R.array.hot_city)) {
            AppTestSupport.tap(activity.getSupportActionBar().getCustomView().findViewById(R.id.cityLl));
            ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
            LocationActivity picker = Robolectric.buildActivity(LocationActivity.class, pick.intent).setup().get();
            View provinces = picker.findViewById(R.id.slhlv_location_fragment_provinces);
            TestServer.await(() -> ((StickyListHeadersListView) provinces).getCount() > 2);
            ArrayList<View> found = new ArrayList<>();
            provinces.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            found.removeIf(v -> v.getId() != View.NO_ID); // the hot cities' labels alone have no id
            AppTestSupport.tap(found.get(0));

            assertTrue(name, picker.isFinishing());
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
            assertEquals(name, ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.cityTv)).getText().toString());
        }
    }

    /** The page the screen's web view loaded: from the local server, answering 200 with that title. */
    private void assertPage(Activity screen, String title) throws Exception {
        String url = shadowOf((android.webkit.WebView) screen.findViewById(R.id.wv_simple_web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url()));
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        try (java.util.Scanner body = new java.util.Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(body.next().contains("<title>" + title + "</title>"));
        }
    }

    /** On a 411x800 screen the add-car form from the header's add-car row takes the model the car picker chose and a register date. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void theAddCarFormChoosesAModelAndARegisterDate() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.tap(shownView(home, R.id.ll_violation_fragment_header_empty));
        Intent form = shadowOf(home).getNextStartedActivityForResult().intent;
        NAddCarActivity activity = Robolectric.buildActivity(NAddCarActivity.class, form).setup().get();

        AppTestSupport.tap(activity.findViewById(R.id.tv_add_car_activity_model_edit));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CarTypeActivity.class.getName(), pick.intent.getComponent().getClassName());
        // what the car picker hands back (CarPickTest walks it)
        Bundle picked = new Bundle();
        picked.putString("subBrandName", "一汽-大众");
        picked.putInt("modelID", 102);
        picked.putString("modelName", "迈腾");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtras(picked));
        assertEquals("一汽-大众-迈腾", text(activity, R.id.tv_add_car_activity_model_edit));

        // the form scrolls: a finger pulls it up to the annual check's date below (the reminder starts on)
        swipeUp((View) activity.findViewById(R.id.rl_add_car_activity_annual_check_flag).getParent().getParent());
        AppTestSupport.tap(activity.findViewById(R.id.tv_add_car_activity_register_date_edit));
        DatePickerDialog dates = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("DatePickerDialog");
        AppTestSupport.tap(dates.getDialog().findViewById(R.id.mdtp_ok));
        assertEquals(LocalDate.now().toString(), text(activity, R.id.tv_add_car_activity_register_date_edit));
    }

    /** On a 411x800 screen the weather page shows the city's weather, and its restriction strip opens the restriction days. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void theWeatherPagesRestrictionStripTakesATap() throws Exception {
        JsonObject weather = new JsonObject();
        weather.addProperty("citycode", "1101");
        weather.addProperty("date", LocalDate.now().toString());
        weather.addProperty("symbol", "00");
        weather.addProperty("tempLow", "-3");
        server.records().add("hn_weather", weather);
        CityLocationHelper.getInstance(RuntimeEnvironment.getApplication()).setCityCode("1101");
        CityLocationHelper.getInstance(RuntimeEnvironment.getApplication()).setCityName("北京");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
        AppTestSupport.await(() -> app.mRestrictionResult != null && activity.findViewById(R.id.tv_temperature_low) != null
                && text(activity, R.id.tv_temperature_low).equals("-3°") && !text(activity, R.id.tv_restriction).isEmpty(), 30000, 100);
        AppTestSupport.assertOnScreen(activity.findViewById(R.id.tv_temperature_low), activity.findViewById(R.id.tv_restriction));
        AppTestSupport.tap(label(activity.getWindow().getDecorView(), "今日限行尾号"));
        assertEquals(RestrictionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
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

    /** With two cars, the header's row of each car shows that car's violations of the device's cache. */
    @Test
    public void eachCarsRowShowsItsOwnCachedViolations() throws Exception {
        ViolationViewData cached = new ViolationViewData();
        cached.car = car("京a11111");
        cached.lpn = cached.car.lpn;
        cached.violations = new ArrayList<>();
        cached.violations.add(new Violation());
        ArrayList<Boolean> added = new ArrayList<>();
        ViolationViewDataDB.getInstance(RuntimeEnvironment.getApplication())
                .setOnCompleteListener((cache, ok, type) -> added.add(ok)).add(cached);
        TestServer.await(() -> added.size() == 1);

        ViolationView first = new ViolationView(RuntimeEnvironment.getApplication(), car("京a11111"));
        ViolationView second = new ViolationView(RuntimeEnvironment.getApplication(), car("京b22222"));
        TextView untreated = (TextView) first.findViewById(R.id.tv_violation_fragment_violation_view_untreated);
        TestServer.await(() -> "1".equals(untreated.getText().toString()));
        assertFalse("1".equals(((TextView) second.findViewById(R.id.tv_violation_fragment_violation_view_untreated)).getText().toString()));
    }

    private static Car car(String lpn) {
        Car car = new Car();
        car.lpn = lpn;
        car.vehicleType = 1;
        car.queryCities = new ArrayList<>();
        return car;
    }

    /** What the restriction screen shows of the day i days from today: "1/6号(限行)", or 不限行. */
    private static String restriction(int i) {
        int weekday = LocalDate.now().plusDays(i).getDayOfWeek().getValue();
        return weekday > 5 ? "不限行" : weekday + "/" + (weekday + 5) % 10 + "号(限行)";
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger's slow drag of 200 px up from the middle of the view (a scrolling form follows it). */
    private static void swipeUp(View v) {
        AppTestSupport.idle(100);
        android.graphics.Rect at = AppTestSupport.onScreen(v);
        long t = android.os.SystemClock.uptimeMillis();
        // the finger rests before it lifts, so the form doesn't fling on
        for (int i = 0; i <= 12; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 12 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 100, action, at.centerX(), at.centerY() - Math.min(i, 10) * 20, 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        AppTestSupport.idle(100);
    }

    /** The shown label of that text (a row's label, which a finger taps for its row). */
    private static View label(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown() && ((TextView) v).getText().toString().equals(text)) {
                return v;
            }
        }
        throw new AssertionError("no label " + text);
    }

    /** The view of that id once the screen shows it. */
    private static android.view.View shownView(Activity activity, int id) throws Exception {
        AppTestSupport.await(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown(), 30000, 100);
        return activity.findViewById(id);
    }

    private static long visibleTabs(MainActivity activity) {
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> f != null && f.isAdded() && !f.isHidden()).count();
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
