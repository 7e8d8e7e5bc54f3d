/*
 * Robolectric test of phone registration against a fresh stub server: asking for an SMS code,
 * refusing a wrong one, then registering and signing in with the right one. The code the server
 * issued is read back from its record store, so the test never has to know how codes are made.
 * Every step after a click waits with AppTestSupport.waitUntil, because each request is answered
 * asynchronously.
 */
package com.sohu.auto.helper.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.EditTextClearView;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Registering a phone: the SMS code is asked for, a wrong code is refused, the right one registers and signs in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class RegisterActivityTest {

	/**
	 * Writes into the EditText inside the EditTextClearView with the given id; it does not click
	 * anything.
	 */
	private static void type(RegisterActivity a, int id, String text) {
		((EditTextClearView) a.findViewById(id)).getEditText().setText(text);
	}

	@Test
	public void registersWithTheSmsCodeAndSignsIn() throws Exception {
		LocalServer server = NewLoginSupport.start(); // no SMS countdown left by an earlier test's screen
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(a, R.id.phone_number, "13900000077");
		a.findViewById(R.id.get_verif_code).performClick();
		// A successful code request swaps the "get code" button for its disabled twin, so seeing
		// that twin visible means the request went through.
		AppTestSupport.waitUntil(() -> a.findViewById(R.id.invalid_get_verif).getVisibility() == View.VISIBLE, 10000);
		assertEquals(View.GONE, a.findViewById(R.id.get_verif_code).getVisibility());
		// The server records every code it sends by phone number; this row supplies the correct
		// code for the final step.
		JsonObject sms = server.records().find("earlier_sms_codes", "phone", "13900000077");
		assertNotNull(sms);

		type(a, R.id.verif_code, "wrong");
		type(a, R.id.phone_password, "secret77");
		// The same phone and password are kept for the second attempt; only the code field changes
		// afterwards.
		a.findViewById(R.id.phoneMessageButton).performClick();
		// The wrong code must produce this exact toast and leave the screen open.
		AppTestSupport.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		// The real code replaces "wrong" in place, so the second click submits phone, password and
		// the issued code.
		type(a, R.id.verif_code, sms.get("code").getAsString());
		a.findViewById(R.id.phoneMessageButton).performClick();
		AppTestSupport.waitUntil(a::isFinishing, 10000);
		assertTrue(a.isFinishing());
		// Registration stores the typed password on the server under the phone number as userId,
		// and the app's signed-in user id becomes that phone number.
		assertEquals("secret77", server.records().find("earlier_users", "userId", "13900000077").get("password").getAsString());
		assertEquals("13900000077", a.autoApplication.sUser.id);
	}
}
