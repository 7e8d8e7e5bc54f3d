/*
 * Robolectric tests of the SMS code screen against MeTestServer, each starting logged out. The
 * tests cover a password reset begun on the forgot-password screen, a wrong code that changes
 * nothing, and closing an account after its notice is agreed to. Codes are read from the server's
 * sms_codes records, so the test types exactly what the server issued. Results are checked on the
 * user JsonObject that addUser returned, which the assertions expect the server to update.
 */
package com.sohu.auto.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sohu.auto.account.ui.activity.ForgetPasswordActivity;
import com.sohu.auto.account.ui.activity.SmsCodeActivity;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.me.MeTestServer;
import com.sohu.auto.me.ui.activity.LogoutAccountActivity;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {
    /**
     * Kept so tests can look up the codes and users the server recorded.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = MeTestServer.start();
        Session.getInstance().logout();
    }

    private Intent nextStarted() {
        // Reads the next activity started from the application, taking it off the queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Sends the code with the new password newpass1. */
    private static void submit(SmsCodeActivity sms, String code) {
        ((EditText) sms.findViewById(R.id.et_sms_code)).setText(code);
        ((EditText) sms.findViewById(R.id.et_sms_code_password)).setText("newpass1");
        // The new password is always newpass1, which the reset test then expects on the server.
        sms.findViewById(R.id.btn_sms_code_submit).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theCodeSentToTheMobileResetsThePassword() throws Exception {
        JsonObject user = MeTestServer.addUser("13966660001", "oldpass", 0, 0);
        ForgetPasswordActivity forget = Robolectric.setupActivity(ForgetPasswordActivity.class);
        ((EditText) forget.findViewById(R.id.et_forget_password_mobile)).setText("13966660001");
        // The next button sends the code and starts SmsCodeActivity for a result with the action
        // reset_password.
        forget.findViewById(R.id.btn_forget_password_next).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(forget).getNextStartedActivityForResult().intent;
        assertEquals(SmsCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("reset_password", next.getStringExtra("action"));
        // Looked up after idling the looper, once the send request has put the code on record.
        String code = server.records().find("sms_codes", "mobile", "13966660001").get("code").getAsString();

        // Built from the captured intent, so the screen gets the same extras the forgot-password
        // screen passed.
        SmsCodeActivity sms = Robolectric.buildActivity(SmsCodeActivity.class, next).setup().get();
        submit(sms, code);

        // The server now holds the new password, and the SMS screen finishes with RESULT_OK.
        assertEquals("newpass1", user.get("password").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(sms).getResultCode());
    }

    @Test
    public void aWrongCodeChangesNothing() throws Exception {
        JsonObject user = MeTestServer.addUser("13966660002", "oldpass", 0, 0);
        // The intent gives the same extras as the forward step, with code_length as the string
        // "6", so the six-digit "000000" is complete but wrong.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsCodeActivity.class)
                .putExtra("mobile", "13966660002").putExtra("action", "reset_password").putExtra("code_length", "6");
        SmsCodeActivity sms = Robolectric.buildActivity(SmsCodeActivity.class, intent).setup().get();
        submit(sms, "000000");

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The server's message is toasted and the stored password stays oldpass.
        assertEquals("oldpass", user.get("password").getAsString());
    }

    @Test
    public void closingTheAccountNeedsTheNoticeAgreedThenTheSmsCode() throws Exception {
        MeTestServer.addUser("13966660003", "pass123", 0, 0);
        // The account is signed in on the server and its mobile is put in the session before the
        // screen opens.
        MeTestServer.signIn("13966660003", "pass123");
        Session.getInstance().setUserMobile("13966660003");
        LogoutAccountActivity activity = Robolectric.setupActivity(LogoutAccountActivity.class);

        activity.findViewById(R.id.btn_logout).performClick();
        // Without the notice checked, the first click only toasts and starts nothing.
        assertEquals("您尚未同意《注销须知》", ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.cb_logout_notice)).setChecked(true);
        activity.findViewById(R.id.btn_logout).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = nextStarted();
        assertEquals(SmsCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("logout", next.getStringExtra("action"));
        String code = server.records().find("sms_codes", "mobile", "13966660003").get("code").getAsString();

        SmsCodeActivity sms = Robolectric.buildActivity(SmsCodeActivity.class, next).setup().get();
        ((EditText) sms.findViewById(R.id.et_sms_code)).setText(code);
        sms.findViewById(R.id.btn_sms_code_submit).performClick();
        ShadowLooper.idleMainLooper();

        // After the code is accepted, the user record is gone, the session is logged out and a
        // fragment tagged notice is shown.
        assertEquals(null, server.records().find("users", "mobile", "13966660003"));
        assertTrue(!Session.getInstance().isLogin());
        assertTrue(sms.getSupportFragmentManager().findFragmentByTag("notice") != null);
    }
}
