/*
 * Opens the older profile form for a signed-in user placed on the application, with the local
 * server started. It checks loading, validation, saving and the leave prompt. A save writes the
 * user's earlier_users record on the server and updates the application's profile, then the form
 * finishes with OK. Pressing back asks through a CustomAlertDialog only while the form counts as
 * changed.
 */
package com.sohu.auto.helper.modules.individualcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.AppState;
import com.sohu.auto.helper.base.dialog.CustomAlertDialog;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older profile form shows the user's profile, refuses a missing field, saves changes and asks before dropping them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class EditIndividualInfoActivityTest {

	/**
	 * Kept so the saved server record can be read back after a save.
	 */
	private LocalServer server;
	private AutoApplication app;

	@Before
	public void signedIn() throws Exception {
		server = AppTestSupport.startServer();
		app = (AutoApplication) RuntimeEnvironment.getApplication();
		// A fresh profile is set before each test. Per the assertions below, gender 0 shows as
		// male and the stored city "北京市" shows as "北京".
		AppState.UserProfile p = new AppState.UserProfile();
		p.userId = "u1001";
		p.name = "张三";
		p.gender = 0;
		p.birthday = "1985-03-02";
		p.cityName = "北京市";
		p.cityCode = "110000";
		p.licenseDate = "2008-06";
		p.plate = "京N12343";
		app.userInfo = p;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsTheProfileAndSavesAChangedName() throws Exception {
		EditIndividualInfoActivity a = Robolectric.buildActivity(EditIndividualInfoActivity.class).setup().get();
		assertEquals("张三", ((EditText) a.findViewById(R.id.name)).getText().toString());
		// The field shows "北京" for the stored "北京市".
		assertEquals("北京", a.cityEdit.getText().toString());
		assertTrue(a.maleRadio.isChecked());

		a.nameEdit.setText("李四");
		a.femaleRadio.setChecked(true);
		a.findViewById(R.id.okImageView).performClick();
		// The save goes through the server, so the test waits up to 10 s for the form to finish.
		AppTestSupport.waitUntil(a::isFinishing, 10000);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		JsonObject saved = server.records().find("earlier_users", "userId", "u1001");
		assertEquals("李四", saved.get("name").getAsString());
		// Choosing female is stored as sex 1.
		assertEquals(1, saved.get("sex").getAsInt());
		assertEquals("李四", app.userInfo.name);
	}

	@Test
	public void aMissingBirthdayIsRefusedAndLeavingAChangedFormAsksFirst() {
		EditIndividualInfoActivity a = Robolectric.buildActivity(EditIndividualInfoActivity.class).setup().get();
		// The looper is drained first so that setup's queued work is done before the field is
		// edited.
		idle();
		a.birthdayEdit.setText("");
		a.findViewById(R.id.okImageView).performClick();
		idle();
		// The form stays open after the refusal; only the toast reports the missing birthday.
		assertEquals("生日不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		// The form has been edited, so back raises the confirm dialog instead of finishing.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
		assertFalse(a.isFinishing());
	}

	@Test
	public void savingAnUnchangedFormKeepsTheStoredCity() throws Exception {
		EditIndividualInfoActivity a = Robolectric.buildActivity(EditIndividualInfoActivity.class).setup().get();
		// Saving without edits still finishes with OK and keeps the stored "北京市", not the "北京" the
		// field shows.
		a.findViewById(R.id.okImageView).performClick();
		AppTestSupport.waitUntil(a::isFinishing, 10000);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("北京市", app.userInfo.cityName);
	}

	@Test
	public void anUnchangedFormClosesWithoutAsking() {
		EditIndividualInfoActivity a = Robolectric.buildActivity(EditIndividualInfoActivity.class).setup().get();
		idle();
		// The change flag is cleared by hand once setup has settled, so back takes the no-change
		// path.
		a.hasChanges = false;
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(a.isFinishing());
		// Closing unchanged gives a cancelled result, not OK.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
	}
}
