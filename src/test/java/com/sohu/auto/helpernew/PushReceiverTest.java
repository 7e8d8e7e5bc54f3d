/*
 * Feeds MiPush click messages with JSON content to XMPushReceiver and checks the activity intent
 * the application then starts, or that none is started. click builds the message, hands it to
 * onNotificationMessageClicked with the Robolectric application, and takes the next started intent
 * off the application's shadow, so each call sees only its own message's intent. The last test
 * builds the started PromotionActivity and queries its web bridge on two hosts.
 */
package com.sohu.auto.helpernew;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.MyJsBridgeActivityTest;
import com.sohu.auto.helpernew.activity.CarForumActivity;
import com.sohu.auto.helpernew.activity.PromotionActivity;
import com.sohu.auto.helpernew.entity.account.User;
import com.sohu.auto.helpernew.push.PushHelper;
import com.sohu.auto.helpernew.push.XMPushReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tapped push notification opens the screen its action names, with its url and title. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class PushReceiverTest {

    /**
     * Returns null when the receiver started nothing, which the unknown-action case relies on.
     */
    private static Intent click(String json) {
        Application app = RuntimeEnvironment.getApplication();
        MiPushMessage message = new MiPushMessage();
        message.setContent(json);
        new XMPushReceiver().onNotificationMessageClicked(app, message);
        // The receiver is given the application as its context, so the screen it starts shows up
        // on the application's shadow.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void forumPushOpensTheForumPageItCarries() {
        // A loopback address on port 9; only the pass-through of url and title is checked, since
        // no activity is built here.
        Intent started = click("{\"action\":\"forum\",\"url\":\"http://127.0.0.1:9/topic/5\",\"title\":\"车友会\"}");
        assertEquals(CarForumActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/topic/5", started.getBundleExtra("bundle").getString("url"));
        assertEquals("车友会", started.getBundleExtra("bundle").getString("title"));
        // The intent also carries a flag saying it came from a notification.
        assertTrue(started.getBooleanExtra(PushHelper.EXTRA_IS_FROM_NOTIFICATION, false));
    }

    @Test
    public void webviewPushWithoutTitleGetsAnEmptyOneAndUnknownActionsOpenNothing() {
        Intent started = click("{\"action\":\"webview\",\"url\":\"http://127.0.0.1:9/sale\"}");
        assertEquals(PromotionActivity.class.getName(), started.getComponent().getClassName());
        // A missing title arrives as an empty string, not null.
        assertEquals("", started.getBundleExtra("bundle").getString("title"));
        // The first intent has already been taken off the queue, so null here means the "lottery"
        // action started nothing.
        assertNull(click("{\"action\":\"lottery\"}"));
    }

    /** The promotion page a push opens gets the user's data from the app on the server's host only. */
    @Test
    public void promotionPageGetsTheUserOnlyOnTheServersHost() throws Exception {
        User user = new User();
        user.mobile = "13900001111";
        // The user is set on the static session before the push, so the page has a user to report
        // when it asks.
        AutoApplication.mSession.setUser(user);
        Intent started = click("{\"action\":\"webview\",\"url\":\"" + DebugConfig.server() + "/h5/sale.html\"}");
        WebView page = (WebView) Robolectric.buildActivity(PromotionActivity.class, started).setup().get().findViewById(R.id.webView);

        assertTrue(MyJsBridgeActivityTest.ask(page, "currentUser").contains("13900001111"));
        // After a load on another host, the bridge must no longer return the user's number.
        page.loadUrl("https://other.example/sale.html");
        assertFalse(MyJsBridgeActivityTest.ask(page, "currentUser").contains("13900001111"));
    }
}
