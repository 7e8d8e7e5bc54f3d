/*
 * Drives four profile editors against the local stub server, with a user placed on the application
 * before each test so the editors have someone to edit. refusedThenSaved types a bad value, checks
 * the error text and that the screen stays open, then types a good value and polls until the
 * screen finishes. The saved value is then read back twice: from the server's
 * earlier_user_profiles record for the user's said, and from the result intent. The gender test
 * follows the same save-and-read-back path with a tap on the male row.
 */
package com.sohu.auto.helper.modules.individualcenter.newIndividualCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.EditTextClearTwinkleView;
import com.sohu.auto.helper.entitys.User;
import com.sohu.auto.helper.widget.TitleNavBarView;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The signed-in user's name, real name, gender and licence editors: a bad entry is refused, a good one is saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class ProfileEditorsTest {
	private LocalServer server;

	@Before
	public void signIn() throws Exception {
		server = AppTestSupport.startServer();
		User user = new User();
		// This said is the key that stored looks records up by; if the two differ, every read-back
		// returns null.
		user.said = "sa-editors";
		user.nickName = "老司机";
		// With sex 0 the gender editor opens with the female icon shown, which
		// theChosenGenderIsSaved checks before switching.
		user.sex = 0;
		((AutoApplication) RuntimeEnvironment.getApplication()).sUser = user;
	}

	/**
	 * Returns null when there is no record for the said or the record lacks the field, so an
	 * unsaved value fails the assert instead of throwing.
	 */
	private String stored(String field) {
		JsonObject p = server.records().find("earlier_user_profiles", "said", "sa-editors");
		return p == null || !p.has(field) ? null : p.get(field).getAsString();
	}

	/** Types into the field and taps save. */
	private static void save(Activity activity, int field, String text) {
		((EditTextClearTwinkleView) activity.findViewById(field)).getEditText().setText(text);
		((TitleNavBarView) activity.findViewById(R.id.titleView)).getOkTextView().performClick();
		// Drains what the click posted to the main looper, so a refusal's message is already shown
		// when the caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String twinkle(Activity activity) {
		return ((TextView) activity.findViewById(R.id.twinkle_tv)).getText().toString();
	}

	/** The editor refuses bad (showing error), then saves good: stored under key, answered as extra. */
	private void refusedThenSaved(Activity a, int field, String bad, String error, String good, String key,
			String extra) throws Exception {
		// The refusal is checked at once, since save has already drained the looper; only the good
		// save is awaited, for up to 10000 ms.
		save(a, field, bad);
		assertEquals(error, twinkle(a));
		assertFalse(a.isFinishing());
		save(a, field, good);
		AppTestSupport.waitUntil(a::isFinishing, 10000);
		// Key and extra differ per editor: nickname and name for the nickname editor,
		// drivingLicense and licenceNumber for the licence editor.
		assertEquals(good, stored(key));
		assertEquals(good, shadowOf(a).getResultIntent().getStringExtra(extra));
	}

	@Test
	public void aNicknameIsRefusedWhenTooShortAndSavedWhenValid() throws Exception {
		EditNameActivity a = Robolectric.buildActivity(EditNameActivity.class).setup().get();
		assertEquals("老司机", ((EditTextClearTwinkleView) a.findViewById(R.id.myNameTextView)).getEditTextString());
		refusedThenSaved(a, R.id.myNameTextView, "王", a.getString(R.string.name_error_msg), "新司机_01", "nickname", "name");
	}

	@Test
	public void aRealNameIsRefusedWhenEmptyAndSavedWhenTyped() throws Exception {
		EditRealnameActivity a = Robolectric.buildActivity(EditRealnameActivity.class).setup().get();
		refusedThenSaved(a, R.id.myNameTextView, "", a.getString(R.string.realname_error_msg), "张三", "realname", "realname");
	}

	@Test
	public void aLicenceNumberIsRefusedWhenMalformedAndSavedWhenValid() throws Exception {
		EditDriverLicenseActivity a = Robolectric.buildActivity(EditDriverLicenseActivity.class).setup().get();
		// The refused number has 16 digits; the saved one has 18 characters, ending in X.
		refusedThenSaved(a, R.id.licenceNumberTextView, "1234567890123456", "请输入正确的驾驶证号",
				"11010119900101123X", "drivingLicense", "licenceNumber");
	}

	@Test
	public void theChosenGenderIsSaved() throws Exception {
		EditGenderActivity a = Robolectric.buildActivity(EditGenderActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.femaleSelectIcon).getVisibility());
		a.findViewById(R.id.maleLayout).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.maleSelectIcon).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.femaleSelectIcon).getVisibility());
		((TitleNavBarView) a.findViewById(R.id.titleView)).getOkTextView().performClick();
		AppTestSupport.waitUntil(a::isFinishing, 10000);
		// The server keeps the gender as the string 1, while the result intent carries it as the
		// int 1; the default of -1 makes a missing extra fail.
		assertEquals("1", stored("gender"));
		assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("gender", -1));
	}
}
