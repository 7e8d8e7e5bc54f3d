package com.sohu.auto.helpernew;

import android.support.v4.app.Fragment;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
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
import org.robolectric.annotation.Config;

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

    @Test
    public void opensOnViolationsAndShowsTheTappedTab() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity) instanceof ViolationFragment);
        assertTrue(activity.findViewById(R.id.tv_main_tab_violation).isSelected());

        activity.findViewById(R.id.tv_main_tab_tool_kit).performClick();
        TestServer.await(() -> shown(activity) instanceof ToolKitFragment);
        activity.findViewById(R.id.tv_main_tab_car_forum).performClick();
        TestServer.await(() -> shown(activity) instanceof CarForumFragment);
        activity.findViewById(R.id.tv_main_tab_account).performClick();
        TestServer.await(() -> shown(activity) instanceof NAccountFragment);
        assertFalse(activity.findViewById(R.id.tv_main_tab_violation).isSelected());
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
