/*
 * Runs the older LoginActivity against the local stub server, with the account 13900000001 /
 * secret1 in earlier_users. Each test types an account and a password and clicks login. The
 * outcome is read from the latest toast, the next started activity, the application's user,
 * SecureStorage, and whether the screen is finishing.
 */
package com.sohu.auto.helper.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.core.storage.SecureStorage;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.EditTextClearView;
import com.sohu.auto.helper.modules.home.NewHelperActivity;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The older login screen: an empty account is refused, a wrong password is told, a right one signs in and goes home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class LoginActivityTest {

	/**
	 * Built in open only after the account exists, and shared by type and the tests.
	 */
	private LoginActivity a;

	@Before
	public void open() throws Exception {
		LocalServer server = AppTestSupport.startServer();
		// Set before the activity is built, so the screen starts with this device id already on
		// the session.
		ClientSession.getInstance().IMEI = "earlier-device-1";
		// The account is added only when absent, so a server that still holds it does not get a
		// second record.
		if (server.records().find("earlier_users", "userId", "13900000001") == null) {
			JsonObject user = new JsonObject();
			user.addProperty("userId", "13900000001");
			user.addProperty("password", "secret1");
			server.records().add("earlier_users", user);
		}
		a = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void type(String account, String password) {
		((EditTextClearView) a.findViewById(R.id.account_field)).getContentView().setText(account);
		((EditTextClearView) a.findViewById(R.id.password_field)).getContentView().setText(password);
		a.findViewById(R.id.login_button).performClick();
	}

	@Test
	public void anEmptyAccountIsRefusedAndBlanksAreNotTyped() {
		type("", "secret1");
		// The refusal's toast is read after the main looper has been drained.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(a.getString(R.string.alert_invalid_account), ShadowToast.getTextOfLatestToast());
		EditText account = ((EditTextClearView) a.findViewById(R.id.account_field)).getContentView();
		// Spaces are dropped as they are typed, so 139 0000 0001 reads back as the eleven digits.
		account.setText("139 0000 0001");
		assertEquals("13900000001", account.getText().toString());
	}

	@Test
	public void theRightPasswordSignsInAndOpensHome() throws Exception {
		type("13900000001", "secret1");
		// Signing in goes through the server, so the next activity is awaited for up to 10000 ms.
		Intent home = AppTestSupport.waitForNextActivity(10000);
		assertEquals(NewHelperActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("13900000001", a.autoApplication.sUser.id);
		assertEquals("13900000001", SecureStorage.getInstance(a).getString("userid"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void aWrongPasswordIsTold() throws Exception {
		type("13900000001", "wrong00");
		// Polls until the login_error toast appears, since this refusal comes back from the
		// server.
		AppTestSupport.waitUntil(() -> a.getString(R.string.login_error).equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals(a.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
		assertEquals(false, a.isFinishing());
	}
}
