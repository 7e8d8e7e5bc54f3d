package com.sohu.auto.helper;

import android.Manifest;
import android.content.Intent;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.splashadvert.SplashActivity;
import com.sohu.auto.base.widget.FragmentTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A later launch: the guide was seen, so the splash hands over to the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {MainActivityTest.FrameworkTabHost.class, MainActivityTest.FrameworkTabSpec.class})
public class SecondLaunchTest {

    @Test
    public void splashGoesStraightToTheMainScreenOnceTheGuideWasSeen() throws Exception {
        AppTestSupport.startServer();
        assertTrue(RuntimeEnvironment.getApplication() instanceof AutoApp);
        Session.getInstance().setInviteGuideShowed();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        AppTestSupport.agreeToPrivacy(splash);
        AppTestSupport.waitUntil(splash::isFinishing, 10000);
        if (!splash.isFinishing()) {
            splash.findViewById(com.sohu.auto.base.R.id.progress).performClick();
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the splash hands over", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        FragmentTabHost host = main.findViewById(android.R.id.tabhost);
        assertEquals(4, host.getTabWidget().getTabCount());
        assertEquals(main.getString(R.string.tab_home), host.getCurrentTabTag());
    }
}
