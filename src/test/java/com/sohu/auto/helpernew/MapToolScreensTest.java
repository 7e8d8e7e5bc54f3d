/*
 * Drives three map-related screens under Robolectric against a local stub server that is started
 * for each test, and checks view state rather than anything drawn. Each test builds its activity
 * with setup(), so creation, start and resume have all run before any assertion. The bureau test
 * follows a full round trip: the first load, a tap that starts the city picker, a faked picker
 * reply, and a second load whose request is found in the server's log. tearDown calls
 * ToolServer.endLocating, clears the stored AMap location and then stops the server.
 */
package com.sohu.auto.helpernew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.AroundDealerActivity;
import com.sohu.auto.helpernew.activity.LiveTrafficActivity;
import com.sohu.auto.helpernew.activity.LocationActivity;
import com.sohu.auto.helpernew.activity.TrafficBureauLocActivity;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.sohu.auto.base.AppTestSupport.assertOnScreen;
import static com.sohu.auto.base.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The toolbox's map screens (live traffic, around me) and changing the city of the traffic bureaus.
 * The AMap 3D map draws nothing here, so what is checked is its state, the titles and the buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class MapToolScreensTest {
    /**
     * Started in setUp and stopped in tearDown; the bureau test reads its request log.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = ToolServer.start();
    }

    @After
    public void tearDown() throws Exception {
        ToolServer.endLocating();
        // Clears the location stored on the helper that getInstance returns, so a later test using
        // the same instance does not see the fix stored by the live-traffic test.
        CityLocationHelper.getInstance(RuntimeEnvironment.getApplication()).setAmapLocation(null);
        TestServer.stop(server);
    }

    @Test
    public void liveTrafficOpensItsMapAroundTheLastPositionAndGoesBack() {
        // A fix from the "gps" provider at latitude 23.13 and longitude 113.26, stored before the
        // activity is built so that it is already there when the screen is created.
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(23.13);
        fix.setLongitude(113.26);
        CityLocationHelper.getInstance(RuntimeEnvironment.getApplication()).setAmapLocation(fix);
        // setup() runs create, start, postCreate, resume and visible, so the views and the MapView
        // exist by the time the assertions run.
        LiveTrafficActivity activity = Robolectric.buildActivity(LiveTrafficActivity.class).setup().get();
        assertEquals(activity.getString(R.string.live_traffic_activity_title), text(activity, R.id.actionbar_title));
        // This only checks that the MapView hands out an AMap object; nothing is drawn, so there
        // is no on-screen position to check.
        assertNotNull(((MapView) activity.findViewById(R.id.mv_map)).getMap());
        activity.findViewById(R.id.actionbar_back).performClick();
        // isFinishing turns true as soon as finish() has been called, so the back button's effect
        // can be checked straight away.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aroundMeShowsWhereTheUserIs() {
        // No fix is stored here, and tearDown cleared any earlier one, so the only check is that
        // the map's my-location layer is on.
        AroundDealerActivity activity = Robolectric.buildActivity(AroundDealerActivity.class).setup().get();
        assertEquals(activity.getString(R.string.around_dealer_activity_title), text(activity, R.id.actionbar_title));
        AMap map = ((MapView) activity.findViewById(R.id.mv_map)).getMap();
        assertTrue(map.isMyLocationEnabled());
    }

    /** On a 411x800 screen: the bar, the list or map choice and the list below them; the city is changed by a tap. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void choosingAnotherCityListsThatCitysBureaus() throws Exception {
        AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
        app.sAdminCode = "110000";
        app.sAdminName = "北京";
        TrafficBureauLocActivity activity = Robolectric.buildActivity(TrafficBureauLocActivity.class).setup().get();
        // The position is supplied only after the screen is set up; the wait then needs both the
        // loading overlay GONE and exactly two entries in the address list.
        ToolServer.locate(39.97, 116.29);
        ToolServer.await(() -> activity.findViewById(R.id.loading_content_rl).getVisibility() == View.GONE
                && activity.getAddressList().size() == 2);

        assertOnScreen(activity.findViewById(R.id.back_ll), activity.findViewById(R.id.list_rb),
                activity.findViewById(R.id.map_rb), activity.findViewById(R.id.peccancy_dispose_address));
        // The tap does not start the picker at once, so awaitPicker waits for the started intent
        // instead of reading it straight away.
        tap(activity.findViewById(R.id.city_ll));
        Intent pick = awaitPicker(activity);
        assertEquals(LocationActivity.class.getName(), pick.getComponent().getClassName());
        // the city picker answers with the short city code
        Bundle city = new Bundle();
        city.putString(LocationActivity.RESULT_CITY_NAME, "广州");
        city.putString(LocationActivity.RESULT_CITY_CODE, "4401");
        // receiveResult delivers the reply to the screen's onActivityResult for the picker intent,
        // with the city name and code wrapped in a "bundle" extra.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("bundle", city));

        // All three conditions must hold together: the label shows the new city, the overlay is
        // hidden again and the list has reloaded to one entry. Checking the name alone could pass
        // before the second load ends.
        ToolServer.await(() -> "广州".equals(text(activity, R.id.city_name))
                && activity.findViewById(R.id.loading_content_rl).getVisibility() == View.GONE
                && activity.getAddressList().size() == 1);
        assertEquals("广州交警支队", activity.getCurrentPdai().getName());
        ListView list = (ListView) activity.findViewById(R.id.peccancy_dispose_address);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_list).getVisibility());
        // The request log shows that the reload asked for 4401, the code from the picker reply,
        // and not for the admin code set at the start.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("/tmb_locations?citycode=4401")));
    }

    /** The city picker, opened from a message the screen posts to itself. */
    private static Intent awaitPicker(Activity activity) {
        // peekNextStartedActivity leaves the intent in the queue, so the getNextStartedActivity
        // call that follows can still take it.
        ToolServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not in the layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
