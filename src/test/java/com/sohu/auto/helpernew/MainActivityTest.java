package com.sohu.auto.helpernew;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The earlier version's home screen opens on its violations tab and switches tabs on a tap. */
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

    @Test
    public void withACityPickedTheHeaderShowsItsBannersAndTheRestrictionDays() throws Exception {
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
        TestServer.await(() -> app.mRestrictionResult != null);
        assertEquals(14, app.mRestrictionResult.restrictions.size());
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
