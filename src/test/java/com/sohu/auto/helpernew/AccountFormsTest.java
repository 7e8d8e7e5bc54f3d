/*
 * Fills in and submits the account screens against a local server, and judges the result from both
 * the UI and the server's stored records. setUp starts a fresh server for each test. tearDown logs
 * the shared session out before stopping that server. Sending an SMS code is asynchronous, so
 * smsCode waits for the code record and reads it back for the form. Some tests rely on a stored
 * user with id 7 and mobile 13800000007, and signIn fakes a login as any stored id.
 */
package com.sohu.auto.helpernew;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.google.gson.JsonObject;
import com.sohu.auto.helpernew.activity.ChangePhoneActivity;
import com.sohu.auto.helpernew.activity.NBindPhoneActivity;
import com.sohu.auto.helpernew.activity.NForgetPasswordActivity;
import com.sohu.auto.helpernew.activity.NLoginByPassportActivity;
import com.sohu.auto.helpernew.activity.NRegisterActivity;
import com.sohu.auto.helpernew.activity.UserInfoActivity;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.entity.account.HelperToken;
import com.sohu.auto.helpernew.entity.account.User;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account forms: register, reset password, bind and change the phone, each against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class AccountFormsTest {
    /**
     * Replaced in each setUp; smsCode and the record checks read from it.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        // Session is obtained per application and kept between calls, so logging out here keeps
        // one test's user from reaching the next.
        Session.getInstance(RuntimeEnvironment.getApplication()).logOut();
        TestServer.stop(server);
    }

    /**
     * The button checks below depend on the form reacting to this text change.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String smsCode(String mobile) throws Exception {
        // Waits for the code record to appear, since the send click returns before the server
        // stores it; a second find then reads its code field.
        TestServer.await(() -> server.records().find("hn_sms_codes", "mobile", mobile) != null);
        return server.records().find("hn_sms_codes", "mobile", mobile).get("code").getAsString();
    }

    @Test
    public void registerNeedsEveryFieldThenSignsTheNewUserIn() throws Exception {
        NRegisterActivity activity = Robolectric.buildActivity(NRegisterActivity.class).setup().get();
        // Both buttons start disabled with empty fields: sending a code needs a phone number, and
        // registering needs every field.
        assertFalse(activity.findViewById(R.id.bt_register_activity_register).isEnabled());
        assertFalse(activity.findViewById(R.id.bt_register_activity_send_sms_code).isEnabled());

        type(activity, R.id.et_register_activity_phone, "13900000002");
        activity.findViewById(R.id.bt_register_activity_send_sms_code).performClick();
        String code = smsCode("13900000002");
        type(activity, R.id.et_register_activity_sms_code, code);
        // Phone and code alone still leave register disabled until a password is typed.
        assertFalse(activity.findViewById(R.id.bt_register_activity_register).isEnabled());
        type(activity, R.id.et_register_activity_password, "pw2");
        // unticking the protocol refuses the form again
        activity.findViewById(R.id.iv_register_activity_selected_agree_protocol).performClick();
        assertFalse(activity.findViewById(R.id.bt_register_activity_register).isEnabled());
        // A second tap restores the agreement, and with every field filled the button enables.
        activity.findViewById(R.id.iv_register_activity_selected_agree_protocol).performClick();
        assertTrue(activity.findViewById(R.id.bt_register_activity_register).isEnabled());

        activity.findViewById(R.id.bt_register_activity_register).performClick();
        TestServer.await(activity::isFinishing);
        // Success finishes with RESULT_OK and leaves the new user signed into the session; the
        // stored password equals the typed one.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13900000002", Session.getInstance(activity).getUser().mobile);
        assertEquals("pw2", server.records().find("hn_users", "mobile", "13900000002").get("password").getAsString());
        // the new user's profile, as 我的's avatar opens it: the nickname, and no gender given yet
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("13900000002", ((TextView) profile.findViewById(R.id.nameTextView)).getText().toString());
        // An empty gender field is expected for a user who never set one.
        assertEquals("", ((TextView) profile.findViewById(R.id.genderTextView)).getText().toString());
    }

    @Test
    public void registeringARegisteredMobileIsRefusedWithTheServersMessage() throws Exception {
        NRegisterActivity activity = Robolectric.buildActivity(NRegisterActivity.class).setup().get();
        type(activity, R.id.et_register_activity_phone, "13800000007");
        activity.findViewById(R.id.bt_register_activity_send_sms_code).performClick();
        // Sending the code succeeds for an already registered mobile; the refusal comes only on
        // the register call.
        type(activity, R.id.et_register_activity_sms_code, smsCode("13800000007"));
        type(activity, R.id.et_register_activity_password, "again");
        activity.findViewById(R.id.bt_register_activity_register).performClick();
        TestServer.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the form stays open, and the stored user's password is unchanged.
        assertFalse(activity.isFinishing());
        assertEquals("secret7", server.records().find("hn_users", "mobile", "13800000007").get("password").getAsString());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndSignsIn() throws Exception {
        NForgetPasswordActivity activity = Robolectric.buildActivity(NForgetPasswordActivity.class).setup().get();
        type(activity, R.id.et_forget_password_activity_phone, "13800000007");
        activity.findViewById(R.id.bt_forget_password_activity_send_sms_code).performClick();
        String code = smsCode("13800000007");
        type(activity, R.id.et_forget_password_activity_sms_code, code);
        type(activity, R.id.et_forget_password_activity_password, "new7");
        type(activity, R.id.et_forget_password_activity_password_confirm, "new8");
        // a confirmation that differs refuses the form
        assertFalse(activity.findViewById(R.id.bt_forget_password_activity_submit).isEnabled());
        type(activity, R.id.et_forget_password_activity_password_confirm, "new7");
        activity.findViewById(R.id.bt_forget_password_activity_submit).performClick();
        TestServer.await(activity::isFinishing);
        assertEquals("new7", server.records().find("hn_users", "mobile", "13800000007").get("password").getAsString());
        // After the reset the screen signs in the stored user, whose nickname comes from the
        // server records.
        assertEquals("老司机", Session.getInstance(activity).getUser().nickName);
    }

    @Test
    public void aNewPassportSignsInWithoutAMobileAndAnotherPasswordIsRefused() throws Exception {
        Session session = Session.getInstance(RuntimeEnvironment.getApplication());
        NLoginByPassportActivity activity = Robolectric.buildActivity(NLoginByPassportActivity.class).setup().get();
        type(activity, R.id.et_login_by_passport_activity_phone, "driver@sohu.com");
        type(activity, R.id.et_login_by_passport_activity_password, "pp123");
        activity.findViewById(R.id.bt_login_by_passport_activity_login).performClick();
        TestServer.await(() -> session.getUser() != null);
        assertEquals("driver@sohu.com", session.getUser().nickName);
        // A passport account signed in this way has no mobile, and the screen's next started
        // activity is the phone binding screen.
        assertNull(session.getUser().mobile);
        assertEquals(NBindPhoneActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Logging out first means the final null check shows that the refused password signed
        // nobody in.
        session.logOut();
        activity = Robolectric.buildActivity(NLoginByPassportActivity.class).setup().get();
        type(activity, R.id.et_login_by_passport_activity_phone, "driver@sohu.com");
        type(activity, R.id.et_login_by_passport_activity_password, "other");
        activity.findViewById(R.id.bt_login_by_passport_activity_login).performClick();
        TestServer.await(() -> "通行证账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(session.getUser());
    }

    /** Signs in the user of the records with that id under a token of the records, as a login would. */
    private void signIn(int said, User user) {
        // The token record ties auth-<said> and refresh-<said> to the user id, so the server can
        // find the user behind the session's token; for said 7 the strings are auth-7 and
        // refresh-7.
        JsonObject token = new JsonObject();
        token.addProperty("said", said);
        token.addProperty("auth_token", "auth-" + said);
        token.addProperty("refresh_token", "refresh-" + said);
        server.records().add("hn_tokens", token);
        HelperToken helperToken = new HelperToken();
        helperToken.authToken = "auth-" + said;
        helperToken.refreshToken = "refresh-" + said;
        // The session gets the same token strings as the record, plus the given user object,
        // without any network call.
        Session session = Session.getInstance(RuntimeEnvironment.getApplication());
        session.setHelperToken(helperToken);
        session.setUser(user);
    }

    @Test
    public void bindPhoneRefusesAWrongCodeThenBindsTheMobile() throws Exception {
        JsonObject weiboUser = new JsonObject();
        weiboUser.addProperty("nickname", "微博用户");
        // records().add returns the stored object with its assigned id, which becomes the said of
        // the faked login.
        int said = server.records().add("hn_users", weiboUser).get("id").getAsInt();
        // The session user starts empty, with no mobile, until the binding succeeds.
        signIn(said, new User());

        NBindPhoneActivity activity = Robolectric.buildActivity(NBindPhoneActivity.class).setup().get();
        assertFalse(activity.findViewById(R.id.bt_bind_phone_activity_register).isEnabled());
        type(activity, R.id.et_bind_phone_activity_phone, "13900000003");
        activity.findViewById(R.id.bt_bind_phone_activity_send_sms_code).performClick();
        // The real code is fetched now but typed only after the wrong one is refused.
        String code = smsCode("13900000003");
        type(activity, R.id.et_bind_phone_activity_sms_code, "000");
        type(activity, R.id.et_bind_phone_activity_password, "pw3");
        activity.findViewById(R.id.bt_bind_phone_activity_register).performClick();
        TestServer.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code shows the server's message and keeps the form open, so the same activity is
        // then reused with the right code.
        assertFalse(activity.isFinishing());

        type(activity, R.id.et_bind_phone_activity_sms_code, code);
        activity.findViewById(R.id.bt_bind_phone_activity_register).performClick();
        TestServer.await(activity::isFinishing);
        assertEquals("13900000003", Session.getInstance(activity).getUser().mobile);
    }

    @Test
    public void changePhoneShowsTheOldNumberAndMovesTheAccountToTheNewOne() throws Exception {
        User user = new User();
        user.mobile = "13800000007";
        // Signs in as the stored user with id 7, whose mobile the screen must show as the old
        // number.
        signIn(7, user);

        ChangePhoneActivity activity = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        assertEquals("13800000007", ((android.widget.TextView)
                activity.findViewById(R.id.txt_change_phone_activity_old_phone)).getText().toString());
        assertFalse(activity.findViewById(R.id.bt_change_phone_activity_register).isEnabled());
        type(activity, R.id.et_change_phone_activity_new_phone, "13900000004");
        activity.findViewById(R.id.bt_change_phone_activity_send_sms_code).performClick();
        type(activity, R.id.et_change_phone_activity_sms_code, smsCode("13900000004"));
        activity.findViewById(R.id.bt_change_phone_activity_register).performClick();
        TestServer.await(activity::isFinishing);
        assertEquals("13900000004", Session.getInstance(activity).getUser().mobile);
        // The server record is looked up by the id written as the string "7", and it now holds the
        // new mobile.
        assertEquals("13900000004", server.records().find("hn_users", "id", "7").get("mobile").getAsString());
    }
}
