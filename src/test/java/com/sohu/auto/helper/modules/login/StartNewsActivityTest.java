/*
 * Robolectric test of the start picture screen on a first run with no saved account. It starts the
 * stub server, fixes the device id in the client session, builds the screen and waits for the next
 * activity it launches. After the pause it must have opened home, marked the app as logged in with
 * firstLogin and anonymity saved as true, left no user name in the session and finished itself.
 */
package com.sohu.auto.helper.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.utils.ConfigManager;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.modules.home.NewHelperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start picture: with no saved account it enters anonymously after its pause and opens home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class StartNewsActivityTest {

	@Test
	public void aFirstStartEntersAnonymouslyAndOpensHome() throws Exception {
		AppTestSupport.startServer();
		// The device id is set before the screen is built, because the anonymous sign-in runs from
		// the screen's start-up.
		ClientSession.getInstance().IMEI = "earlier-device-1";
		StartNewsActivity a = Robolectric.buildActivity(StartNewsActivity.class).setup().get();
		// Waits up to 10 s for the screen to launch something, since home opens only after the
		// start pause and the anonymous sign-in.
		Intent home = AppTestSupport.waitForNextActivity(10000);
		assertNotNull(home);
		assertEquals(NewHelperActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(a.autoApplication.isLogined);
		assertTrue(ConfigManager.getInstance(a).loadBoolean("firstLogin"));
		assertTrue(ConfigManager.getInstance(a).loadBoolean("anonymity"));
		// An anonymous entry leaves the session without a user name.
		assertEquals(null, ClientSession.getInstance().getUserName());
		assertTrue(a.isFinishing());
	}
}
