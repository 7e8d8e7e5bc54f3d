/*
 * Drives LoginActivityNew, PhoneRegisterActivity and ForgetPwdActivity against the local stub
 * server. NewLoginSupport handles setup, typing, and fetching the SMS code the server stored.
 * Buttons that stay disabled until the form is valid are checked with isEnabled; refusals that
 * come from the server are checked with the latest toast. Successes are awaited by polling
 * isFinishing for up to 10000 ms, then read from the application's user, ConfigManager and the
 * earlier_users record. The registration and reset tests start on the sign-in screen, take the
 * intent it starts, and build the next screen from that intent.
 */
package com.sohu.auto.helper.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.framework.utils.ConfigManager;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.login.newLogin.ForgetPwdActivity;
import com.sohu.auto.helper.modules.login.newLogin.LoginActivityNew;
import com.sohu.auto.helper.modules.login.newLogin.PhoneRegisterActivity;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The newer phone sign-in, registration and password reset, against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class NewLoginPhoneScreensTest {

	/**
	 * Returned by NewLoginSupport.start before each test; it holds the accounts and the SMS codes
	 * the tests read.
	 */
	private LocalServer server;

	@Before
	public void start() throws Exception {
		server = NewLoginSupport.start();
	}

	@Test
	public void signsInWithPhoneAndPasswordAndATooShortPasswordIsRefused() throws Exception {
		NewLoginSupport.user(server, "13900000101", "secret101", "13900000101");
		// This screen is given the init extra as true; the wrong-password test builds it with no
		// extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivityNew.class).putExtra("init", true);
		LoginActivityNew a = Robolectric.buildActivity(LoginActivityNew.class, intent).setup().get();
		NewLoginSupport.type(a, R.id.login_phone_num, "13900000101");
		// A five-character password leaves the login button disabled, so the refusal is seen
		// without any click.
		NewLoginSupport.type(a, R.id.login_pwd, "12345");
		assertFalse(a.findViewById(R.id.login_button).isEnabled());

		NewLoginSupport.type(a, R.id.login_pwd, "secret101");
		a.findViewById(R.id.login_button).performClick();
		AppTestSupport.waitUntil(a::isFinishing, 10000);
		assertTrue(a.isFinishing());
		// The stub server gives said as said- plus the number and marks the mobile as bound; the
		// login type is stored as phone.
		assertEquals("said-13900000101", a.autoApplication.sUser.said);
		assertTrue(a.autoApplication.sUser.isBindMobile);
		assertTrue(a.autoApplication.isLogined);
		assertEquals("13900000101", ConfigManager.getInstance(a).loadString("userid"));
		assertEquals("phone", ConfigManager.getInstance(a).loadString("logintype"));
	}

	@Test
	public void aWrongPasswordIsTold() throws Exception {
		NewLoginSupport.user(server, "13900000104", "secret104", "13900000104");
		LoginActivityNew a = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
		NewLoginSupport.type(a, R.id.login_phone_num, "13900000104");
		NewLoginSupport.type(a, R.id.login_pwd, "wrong104");
		a.findViewById(R.id.login_button).performClick();
		// The server's refusal is awaited as a toast; the application must stay signed out.
		AppTestSupport.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertFalse(a.autoApplication.isLogined);
	}

	/** On a 411x800 screen the sign-in's bar opens 注册, whose form refuses to send while empty. */
	@Test
	@Config(qualifiers = "w411dp-h800dp")
	public void registersFromTheSignInBarWithTheSmsCodeAndSignsIn() throws Exception {
		LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
		AppTestSupport.tap(login.findViewById(R.id.okLinearLayout));
		// The intent started by tapping the bar's OK layout is both checked for its target and
		// used to build the register screen.
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(PhoneRegisterActivity.class.getName(), next.getComponent().getClassName());
		PhoneRegisterActivity a = Robolectric.buildActivity(PhoneRegisterActivity.class, next).setup().get();
		// With nothing typed, the register button is disabled.
		assertFalse(a.findViewById(R.id.registerButton).isEnabled());
		NewLoginSupport.type(a, R.id.login_phone_num, "13900000102");
		String code = NewLoginSupport.askCode(a, server, "13900000102");
		NewLoginSupport.type(a, R.id.login_pwd, "secret102");
		NewLoginSupport.type(a, R.id.login_verify_code, code);
		AppTestSupport.tap(a.findViewById(R.id.agreement_cb));
		AppTestSupport.tap(a.findViewById(R.id.registerButton));
		AppTestSupport.waitUntil(a::isFinishing, 10000);
		assertTrue(a.isFinishing());
		// The new account is stored with the typed password, and the user is then signed in as
		// said- plus the number.
		assertEquals("secret102", server.records().find("earlier_users", "userId", "13900000102").get("password").getAsString());
		assertEquals("said-13900000102", a.autoApplication.sUser.said);
		assertEquals("13900000102", ConfigManager.getInstance(a).loadString("userid"));
	}

	@Test
	public void aWrongSmsCodeIsRefused() throws Exception {
		PhoneRegisterActivity a = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
		NewLoginSupport.type(a, R.id.login_phone_num, "13900000105");
		String code = NewLoginSupport.askCode(a, server, "13900000105");
		NewLoginSupport.type(a, R.id.login_pwd, "secret105");
		// Uses 000000 unless that is the real code, in which case 111111, so the entry is wrong
		// whatever code the server issued.
		NewLoginSupport.type(a, R.id.login_verify_code, "000000".equals(code) ? "111111" : "000000");
		a.findViewById(R.id.registerButton).performClick();
		AppTestSupport.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// After a wrong code, no account exists for the number.
		assertEquals(null, server.records().find("earlier_users", "userId", "13900000105"));
	}

	@Test
	@Config(qualifiers = "w411dp-h800dp")
	public void resetsThePasswordWithTheSmsCodeOnlyWhenBothEntriesAgree() throws Exception {
		NewLoginSupport.user(server, "13900000103", "old103", "13900000103");
		LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
		AppTestSupport.tap(login.findViewById(R.id.forget_pwd));
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(ForgetPwdActivity.class.getName(), next.getComponent().getClassName());

		ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class, next).setup().get();
		NewLoginSupport.type(a, R.id.forget_phone_num, "13900000103");
		String code = NewLoginSupport.askCode(a, server, "13900000103");
		NewLoginSupport.type(a, R.id.forget_verify_code, code);
		NewLoginSupport.type(a, R.id.forget_pwd_new, "newpass103");
		// The new passwords differ, newpass103 and newpass104, so the reset button stays disabled.
		NewLoginSupport.type(a, R.id.forget_pwd_new_again, "newpass104");
		assertFalse(a.findViewById(R.id.forget_get_pwd_button).isEnabled());

		NewLoginSupport.type(a, R.id.forget_pwd_new_again, "newpass103");
		// Once both entries match, the button becomes enabled.
		assertTrue(a.findViewById(R.id.forget_get_pwd_button).isEnabled());
		AppTestSupport.tap(a.findViewById(R.id.forget_get_pwd_button));
		AppTestSupport.waitUntil(a::isFinishing, 10000);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The record now holds newpass103 in place of old103.
		assertEquals("newpass103", server.records().find("earlier_users", "userId", "13900000103").get("password").getAsString());
	}
}
