/*
 * Drives closing an account end to end against the test server. It signs a user in and stores an
 * unexpired SMS code for that mobile, then submits the code on the SMS screen with the logout
 * action and expects the server's user record to be gone. It then finds the fragment the screen
 * added under the tag "notice", checks its text and that it can't be cancelled, and taps OK. The
 * test instance is subscribed to session events only for that tap: onSession stores the event in
 * mEvent, and tearDown unregisters.
 */
package com.sohu.auto.account.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.account.R;
import com.sohu.auto.account.ui.activity.SmsCodeActivity;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.UpdateSessionEvent;
import com.sohu.auto.helper.MainActivity;
import com.sohu.auto.me.MeTestServer;
import com.sohu.auto.stubserver.LocalServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The notice a closed account gets: it names the account and its OK leads back to the app's home. */
@RunWith(RobolectricTestRunner.class)
public class NoticeDialogFragmentTest {

    /**
     * Last session event the bus delivered to this instance; it stays null unless an event arrives
     * after registration.
     */
    private UpdateSessionEvent mEvent;

    @Subscribe
    public void onSession(UpdateSessionEvent event) {
        mEvent = event;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void closingTheAccountShowsTheNoticeWhoseOkGoesHome() throws Exception {
        LocalServer server = MeTestServer.start();
        Session.getInstance().logout();
        MeTestServer.addUser("13966660011", "pass123", 0, 0);
        MeTestServer.signIn("13966660011", "pass123");
        Session.getInstance().setUserMobile("13966660011");      // as the sign-in screen keeps it
        JsonObject sms = new JsonObject();
        sms.addProperty("mobile", "13966660011");
        sms.addProperty("type", "5");
        sms.addProperty("code", "246810");
        // The expiry is ten minutes (600000 ms) past now, so the code is still valid when it is
        // submitted moments later.
        sms.addProperty("expire_at", System.currentTimeMillis() + 600_000L);
        // The code record goes straight into the server's records, so no SMS request is needed
        // before the screen submits it.
        server.records().add("sms_codes", sms);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsCodeActivity.class)
                .putExtra("mobile", "13966660011").putExtra("action", "logout").putExtra("code_length", "6");
        SmsCodeActivity activity = Robolectric.buildActivity(SmsCodeActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_sms_code)).setText("246810");
        activity.findViewById(R.id.btn_sms_code_submit).performClick();
        ShadowLooper.idleMainLooper();
        // The submit removed the user's record from the server, not only the local session.
        assertNull(server.records().find("users", "mobile", "13966660011"));

        NoticeDialogFragment notice = (NoticeDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("notice");
        // The expected text joins a fixed prefix, the mobile kept in the session and the
        // logout_notice_plus string.
        assertEquals("账号13966660011" + activity.getString(R.string.logout_notice_plus),
                ((TextView) notice.getView().findViewById(R.id.tv_notice)).getText().toString());
        assertFalse(notice.isCancelable());

        // Registering only now keeps events posted by the sign-in and the closing from reaching
        // mEvent, so what is checked comes from the OK tap.
        EventBus.getDefault().register(this);
        notice.getView().findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        // The event posted on OK carries no auth token, so subscribers see a signed-out session.
        assertNull(mEvent.authToken);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }
}
