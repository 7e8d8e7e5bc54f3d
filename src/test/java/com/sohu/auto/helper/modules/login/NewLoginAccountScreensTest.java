/*
 * Covers the mail-account sign-in screen and the screens that bind a mail account, bind a phone,
 * or change the bound phone. Each test runs against the server NewLoginSupport.start returns, with
 * the SMS countdown state reset. Accounts are placed in earlier_users with NewLoginSupport.user;
 * the binding tests first put a bare User on the application. Refusals are read from a field's own
 * twinkle text via errorOf, or from the latest toast. A success is awaited by polling isFinishing,
 * then checked on that User, in ConfigManager and on the server record.
 */
package com.sohu.auto.helper.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.framework.utils.ConfigManager;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.User;
import com.sohu.auto.helper.modules.login.newLogin.BindChangeActivity;
import com.sohu.auto.helper.modules.login.newLogin.BindPhoneNumActivity;
import com.sohu.auto.helper.modules.login.newLogin.BindSohuEmailActivity;
import com.sohu.auto.helper.modules.login.newLogin.LoginActivitySohu;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Signing in with a mail account, and binding a phone or a mail account to the signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class NewLoginAccountScreensTest {

	/**
	 * Returned by NewLoginSupport.start before each test; used to place accounts and to read back
	 * records.
	 */
	private LocalServer server;

	@Before
	public void start() throws Exception {
		server = NewLoginSupport.start();
	}

	/** The user of the id signed in, as the account screens that open the binding screens have it. */
	private User signedIn(String id) {
		User user = new User();
		// Only said is set; the binding tests then check that the screens set isBindSohu,
		// sohuEmail, isBindMobile and mobileNum on this same object.
		user.said = "said-" + id;
		((AutoApplication) RuntimeEnvironment.getApplication()).sUser = user;
		return user;
	}

	private static String errorOf(Activity a, int field) throws Exception {
		// the message is set when the field's twinkle starts (a frame later), which disables the field for its run
		com.sohu.auto.helper.base.view.EditTextClearTwinkleView view = a.findViewById(field);
		AppTestSupport.waitUntil(() -> !view.getEditText().isEnabled(), 10000);
		// twinkle_tv is looked up inside the given field, so on a screen with several fields the
		// message read is that field's own.
		return ((TextView) a.findViewById(field).findViewById(R.id.twinkle_tv)).getText().toString();
	}

	@Test
	public void signsInWithAMailAccountAndANameThatIsNoMailIsRefused() throws Exception {
		NewLoginSupport.user(server, "driver201@mail.example", "secret201", null);
		Bundle bundle = new Bundle();
		// The screen is given its start bundle under the bundle extra; here from is an empty
		// string.
		bundle.putString("from", "");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivitySohu.class).putExtra("bundle", bundle);
		LoginActivitySohu a = Robolectric.buildActivity(LoginActivitySohu.class, intent).setup().get();
		// A name with no mail domain is refused with sohu_login_formate_err on the name field, and
		// the screen stays open.
		NewLoginSupport.type(a, R.id.login_sohu_name, "driver201");
		NewLoginSupport.type(a, R.id.login_sohu_pwd, "secret201");
		a.findViewById(R.id.login_sohu_button).performClick();
		assertEquals(a.getString(R.string.sohu_login_formate_err), errorOf(a, R.id.login_sohu_name));
		assertFalse(a.isFinishing());

		// Only the name is retyped; the password typed earlier is still in its field.
		NewLoginSupport.type(a, R.id.login_sohu_name, "driver201@mail.example");
		a.findViewById(R.id.login_sohu_button).performClick();
		AppTestSupport.waitUntil(a::isFinishing, 10000);
		assertTrue(a.isFinishing());
		// The stub server's said is said- plus the account id; the id is stored under userid and
		// the login type under logintype, as sohu.
		assertEquals("said-driver201@mail.example", a.autoApplication.sUser.said);
		assertEquals("driver201@mail.example", ConfigManager.getInstance(a).loadString("userid"));
		assertEquals("sohu", ConfigManager.getInstance(a).loadString("logintype"));
	}

	@Test
	public void bindsAMailAccountWithItsPassword() throws Exception {
		NewLoginSupport.user(server, "13900000202", "secret202", "13900000202");
		NewLoginSupport.user(server, "driver202@mail.example", "mail202", null);
		User user = signedIn("13900000202");
		BindSohuEmailActivity a = Robolectric.buildActivity(BindSohuEmailActivity.class).setup().get();
		// On this screen the shared mail layout's button reads bind.
		assertEquals(a.getString(R.string.bind), ((Button) a.findViewById(R.id.login_sohu_button)).getText().toString());
		NewLoginSupport.type(a, R.id.login_sohu_name, "driver202@mail.example");
		NewLoginSupport.type(a, R.id.login_sohu_pwd, "wrong202");
		a.findViewById(R.id.login_sohu_button).performClick();
		// The wrong password is told by toast; the test polls for it for up to 10000 ms.
		AppTestSupport.waitUntil(() -> "邮箱或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals("邮箱或密码错误", ShadowToast.getTextOfLatestToast());

		NewLoginSupport.type(a, R.id.login_sohu_pwd, "mail202");
		a.findViewById(R.id.login_sohu_button).performClick();
		AppTestSupport.waitUntil(a::isFinishing, 10000);
		// Success shows on the User placed by signedIn and on the phone account's server record,
		// under sohuEmail.
		assertTrue(user.isBindSohu);
		assertEquals("driver202@mail.example", user.sohuEmail);
		assertEquals("driver202@mail.example",
				server.records().find("earlier_users", "userId", "13900000202").get("sohuEmail").getAsString());
	}

	@Test
	public void bindsAPhoneWithItsSmsCode() throws Exception {
		NewLoginSupport.user(server, "driver203@mail.example", "secret203", null);
		User user = signedIn("driver203@mail.example");
		BindPhoneNumActivity a = Robolectric.buildActivity(BindPhoneNumActivity.class).setup().get();
		NewLoginSupport.type(a, R.id.bind_phone_num, "13900000203");
		String code = NewLoginSupport.askCode(a, server, "13900000203");
		// substring(1) drops the code's first character, and the bind button stays disabled for
		// the partial code.
		NewLoginSupport.type(a, R.id.bind_verify_code, code.substring(1));
		assertFalse(a.findViewById(R.id.bind_button).isEnabled());

		NewLoginSupport.type(a, R.id.bind_verify_code, code);
		a.findViewById(R.id.bind_button).performClick();
		AppTestSupport.waitUntil(a::isFinishing, 10000);
		assertTrue(a.isFinishing());
		// The screen finishes with RESULT_OK; the number is stored under telphoneNo on the mail
		// account's record.
		assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(a).getResultCode());
		assertTrue(user.isBindMobile);
		assertEquals("13900000203", user.mobileNum);
		assertEquals("13900000203",
				server.records().find("earlier_users", "userId", "driver203@mail.example").get("telphoneNo").getAsString());
	}

	@Test
	public void changesTheBoundPhoneAndRefusesTheSameNumber() throws Exception {
		NewLoginSupport.user(server, "driver204@mail.example", "secret204", "13900000204");
		User user = signedIn("driver204@mail.example");
		BindChangeActivity a = Robolectric.buildActivity(BindChangeActivity.class).setup().get();
		// Typing the bound number again as the new one is refused with bind_phone_same, shown on
		// the new-number field.
		NewLoginSupport.type(a, R.id.old_phone_num, "13900000204");
		NewLoginSupport.type(a, R.id.new_phone_num, "13900000204");
		assertEquals(a.getString(R.string.bind_phone_same), errorOf(a, R.id.new_phone_num));

		NewLoginSupport.type(a, R.id.new_phone_num, "13900000205");
		// The code is asked for the new number, so the server's code record is looked up by
		// 13900000205.
		String code = NewLoginSupport.askCode(a, server, "13900000205");
		NewLoginSupport.type(a, R.id.bind_verify_code, code);
		assertTrue(a.findViewById(R.id.change_button).isEnabled());
		a.findViewById(R.id.change_button).performClick();
		AppTestSupport.waitUntil(a::isFinishing, 10000);
		assertTrue(a.isFinishing());
		assertEquals("13900000205", user.mobileNum);
		assertEquals("13900000205",
				server.records().find("earlier_users", "userId", "driver204@mail.example").get("telphoneNo").getAsString());
		// The static CountDown.oldPhoneNum still holds the old number after the change;
		// NewLoginSupport.start clears it before the next test.
		assertEquals("13900000204", CountDown.oldPhoneNum);
	}
}
