/*
 * Tests the splash advert screens against the shared test server. The first test accepts either
 * outcome: without a stored advert the screen closes by itself, and with one it is skipped through
 * its progress view. The second test launches the splash twice. The first launch agrees to the
 * privacy dialog and fetches an advert. The second launch shows the cached advert, and tapping it
 * opens the main screen and the advert's page.
 */
package com.sohu.auto.base.splashadvert;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.web.WebActivity;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SplashAdvertActivityTest {

    @Test
    public void showsTheStoredAdvertAndClosesWhenItIsSkippedOrThereIsNone() throws Exception {
        AppTestSupport.startServer();
        SplashAdvertActivity activity = Robolectric.buildActivity(SplashAdvertActivity.class).setup().get();
        // waitUntil neither fails on timeout nor scales by SLOWDOWN, so after 3000 ms the check
        // below decides which case occurred.
        AppTestSupport.waitUntil(activity::isFinishing, 3000);
        if (!activity.isFinishing()) {
            // an advert fetched before is shown: the user skips it
            activity.findViewById(com.sohu.auto.base.R.id.progress).performClick();
        }
        assertTrue(activity.isFinishing());
    }

    /** The second start shows the advert the first start cached; a tap opens the main screen and the advert's page above it. */
    @Test
    public void tappingTheCachedAdvertOpensItsPageAboveTheMainScreen() throws Exception {
        LocalServer server = AppTestSupport.startServer();
        // The package's launch intent is what a launcher tap sends, so both splashes start as a
        // real launch would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Granting these permissions up front means no permission request comes between the splash
        // and its hand-on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        AppTestSupport.agreeToPrivacy(first);
        // The first start's hand-on is only waited for; by then the advert is cached for the
        // second start.
        AppTestSupport.waitForNextActivity(10000);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        View skip = splash.findViewById(com.sohu.auto.base.R.id.progress);
        // A visible skip control means the cached advert is shown. The wait fails after 20000 ms
        // (SLOWDOWN 2 × 10000), and step 0 idles without moving the looper's clock on.
        AppTestSupport.await(() -> skip.getVisibility() == View.VISIBLE, 10000, 0);
        // Drains the starts left from the first launch, so the loop below sees only what the tap
        // opens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the first start opened
        }
        splash.findViewById(com.sohu.auto.base.R.id.iv_ad_pic).performClick();
        // the two screens the tap opens (the router may hand them over in either order)
        Map<String, Intent> opened = new HashMap<>();
        // Keying by class name makes the check independent of which screen is recorded first.
        for (int i = 0; i < 2; i++) {
            Intent next = AppTestSupport.waitForNextActivity(10000);
            opened.put(next.getComponent().getClassName(), next);
        }
        assertTrue(opened.containsKey("com.sohu.auto.helper.MainActivity"));
        // The advert's page lies on the shared server, so its URL begins with that server's
        // address.
        assertEquals(server.url() + "/h5/spring.html", opened.get(WebActivity.class.getName()).getStringExtra("url"));
        assertTrue(splash.isFinishing());
    }
}
