/*
 * Checks that the router singleton maps route paths and scheme URIs to their screens, and passes
 * query parameters on as extras. The looper is paused, so a start is only recorded once the main
 * looper runs. next() therefore idles first, then pops one recorded start, or null when there is
 * none.
 */
package com.sohu.auto.base.autoroute;

import android.content.Intent;

import com.sohu.auto.base.guide.GuideActivity;
import com.sohu.auto.base.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RouterManagerTest {

    private Intent next() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aRoutePathOpensItsScreen() {
        RouterManager.getInstance().startActivity("/base/GuideActivity");
        assertEquals(GuideActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void parametersReachTheScreenWithTheTypesItsFieldsRead() {
        RouterManager.getInstance().createUri("/web/simple")
                .addParams("url", "http://127.0.0.1/h5/a.html")
                .addParams("is_from_main", "true")
                .buildByUri();
        Intent intent = next();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1/h5/a.html", intent.getStringExtra("url"));
        // "true" arrives as a boolean extra; had it stayed a string, getBooleanExtra would return
        // the default false.
        assertEquals(true, intent.getBooleanExtra("is_from_main", false));
    }

    @Test
    public void aSchemeUriOpensTheScreenOfItsPath() {
        // The scheme-and-host prefix is stripped to find the path, and the query parameter url
        // becomes a string extra.
        RouterManager.getInstance().startActivity(android.net.Uri.parse(RouterConstant.SCHEMA_HOSTS + "/web/simple?url=x"));
        Intent intent = next();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("x", intent.getStringExtra("url"));
    }

    @Test
    public void anUnknownPathOpensNothing() {
        RouterManager.getInstance().startActivity("/nowhere/Screen");
        // An unknown path neither throws nor records a start, so next() returns null.
        assertNull(next());
    }
}
