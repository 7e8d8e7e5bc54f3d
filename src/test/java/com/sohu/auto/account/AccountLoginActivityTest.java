/*
 * Robolectric tests of the sign-in screen against a local MeTestServer that holds one registered
 * user, with the session logged out before each test. One test checks the screen's top-to-bottom
 * order and a good sign-in. Another checks that a rejected password shows the server's message.
 * The last checks when the login button is enabled, that the agreement is required, and that both
 * agreement links open the web screen with the expected address.
 */
package com.sohu.auto.account;

import static com.sohu.auto.base.AppTestSupport.onScreen;
import static com.sohu.auto.base.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sohu.auto.account.ui.activity.AccountLoginActivity;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.me.MeTestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The sign-in screen on a 411x800 screen, taken by taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class AccountLoginActivityTest {
    private AccountLoginActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server and the user are in place before the activity starts, so its requests reach a
        // known account. Logging out first keeps an earlier test's session from carrying over.
        MeTestServer.start();
        MeTestServer.addUser("13911110001", "pass123", 0, 0);
        Session.getInstance().logout();
        activity = Robolectric.setupActivity(AccountLoginActivity.class);
    }

    private void fill(String mobile, String password, boolean agreed) {
        ((EditText) activity.findViewById(R.id.et_account_login_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.et_account_login_password)).setText(password);
        ((CheckBox) activity.findViewById(R.id.cb_agreed_protocol)).setChecked(agreed);
    }

    /** The screen reads top to bottom: phone, password, then 登录, then the other options. */
    @Test
    public void signsInWithTheRecordedPasswordAndCloses() {
        int[] reading = { R.id.et_account_login_mobile, R.id.et_account_login_password, R.id.btn_account_login,
                R.id.tv_account_forget_pwd, R.id.ll_login_protocol };
        for (int i = 1; i < reading.length; i++) {
            // Each view's bottom edge must lie at or above the next view's top edge, so the listed
            // views appear in this vertical order.
            assertTrue(onScreen(activity.findViewById(reading[i - 1])).bottom <= onScreen(activity.findViewById(reading[i])).top);
        }

        fill("13911110001", "pass123", true);
        tap(activity.findViewById(R.id.btn_account_login));
        // Lets the sign-in response reach the main thread before the session is checked.
        ShadowLooper.idleMainLooper();

        assertTrue(Session.getInstance().isLogin());
        assertEquals("13911110001", Session.getInstance().getUser().mobile);
        // A successful sign-in stores the user in the session and closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        fill("13911110001", "wrong99", true);
        activity.findViewById(R.id.btn_account_login).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(Session.getInstance().isLogin());
        // The server's error text is shown as a toast, and the screen stays open for another try.
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theButtonWaitsForBothFieldsAndTheAgreementIsRequired() {
        Button login = activity.findViewById(R.id.btn_account_login);
        // A seven-digit mobile keeps the button disabled even with a password. A full eleven-digit
        // mobile enables it while the agreement is still unchecked.
        fill("1391111", "pass123", false);
        assertFalse(login.isEnabled());

        fill("13911110001", "pass123", false);
        assertTrue(login.isEnabled());
        login.performClick();
        // The agreement is checked only on click: a toast and no sign-in.
        assertEquals("尚未同意《用户服务协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        assertFalse(Session.getInstance().isLogin());

        // the two documents to agree to open in the web screen
        tap(activity.findViewById(R.id.tv_user_protocol));
        // Each link starts an activity whose url extra is the matching DebugConfig address.
        // getNextStartedActivity takes that intent off the queue, so the second check sees the
        // second start.
        assertEquals(DebugConfig.USER_PROTOCOL, shadowOf(activity.getApplication()).getNextStartedActivity().getStringExtra("url"));
        tap(activity.findViewById(R.id.tv_person_privacy));
        assertEquals(DebugConfig.PERSON_PRIVACY_HELPER, shadowOf(activity.getApplication()).getNextStartedActivity().getStringExtra("url"));
    }
}
