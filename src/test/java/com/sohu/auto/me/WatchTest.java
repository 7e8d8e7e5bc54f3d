package com.sohu.auto.me;

import static org.junit.Assert.assertEquals;

import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.me.ui.activity.AccountWatchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WatchTest {
    @Before
    public void setUp() throws Exception {
        MeTestServer.start();
        Session.getInstance().logout();
        MeTestServer.addUser("13999990001", "pass123", 0, 0);
        MeTestServer.signIn("13999990001", "pass123");
    }

    @Test
    public void watchesOpenWithTheirList() {
        AccountWatchActivity activity = Robolectric.setupActivity(AccountWatchActivity.class);
        ShadowLooper.idleMainLooper();

        assertEquals(true, activity.findViewById(R.id.rv_account_watch_list) != null);
    }
}
