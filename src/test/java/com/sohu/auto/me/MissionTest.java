/*
 * Tests the JavaScript bridge of the mission and coin-shop web screens against the local server.
 * Each test signs a user in, starts the activity, and takes its WebView as the first child of the
 * screen's container. It then posts a JSON bridge message through MeTestServer.post. The app
 * forwards the request to the server and answers by loading a javascript: URL that calls the named
 * callback, which the test reads as the web view shadow's last loaded URL. The coin-shop tests
 * also check the page URL and the auth header, and that the bridge answers only for a page of the
 * shop's own host.
 */
package com.sohu.auto.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.me.ui.activity.CoinShopActivity;
import com.sohu.auto.me.ui.activity.MissionActivity;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MissionTest {
    /**
     * Set in setUp; gives the base URL the pages load from and the log of requests received.
     */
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
        // Once a user is signed in, the mission page loads from the server's /h5/mission.html with
        // isLogin=1 in its query.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "/h5/mission.html?")
                && shadowOf(web).getLastLoadedUrl().contains("isLogin=1"));

        // Here param is itself a JSON string, hence the double escaping; the inner object names
        // the server path assets/checkin, method 1 and the callback onCheckIn.
        MeTestServer.post(web, "{\"action\":1,\"param\":\"{\\\"url\\\":\\\"assets/checkin\\\",\\\"method\\\":1,"
                + "\\\"callback\\\":\\\"onCheckIn\\\"}\"}");

        // The check-in credits 10 coins to the server's record of the user, who started with 0.
        assertEquals(10, user.get("coin").getAsInt());
        String js = shadowOf(web).getLastLoadedUrl();
        // The answer returns as a javascript: call to the callback named in the request, carrying
        // the server's JSON, which must include has_checked_in true.
        assertTrue(js, js.startsWith("javascript:onCheckIn(") && js.contains("\"has_checked_in\":true"));
    }

    /** The coin shop opens for the signed-in user with the coins; its bridge serves only the shop's own host. */
    @Test
    public void theCoinShopOpensWithTheUsersCoinsAndIgnoresOtherPagesRequests() throws Exception {
        MeTestServer.addUser("13988880002", "pass123", 1500, 0);
        MeTestServer.signIn("13988880002", "pass123");
        // The session's coin is set to the same 1500 as the user's record, the value the shop URL
        // is expected to carry as coin=1500.
        Session.getInstance().setAssetsCoin(1500);
        CoinShopActivity activity = Robolectric.setupActivity(CoinShopActivity.class);
        WebView web = (WebView) ((FrameLayout) activity.findViewById(R.id.fl_web_view_container)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/h5/coin_shop.html?isLogin=1&coin=1500&_ts="));
        // The page load must send the session's auth token in the X-SA-AUTH header.
        assertEquals(Session.getInstance().getAuthToken(), shadowOf(web).getLastAdditionalHttpHeaders().get("X-SA-AUTH"));

        int asked = server.requests().size();
        // The coin shop's messages give param as a JSON object with a payload, not as an escaped
        // string.
        MeTestServer.post(web, "{\"action\":1,\"param\":{\"url\":\"wallet/info\",\"method\":0,"
                + "\"callback\":\"onInfo\",\"payload\":\"{}\"}}");
        // No page of the shop's host has been loaded yet, so neither the server's request count
        // nor the web view's last URL may change.
        assertEquals(asked, server.requests().size());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    /** A server answer holding an encoded link reaches the page as the server sent it. */
    @Test
    public void anEncodedLinkInAServerAnswerReachesThePageAsSent() throws Exception {
        JsonObject user = MeTestServer.addUser("13988880003", "pass123", 0, 0);
        // Puts a percent-encoded query value into the user's figure_url for the answer to carry.
        user.addProperty("figure_url", "http://127.0.0.1:9/img?u=%E4%B8%AD");
        MeTestServer.signIn("13988880003", "pass123");
        MissionActivity activity = Robolectric.setupActivity(MissionActivity.class);
        WebView web = (WebView) ((FrameLayout) activity.findViewById(R.id.fl_webview)).getChildAt(0);

        MeTestServer.post(web, "{\"action\":1,\"param\":\"{\\\"url\\\":\\\"myself\\\",\\\"method\\\":0,"
                + "\\\"callback\\\":\\\"onUser\\\"}\"}");
        String js = shadowOf(web).getLastLoadedUrl();
        // Uri.decode removes one level of encoding from the whole javascript: URL, so the result
        // still holding %E4%B8%AD shows the value was not decoded on its way.
        assertTrue(js, js.startsWith("javascript:onUser(") && Uri.decode(js).contains("u=%E4%B8%AD"));
    }

    /** A server answer holding an encoded link reaches the shop's page as the server sent it. */
    @Test
    public void anEncodedLinkInAServerAnswerReachesTheCoinShopAsSent() throws Exception {
        JsonObject user = MeTestServer.addUser("13988880004", "pass123", 0, 0);
        user.addProperty("figure_url", "http://127.0.0.1:9/img?u=%E4%B8%AD");
        MeTestServer.signIn("13988880004", "pass123");
        // installed as the app is: signed
        Application app = RuntimeEnvironment.getApplication();
        // Gives the app's package info a signature before the activity starts, so the screen sees
        // a signed install.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0102")};
        CoinShopActivity activity = Robolectric.setupActivity(CoinShopActivity.class);
        WebView web = (WebView) ((FrameLayout) activity.findViewById(R.id.fl_web_view_container)).getChildAt(0);
        // a page of the shop's own host
        Field host = CoinShopActivity.class.getDeclaredField("SOHU_SCHEME");
        host.setAccessible(true);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://mall." + host.get(activity) + "/index.html");

        MeTestServer.post(web, "{\"action\":1,\"param\":{\"url\":\"myself\",\"method\":0,"
                + "\"callback\":\"onUser\",\"payload\":\"{}\"}}");
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:onUser(") && Uri.decode(js).contains("u=%E4%B8%AD"));
    }
}
