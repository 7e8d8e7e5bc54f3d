/*
 * Opens the older personal centre against the local server with the earlier app state started. The
 * flag sits in a nested bundle: the guest test passes 1, the owner test 0. The guest test
 * simulates a finished login by setting the application's user and delivering an OK result, then
 * waits for the garage and profile to load. The owner test logs out through the confirm dialog and
 * then leaves with the back key.
 */
package com.sohu.auto.helper.modules.individualManageModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.AppState;
import com.sohu.auto.helper.modules.login.newLogin.LoginActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The older personal centre: guest and owner layouts, the garage and profile loaded after login, logging out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class, qualifiers = "w411dp-h800dp")
public class IndividualManageMainActivityTest {

	private AutoApplication app;

	@Before
	public void server() throws Exception {
		// The server is started before the identifier and app state are set, because the earlier
		// start that follows loads data from it.
		AppTestSupport.startServer();
		ClientSession.getInstance().IMEI = "earlier-device-1";
		app = (AutoApplication) RuntimeEnvironment.getApplication();
		// the start loads the query template
		AppTestSupport.startEarlier();
	}

	/**
	 * The activity reads the flag from a bundle nested under the "bundle" extra, not from a
	 * top-level extra.
	 */
	private IndividualManageMainActivity open(int flag) {
		Bundle bundle = new Bundle();
		bundle.putInt("flag", flag);
		Intent intent = new Intent(app, IndividualManageMainActivity.class).putExtra("bundle", bundle);
		return Robolectric.buildActivity(IndividualManageMainActivity.class, intent).setup().get();
	}

	@Test
	public void aGuestLogsInAndGetsTheGarageAndProfile() throws Exception {
		IndividualManageMainActivity a = open(1);
		assertEquals(View.GONE, a.findViewById(R.id.owner_container).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.guest_container).getVisibility());
		AppTestSupport.tap(a.findViewById(R.id.login_register));
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivityNew.class.getName(), login.getComponent().getClassName());

		// Login is simulated: the user is placed on the application before the result is
		// delivered, as a finished login screen would leave it.
		AppState.UserProfile signedIn = new AppState.UserProfile();
		signedIn.userId = "u1001";
		app.userInfo = signedIn;
		// The OK result switches to the owner layout at once. The garage and profile arrive later
		// from the server.
		shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.owner_container).getVisibility());
		// Waits up to 10 s for both the car list and the nickname the server's profile supplies.
		AppTestSupport.waitUntil(() -> !app.carList.isEmpty() && "张三".equals(
				((TextView) a.findViewById(R.id.nickname)).getText().toString()), 10000);
		assertEquals("京N12343", app.carList.get(0).carNum);
		assertEquals("张三", app.userInfo.name);
	}

	@Test
	public void theOwnerSeesTheNicknameLogsOutAndLeavesWithOk() {
		AppState.UserProfile p = new AppState.UserProfile();
		p.userId = "u1001";
		p.nickname = "老张";
		app.userInfo = p;
		// Both the profile and the logged-in flag are set before the screen opens, so it starts in
		// the owner state.
		app.loggedIn = true;
		IndividualManageMainActivity a = open(0);
		assertEquals("老张", ((TextView) a.findViewById(R.id.nickname)).getText().toString());
		assertEquals("个人中心", ((TextView) a.findViewById(R.id.titleMessageTextView)).getText().toString());

		AppTestSupport.tap(a.findViewById(R.id.logout_container));
		// Draining the looper lets the logout confirm dialog show before its button is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming clears both the logged-in flag and the user, and the guest layout comes back.
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		assertEquals(false, app.loggedIn);
		assertEquals(null, app.userInfo);
		assertEquals(View.VISIBLE, a.findViewById(R.id.guest_container).getVisibility());

		// Back finishes the screen with an OK result, even right after logging out.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}
}
