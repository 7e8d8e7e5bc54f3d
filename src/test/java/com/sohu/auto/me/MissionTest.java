package com.sohu.auto.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.me.ui.activity.MissionActivity;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class MissionTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = MeTestServer.start();
        Session.getInstance().logout();
    }

    @Test
    public void thePagesCheckInRequestGoesToTheServerAndTheAnswerBackToThePage() throws Exception {
        JsonObject user = MeTestServer.addUser("13988880001", "pass123", 0, 0);
        MeTestServer.signIn("13988880001", "pass123");
        MissionActivity activity = Robolectric.setupActivity(MissionActivity.class);
        WebView web = (WebView) ((FrameLayout) activity.findViewById(R.id.fl_webview)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "/h5/mission.html"));

        Object bridge = shadowOf(web).getJavascriptInterface("android");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(bridge, "{\"action\":1,\"param\":\"{\\\"url\\\":\\\"assets/checkin\\\",\\\"method\\\":1,"
                + "\\\"callback\\\":\\\"onCheckIn\\\"}\"}");
        ShadowLooper.idleMainLooper();

        assertEquals(10, user.get("coin").getAsInt());
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:onCheckIn(") && js.contains("\"has_checked_in\":true"));
    }
}
