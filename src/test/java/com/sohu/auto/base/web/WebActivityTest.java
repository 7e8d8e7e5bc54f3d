/*
 * Opens WebActivity with url and title extras, then checks what its SHWebView loaded and which
 * extra HTTP headers went with the load. One stub server is started for the whole class, and its
 * url decides which pages count as the server's. The headersOf helper builds a fresh activity for
 * each url, so each check sees only that page's load.
 */
package com.sohu.auto.base.web;

import android.content.Intent;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.R;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.widget.SHWebView;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WebActivityTest {

    /**
     * Shared by all tests of the class and started once before any of them.
     */
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @Test
    public void loadsTheUrlItIsGivenUnderItsTitle() {
        String url = server.url() + "/h5/protocol.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", url).putExtra("title", "用户协议");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        SHWebView webView = activity.findViewById(R.id.wv_web_activity_content);
        // The shadow records the last url handed to the web view, which proves the extra is loaded
        // unchanged.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals("用户协议", activity.toolbar.getTitle().toString());
    }

    /** The user's token goes with a page of the server, not with a page of another host. */
    @Test
    public void onlyAPageOfTheServerGetsTheUsersToken() {
        // The token is set on the Session singleton before the activities are built, because the
        // headers are attached when the page loads during setup.
        Session.getInstance().setAuthToken("token-1");
        assertEquals("token-1", headersOf(server.url() + "/h5/protocol.html").get("X-SA-AUTH"));
        // A page of another host gets no X-SA-AUTH header at all, not even an empty one.
        assertFalse(headersOf("https://dealer.example/page.html").containsKey("X-SA-AUTH"));
    }

    private static Map<String, String> headersOf(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        SHWebView webView = activity.findViewById(R.id.wv_web_activity_content);
        // Asserts the load first so the returned headers are known to belong to this url.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        return shadowOf(webView).getLastAdditionalHttpHeaders();
    }
}
