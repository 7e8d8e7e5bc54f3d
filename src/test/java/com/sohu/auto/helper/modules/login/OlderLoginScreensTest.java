/*
 * Robolectric tests that drive the older mail-account sign-in screen and the start screen against
 * a local stub server. Before each test a fresh server comes from NewLoginSupport.start(). Each
 * test then seeds that server's record store with a user or an advert row and builds the activity.
 * Because the screens answer asynchronously, the tests poll with AppTestSupport.waitUntil for a
 * toast, a finish or an image tag rather than asserting straight after a click.
 */
package com.sohu.auto.helper.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.framework.utils.ConfigManager;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.EditTextClearView;
import com.sohu.auto.helper.entitys.AdImage;
import com.sohu.auto.helper.modules.login.cache.AdImageCacheDB;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The older mail-account sign-in and the start screen with its weighted advert. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class OlderLoginScreensTest {

	/**
	 * Replaced before every test, so records seeded by one test are added to that test's server.
	 */
	private LocalServer server;

	@Before
	public void start() throws Exception {
		server = NewLoginSupport.start();
	}

	/**
	 * Sets both fields through the inner EditText of each EditTextClearView and then clicks login,
	 * so every call is one complete attempt that reads whatever the fields hold at click time.
	 */
	private static void type(LoginWithSohuAccountActivity a, String name, String password) {
		((EditTextClearView) a.findViewById(R.id.userNameEditText)).getEditText().setText(name);
		((EditTextClearView) a.findViewById(R.id.passwordEditText)).getEditText().setText(password);
		a.findViewById(R.id.loginButton).performClick();
	}

	@Test
	public void signsInWithTheMailAccountAndAnEmptyNameIsRefused() throws Exception {
		NewLoginSupport.user(server, "driver301@sohu.com", "secret301", null);
		LoginWithSohuAccountActivity a = Robolectric.buildActivity(LoginWithSohuAccountActivity.class).setup().get();
		// An empty name with a valid password must be refused before any user lookup; the 200 ms
		// settle lets the click's handler post its toast.
		type(a, "", "secret301");
		AppTestSupport.settle(200);
		assertEquals(a.getString(R.string.login_no_username), ShadowToast.getTextOfLatestToast());

		// Only the part before the mail domain is typed, yet the asserts below expect the full
		// mail address as both the in-memory user id and the saved "userid" setting.
		type(a, "driver301", "secret301");
		// The login reply arrives off the click's call stack, so the test waits up to 10 s for the
		// screen to finish with RESULT_OK.
		AppTestSupport.waitUntil(a::isFinishing, 10000);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("driver301@sohu.com", a.autoApplication.sUser.id);
		assertEquals("driver301@sohu.com", ConfigManager.getInstance(a).loadString("userid"));
	}

	@Test
	public void aWrongPasswordIsTold() throws Exception {
		NewLoginSupport.user(server, "driver302@sohu.com", "secret302", null);
		LoginWithSohuAccountActivity a = Robolectric.buildActivity(LoginWithSohuAccountActivity.class).setup().get();
		type(a, "driver302", "wrong302");
		// Polls for the exact error toast because it only appears once the server's reply is
		// handled; the screen must stay open afterwards.
		AppTestSupport.waitUntil(() -> a.getString(R.string.login_error).equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals(a.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void theStartScreenShowsTheServersAdvertAndKeepsTheList() throws Exception {
		JsonObject ad = new JsonObject();
		ad.addProperty("appCode", "sohuauto");
		ad.addProperty("platform", "android");
		ad.addProperty("pic", "/img/start_ad_test.png");
		ad.addProperty("pic_code", "test1");
		ad.addProperty("publisher", "helper");
		ad.addProperty("ratio", "1");
		// Adds the advert only when no row with pic_code "test1" exists, so the cache assertions
		// below can count on a single matching entry.
		if (server.records().find("earlier_adverts", "pic_code", "test1") == null) {
			server.records().add("earlier_adverts", ad);
		}
		// Building the start screen is enough to trigger the advert fetch; nothing is tapped.
		TestInitActivity a = Robolectric.buildActivity(TestInitActivity.class).setup().get();
		ImageView img = (ImageView) a.findViewById(R.id.adImg);
		// The image view gets a tag under its own id once an advert picture is chosen, so a
		// non-null tag marks that loading finished.
		AppTestSupport.waitUntil(() -> img.getTag(R.id.adImg) != null, 10000);
		assertTrue(String.valueOf(img.getTag(R.id.adImg)).endsWith("/img/start_ad_test.png"));
		// Besides showing the advert, the screen keeps the advert list in AdImageCacheDB, which
		// must hold exactly the seeded row.
		List<AdImage> kept = AdImageCacheDB.getAdImageCacheDB(a).getList();
		assertEquals(1, kept.size());
		assertEquals("test1", kept.get(0).pic_code);
	}
}
