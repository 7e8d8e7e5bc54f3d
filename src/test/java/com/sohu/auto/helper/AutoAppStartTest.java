/*
 * Drives a cold start of the app under Robolectric with the main looper paused. It first checks
 * that the package's launcher intent resolves to SplashActivity, then grants the runtime
 * permissions the splash flow may ask for, builds the splash and agrees to the privacy prompt. It
 * then waits until the stub server has logged the splash-advert request. After the advert's
 * countdown ends, or after a click on the progress view forces a skip, it checks which activity
 * the splash started next.
 */
package com.sohu.auto.helper;

import android.Manifest;
import android.content.Intent;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.guide.GuideActivity;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.splashadvert.SplashActivity;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AutoAppStartTest {

    /**
     * Started once for the class in startServer and only read afterwards, through its logged
     * request lines.
     */
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @Test
    public void launcherStartsSplashWhichReadsItsAdvertAndGoesToTheGuide() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AutoApp);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Read before the splash is built, so the expected next screen follows from the session
        // state the splash started with.
        boolean guideShown = Session.getInstance().isInviteGuideShowed();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        AppTestSupport.agreeToPrivacy(splash);
        // Polls the server's request log for up to 15000 ms. The assertion below passes the whole
        // log as its message, so a failure shows what was requested instead.
        AppTestSupport.waitUntil(() -> server.requests().stream().anyMatch(r -> r.startsWith("GET /api/ads/splashes/current")), 15000);
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("GET /api/ads/splashes/current")));
        // the advert's time runs out (or the user skips it)
        AppTestSupport.waitUntil(splash::isFinishing, 5000);
        // If the countdown has not finished within the 5000 ms wait, clicking the progress view
        // makes the splash hand over at once.
        if (!splash.isFinishing()) {
            splash.findViewById(com.sohu.auto.base.R.id.progress).performClick();
        }
        assertTrue("the splash hands over", splash.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // When the guide was not yet seen, a next intent must exist and name GuideActivity.
        // Otherwise a missing intent is accepted, and only an intent that is present is checked.
        if (!guideShown) {
            assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        } else if (next != null) {
            // the guide was seen before: the main screen (the main-screen part's)
            assertEquals("com.sohu.auto.helper.MainActivity", next.getComponent().getClassName());
        }
    }
}
