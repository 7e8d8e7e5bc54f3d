/*
 * Each test stores the page address under SP_ACTIVITY_CENTER_URL, adds and signs in a user, and
 * gets an ActivityCenterActivity, either through the router or built directly. The page's side is
 * then played through MeTestServer.post, and the app's reply is read from the shadow WebView's
 * last loaded URL, where an answer comes as a javascript: call. Client data and server requests
 * are answered only after shouldOverrideUrlLoading has moved the web view to the portal's host; on
 * the stored page's own host, the same message leaves the URL unchanged.
 */
package com.sohu.auto.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.me.ui.activity.ActivityCenterActivity;
import com.sohu.auto.social.ShareUtils;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 活动中心 (/me/ActivityCenter): opens the page the app keeps under activity_center_url; a page of the
 * portal's host may ask the app for its client data and for requests to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityCenterTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = MeTestServer.start();
        // Logging out first keeps one test's session out of the next.
        Session.getInstance().logout();
        // installed as the app is: signed
        Application app = RuntimeEnvironment.getApplication();
        // The package is given a signature before any test, so the app runs as if installed
        // signed.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0102")};
    }

    @Test
    public void theStoredPageOpensAndAPortalPageGetsTheClientDataAndItsRequestsAnswered() throws Exception {
        MeTestServer.addUser("13977770001", "pass123", 1500, 2.5);
        MeTestServer.signIn("13977770001", "pass123");
        String page = server.url() + "/h5/activity_center.html";
        ShareUtils.setStringSP(RuntimeEnvironment.getApplication(), ShareUtils.SP_ACTIVITY_CENTER_URL, page);

        // The router only queues the start; idling the main looper lets it run, and the recorded
        // intent is then used to build the activity.
        RouterManager.getInstance().startActivity("/me/ActivityCenter");
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityCenterActivity.class.getName(), intent.getComponent().getClassName());
        ActivityCenterActivity activity = Robolectric.buildActivity(ActivityCenterActivity.class, intent).setup().get();
        WebView web = (WebView) ((FrameLayout) activity.findViewById(R.id.fl_web_view_container)).getChildAt(0);
        String opened = shadowOf(web).getLastLoadedUrl();
        // The stored address is loaded with a timestamp query added to it.
        assertTrue(opened, opened.startsWith(page + "?timestamp="));

        // a page of another host gets nothing from the app
        MeTestServer.post(web, "{\"action\":4,\"param\":\"onClient\"}");
        // An unchanged last URL means no javascript: reply was sent.
        assertEquals(opened, shadowOf(web).getLastLoadedUrl());

        // a link to the portal opens with the user's token
        String portal = "https://m.portal.example/activity/1";
        // Returning true means the app loads the link itself, adding the user's auth token as the
        // X-SA-AUTH header.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, portal));
        assertEquals(portal, shadowOf(web).getLastLoadedUrl());
        assertEquals(Session.getInstance().getAuthToken(), shadowOf(web).getLastAdditionalHttpHeaders().get("X-SA-AUTH"));

        MeTestServer.post(web, "{\"action\":4,\"param\":\"onClient\"}");
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:onClient(") && js.contains("\"status\":1")
                && js.contains("\"userId\":\"" + Session.getInstance().getSaid() + "\""));

        // (a javascript: call leaves a real page where it was; the shadow takes it as the page)
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, portal);
        // Action 1 asks the app to request wallet/info with method 0 and to answer through
        // onWallet; the coin of 1500 comes from addUser's third argument.
        MeTestServer.post(web, "{\"action\":1,\"param\":{\"url\":\"wallet/info\",\"method\":0,\"callback\":\"onWallet\"}}");
        js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:onWallet(") && js.contains("\"coin\":1500"));
    }

    /** A server answer holding an encoded link reaches the page as the server sent it. */
    @Test
    public void anEncodedLinkInAServerAnswerReachesThePageAsSent() throws Exception {
        JsonObject user = MeTestServer.addUser("13977770002", "pass123", 0, 0);
        // The record addUser returned is edited after the fact, and the later myself answer
        // carries the changed figure_url.
        user.addProperty("figure_url", "http://127.0.0.1:9/img?u=%E4%B8%AD");
        MeTestServer.signIn("13977770002", "pass123");
        ShareUtils.setStringSP(RuntimeEnvironment.getApplication(), ShareUtils.SP_ACTIVITY_CENTER_URL,
                server.url() + "/h5/activity_center.html");
        ActivityCenterActivity activity = Robolectric.setupActivity(ActivityCenterActivity.class);
        WebView web = (WebView) ((FrameLayout) activity.findViewById(R.id.fl_web_view_container)).getChildAt(0);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.portal.example/activity/1");

        MeTestServer.post(web, "{\"action\":1,\"param\":{\"url\":\"myself\",\"method\":0,\"callback\":\"onUser\"}}");
        String js = shadowOf(web).getLastLoadedUrl();
        // The reply is decoded once, and the percent sequence is still there afterwards, so the
        // link reached the page in the encoded form the server sent.
        assertTrue(js, js.startsWith("javascript:onUser(") && Uri.decode(js).contains("u=%E4%B8%AD"));
    }
}
