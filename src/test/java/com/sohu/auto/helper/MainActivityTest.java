/*
 * Exercises MainActivity's tab screen, reached through the "/main/MainActivity" route. The tests
 * check the four tab labels, the fragment each tab shows, the ball view's position and icon as
 * tabs are tapped, the tab-click events posted on the default EventBus, an upgrade request to the
 * stub server, a tab switch triggered by MissionJumpEvent, and what the first and second calls to
 * finish do. A stub server is started before the class and stopped after it, and the main looper
 * is paused, so each step idles it explicitly.
 */
package com.sohu.auto.helper;

import android.content.Intent;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.widget.FragmentTabHost;
import com.sohu.auto.base.widget.TabWidgetBall;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {MainActivityTest.FrameworkTabHost.class, MainActivityTest.FrameworkTabSpec.class})
public class MainActivityTest {

    /**
     * Robolectric's own TabHost shadow replaces addTab (it keeps the specs in a list and never puts the
     * indicators into the TabWidget), so MainActivity's getChildTabViewAt(i) would be null. These empty
     * shadows put Robolectric's aside, so the framework's own TabHost runs.
     */
    @Implements(TabHost.class)
    public static class FrameworkTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }

    // Shared by all tests in the class, and stopped in stopServer after the last one.
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    // Opens the main screen the way other screens would, through the router. It checks that the
    // router started exactly MainActivity, then builds that activity from the captured intent, so
    // any extras the route adds are kept.
    private MainActivity startThroughRoute() {
        RouterManager.getInstance().startActivity("/main/MainActivity");
        // Needed under the paused looper mode, because the router's startActivity may be posted
        // and would otherwise not have run yet.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the route resolves", intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void routeOpensTheFourTabsAndEachTabSwitchesTheContent() {
        MainActivity main = startThroughRoute();
        FragmentTabHost host = main.findViewById(android.R.id.tabhost);
        TabWidget tabs = host.getTabWidget();
        // Four tabs are expected, and the tag of each tab equals its label, which is why the label
        // strings double as the tags and fragment tags below.
        assertEquals(4, tabs.getTabCount());
        String[] labels = {main.getString(R.string.tab_home), main.getString(R.string.tab_news),
                main.getString(R.string.tab_search_car), main.getString(R.string.tab_me)};
        for (int i = 0; i < 4; i++) {
            TextView label = tabs.getChildTabViewAt(i).findViewById(R.id.tv_tab_main_activity_text);
            assertEquals(labels[i], label.getText().toString());
        }
        assertEquals(labels[0], host.getCurrentTabTag());
        // Visits tabs 1, 2 and 3 and then returns to 0. After each click it checks both the
        // current tag and that a fragment under that tag exists, so the return to home also proves
        // the first fragment is found again.
        for (int i : new int[]{1, 2, 3, 0}) {
            tabs.getChildTabViewAt(i).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(labels[i], host.getCurrentTabTag());
            assertNotNull(main.getSupportFragmentManager().findFragmentByTag(labels[i]));
        }
    }

    // Records the index of each TabClickEvent received while it is registered on the default bus.
    public static class TabClicks {
        final java.util.List<Integer> tabs = new java.util.ArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void onTabClick(com.sohu.auto.base.event.TabClickEvent event) {
            tabs.add(event.getTabIndex());
        }
    }

    @Test
    public void theBallFollowsTheTappedTabAndASecondTapOnNewsIsAnnounced() {
        MainActivity main = startThroughRoute();
        FragmentTabHost host = main.findViewById(android.R.id.tabhost);
        // The ball is taken as the host's last child, so this lookup breaks if another view is
        // added after it.
        TabWidgetBall ball = (TabWidgetBall) host.getChildAt(host.getChildCount() - 1);
        int width = main.getResources().getDisplayMetrics().widthPixels;
        // Centres a 50 dp ball in a quarter of the screen width. For example, with a width of 1080
        // and dp2px(50) = 150, the margin is (270 - 150) / 2 = 60.
        int margin = (width / 4 - com.sohu.auto.base.widget.imagespickers.utils.Utils.dp2px(main, 50)) / 2;
        int[] icons = {R.mipmap.icon_tab_home_selected, R.mipmap.icon_tab_find_selected,
                R.mipmap.icon_tab_search_car_selected, R.mipmap.icon_tab_me_selected};
        TabClicks clicks = new TabClicks();
        org.greenrobot.eventbus.EventBus.getDefault().register(clicks);

        // Tab 1 is tapped twice in a row, which is the case the event assertion at the end depends
        // on.
        for (int i : new int[]{2, 1, 1, 3, 0}) {
            host.getTabWidget().getChildTabViewAt(i).performClick();
            // width * i is multiplied before the division by 4. With the numbers above, tab 2
            // gives 1080 * 2 / 4 + 60 = 600.
            assertEquals(width * i / 4 + margin, ((android.widget.FrameLayout.LayoutParams) ball.getLayoutParams()).leftMargin);
            android.widget.ImageView icon = ball.findViewById(R.id.iv_tab_icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // Across all five taps, exactly one TabClickEvent is expected, and it must carry index 0.
        assertEquals(java.util.Collections.singletonList(0), clicks.tabs);
    }

    @Test
    public void theFirstIdleMomentChecksForAnUpdateAtTheServer() throws Exception {
        startThroughRoute();
        // Waits up to 10000 ms for the upgrade-config request that the main screen sends on its
        // own once it is up.
        AppTestSupport.waitUntil(() -> server.requests().stream().anyMatch(r -> r.startsWith("GET /api/config/upgrade")), 10000);
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("GET /api/config/upgrade")));
    }

    @Test
    public void missionJumpShowsTheNewsTabOnTheNextResume() {
        // Built without the route or an intent, so no extras reach onCreate.
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        FragmentTabHost host = main.findViewById(android.R.id.tabhost);
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.sohu.auto.base.event.MissionJumpEvent(1));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The event alone does not switch the tab; home stays current until the activity is
        // resumed again.
        assertEquals(main.getString(R.string.tab_home), host.getCurrentTabTag());
        // The pause and resume pair is what applies the pending jump, after which the news tab
        // (index 1) is current.
        controller.pause().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.tab_news), host.getCurrentTabTag());
    }

    @Test
    public void backOnceWarnsAndBackTwiceGoesHomeWithoutFinishing() {
        MainActivity main = startThroughRoute();
        // finish() is called directly. The first call only shows the "hit again" toast and starts
        // nothing. The second call starts an intent with the HOME category, and the activity is
        // still not finishing.
        main.finish();
        assertEquals(main.getString(R.string.hit_again_exit), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        main.finish();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(home);
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }
}
