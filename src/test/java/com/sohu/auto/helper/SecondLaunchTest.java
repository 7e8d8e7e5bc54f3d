/*
 * Covers a second launch in one test method. The first splash is built, the privacy prompt is
 * agreed to, and the guide is waited for and set up. A new splash is then built from the same
 * launch intent; the test waits for its skip view to become visible, checks that the advert
 * picture is laid out, and waits for the splash to start MainActivity on its own. Finally it
 * builds MainActivity and checks it shows four tabs with home selected.
 */
package com.sohu.auto.helper;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.guide.GuideActivity;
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

/**
 * A later launch: the first start went through the guide and stored the splash advert, so the
 * second shows that advert with its countdown and hands over to the main screen's tabs by itself.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {MainActivityTest.FrameworkTabHost.class, MainActivityTest.FrameworkTabSpec.class})
public class SecondLaunchTest {

    @Test
    public void secondStartShowsTheCachedAdvertAndGoesOnToTheMainScreenByItself() throws Exception {
        // Only the server's side effect is needed here; the returned server is not kept.
        AppTestSupport.startServer();
        assertTrue(RuntimeEnvironment.getApplication() instanceof AutoApp);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // first start: the privacy dialog, then the guide
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        AppTestSupport.agreeToPrivacy(first);
        // The first start must reach the guide within 10000 ms, which shows the privacy agreement
        // let the splash go on.
        Intent guide = AppTestSupport.waitForNextActivity(10000);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // Setting up the guide completes the first start before the second splash is built.
        Robolectric.buildActivity(GuideActivity.class, guide).setup();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        View picture = splash.findViewById(com.sohu.auto.base.R.id.iv_ad_pic);
        View skip = splash.findViewById(com.sohu.auto.base.R.id.progress);
        // The skip view turning visible within 10000 ms is the sign that the second splash is
        // showing an advert.
        AppTestSupport.await(() -> skip.getVisibility() == View.VISIBLE, 10000, 0);
        // isShown needs the picture and all its ancestors to be visible, and a height above zero
        // means it was laid out with content.
        assertTrue(picture.isShown() && picture.getHeight() > 0);
        // No click is made, so any intent returned here was started by the splash itself.
        Intent next = AppTestSupport.waitForNextActivity(10000);
        assertNotNull("the splash hands over", next);
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Built from the splash's own intent, so the main screen gets exactly what the splash
        // passed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        FragmentTabHost host = main.findViewById(android.R.id.tabhost);
        assertEquals(4, host.getTabWidget().getTabCount());
        assertEquals(main.getString(R.string.tab_home), host.getCurrentTabTag());
    }
}
