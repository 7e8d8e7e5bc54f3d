/*
 * Drives the invite page and its rules page, both WebView screens, through what their pages'
 * script and links ask of the app. Each test signs a fresh user into the shared local server with
 * Rx made synchronous, so requests are answered by the time a call returns. Messages reach the app
 * through MeTestServer.post, which calls the bridge the WebView registered as "android" and then
 * idles the main looper; one test calls the bridge on a thread of its own instead. The rules page
 * is checked for sending the user's token in an X-SA-AUTH header, and only to its own server's
 * host.
 */
package com.sohu.auto.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.me.ui.activity.InviteActivity;
import com.sohu.auto.me.ui.activity.InviteRuleActivity;
import com.sohu.auto.social.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    @Before
    public void setUp() throws Exception {
        MeTestServer.start();
        Session.getInstance().logout();
    }

    @Test
    public void sharingTheInviteFromThePageEarnsTheShareMission() throws Exception {
        JsonObject user = MeTestServer.addUser("13988880002", "pass123", 0, 0);
        // The code is set on the record before signing in, so the user info the app fetches
        // carries it into the page's URL.
        user.addProperty("code", "SHARE77");
        MeTestServer.signIn("13988880002", "pass123");
        ActivityController<InviteActivity> controller = Robolectric.buildActivity(InviteActivity.class).setup();
        WebView web = (WebView) ((FrameLayout) controller.get().findViewById(R.id.fl_webview)).getChildAt(0);
        // The page URL carries the user's invite code and marks the user as signed in.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("code=SHARE77&isLogin=1"));

        // Action 2 with param 1 asks the app to share the invite.
        MeTestServer.post(web, "{\"action\":2,\"param\":1}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog);
        // The dialog shares the app's own invite title string.
        assertEquals(controller.get().getString(R.string.invite_share_title), ((ShareDialog) dialog).getShareContent().title);

        dialog.findViewById(com.sohu.auto.base.R.id.tv_share_wechat).performClick();
        // Pausing and resuming stands in for leaving to the share target and coming back; the idle
        // then runs what the app posted.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();

        // The coin is read off the record addUser returned, which was added with 0 coins; it must
        // read 20 once the share is credited.
        assertEquals(20, user.get("coin").getAsInt());
    }

    /** The page's script calls the bridge on a thread of its own: a share asked there opens the share dialog too. */
    @Test
    public void aShareAskedOnTheBridgeThreadOpensTheShareDialog() throws Exception {
        JsonObject user = MeTestServer.addUser("13988880004", "pass123", 0, 0);
        user.addProperty("code", "SHARE88");
        MeTestServer.signIn("13988880004", "pass123");
        InviteActivity invite = Robolectric.setupActivity(InviteActivity.class);
        WebView web = (WebView) ((FrameLayout) invite.findViewById(R.id.fl_webview)).getChildAt(0);
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        // The bridge class need not be public, so its method is made accessible before reflection
        // calls it.
        postMessage.setAccessible(true);

        Thread thread = new Thread(() -> {
            try {
                postMessage.invoke(bridge, "{\"action\":2,\"param\":1}");
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        thread.start();
        // Joining ensures the call has finished before the main looper is idled, so whatever it
        // posted to the main thread runs in that idle.
        thread.join();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    /** The bar's 邀请规则 opens the rules page, which loads the rules with the user's token. */
    @Test
    public void theRulesOpenFromTheInvitePage() throws Exception {
        MeTestServer.addUser("13988880003", "pass123", 0, 0);
        MeTestServer.signIn("13988880003", "pass123");
        InviteActivity invite = Robolectric.setupActivity(InviteActivity.class);
        ((ViewGroup) invite.findViewById(R.id.toolbar)).getChildAt(3).performClick();
        Intent rules = shadowOf(invite.getApplication()).getNextStartedActivity();
        assertEquals(InviteRuleActivity.class.getName(), rules.getComponent().getClassName());

        // The rules screen is built from the very intent the invite screen started, so any extras
        // put there are used.
        InviteRuleActivity page = Robolectric.buildActivity(InviteRuleActivity.class, rules).setup().get();
        WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.fl_webview)).getChildAt(0);
        assertEquals(DebugConfig.INVITE_RULE_URL, shadowOf(web).getLastLoadedUrl());
        assertEquals(Session.getInstance().getAuthToken(), shadowOf(web).getLastAdditionalHttpHeaders().get("X-SA-AUTH"));
    }

    /** A link of the rules page opens with the user's token on the server's host only. */
    @Test
    public void aLinkOfTheRulesPageGetsTheTokenOnlyOnTheServersHost() throws Exception {
        MeTestServer.addUser("13988880004", "pass123", 0, 0);
        MeTestServer.signIn("13988880004", "pass123");
        InviteRuleActivity page = Robolectric.setupActivity(InviteRuleActivity.class);
        WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.fl_webview)).getChildAt(0);
        String own = DebugConfig.INVITE_SHARE_URL;
        // A link to the server's own share URL is handled by the app, which loads it itself with
        // the token header.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own));
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        assertEquals(Session.getInstance().getAuthToken(), shadowOf(web).getLastAdditionalHttpHeaders().get("X-SA-AUTH"));

        // A link to another host is left to the WebView, so the app loads nothing and the last URL
        // stays the own one.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://shop.example/item.html"));
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
    }

    /** A server answer holding an encoded link reaches the page as the server sent it. */
    @Test
    public void anEncodedLinkInAServerAnswerReachesThePageAsSent() throws Exception {
        JsonObject user = MeTestServer.addUser("13988880005", "pass123", 0, 0);
        // The figure URL holds percent escapes that must not be decoded on the way to the page.
        user.addProperty("figure_url", "http://127.0.0.1:9/img?u=%E4%B8%AD");
        MeTestServer.signIn("13988880005", "pass123");
        InviteActivity invite = Robolectric.setupActivity(InviteActivity.class);
        WebView web = (WebView) ((FrameLayout) invite.findViewById(R.id.fl_webview)).getChildAt(0);

        // The param is itself JSON inside a string: it asks for the myself resource with method 0,
        // answered through the page's onUser callback.
        MeTestServer.post(web, "{\"action\":1,\"param\":\"{\\\"url\\\":\\\"myself\\\",\\\"method\\\":0,"
                + "\\\"callback\\\":\\\"onUser\\\"}\"}");
        String js = shadowOf(web).getLastLoadedUrl();
        // The answer arrives as a javascript: URL calling onUser; after one Uri.decode of that URL
        // the link's own escapes must still be there.
        assertTrue(js, js.startsWith("javascript:onUser(") && Uri.decode(js).contains("u=%E4%B8%AD"));
    }
}
