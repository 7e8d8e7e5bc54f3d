/*
 * Runs screens of the older AutoApplication with nobody signed in. One test picks background 3 and
 * checks it is stored in the user session. It then adds a car, fills in the inspection screen's
 * license type and a date, saves, and expects RESULT_OK. The other test seeds the application's
 * city code and name, checks the settings screen shows that city, feeds back a new city as the
 * result of the account screen, and checks the application fields after a pause.
 */
package com.sohu.auto.helper.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entity.CarInfo;
import com.sohu.auto.helper.modules.annualinspection.AnnInsSettingActivity;
import com.sohu.auto.helper.modules.moresettings.ChangeBackgroundActivity;
import com.sohu.auto.helper.modules.moresettings.MoreSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The earlier version's state at its start: the device's own session while nobody has signed in, one chosen city under both its names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class AppStateTest {

	/**
	 * The default looper mode is used here, so pending main-looper tasks are run by hand at the
	 * points where the tests read state.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void withNobodySignedInABackgroundIsKeptAndAnInspectionSaved() throws Exception {
		AppTestSupport.startServer();
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		// Position 3 is passed as both the position and the id, and the stored background index
		// must then be 3.
		ChangeBackgroundActivity bg = Robolectric.buildActivity(ChangeBackgroundActivity.class).setup().get();
		((GridView) bg.findViewById(R.id.bg_grid)).performItemClick(null, 3, 3);
		idle();
		assertEquals(3, app.userSession.getBackgroundIndex());

		// The single car lands at list position 0, which the "position" extra below selects.
		CarInfo car = new CarInfo();
		car.carId = "7";
		app.carList.add(car);
		Bundle b = new Bundle();
		b.putInt("position", 0);
		AnnInsSettingActivity a = Robolectric.buildActivity(AnnInsSettingActivity.class,
				new Intent(app, AnnInsSettingActivity.class).putExtra("bundle", b)).setup().get();
		a.findViewById(R.id.license_type_layout).performClick();
		ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		// getView builds a real row to pass as the clicked view for the first license type.
		types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
		a.findViewById(R.id.select_date_layout).performClick();
		idle();
		Dialog picker = ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(Calendar.getInstance().get(Calendar.YEAR) - 1, 2, 1);
		picker.findViewById(R.id.okButton).performClick();
		a.findViewById(R.id.save_layout).performClick();
		// The save is expected to finish the screen within 10000 ms, with RESULT_OK as its result
		// code.
		AppTestSupport.waitUntil(a::isFinishing, 10000);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void theCityChosenOnOneScreenIsTheOneTheOthersRead() throws Exception {
		AppTestSupport.startServer();
		ClientSession.getInstance().IMEI = "earlier-device-1";
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		// as the home screen's city list leaves them
		app.sAdminCode = "310000";
		app.sAdminName = "上海";
		ActivityController<MoreSettingsActivity> settings = Robolectric.buildActivity(MoreSettingsActivity.class).setup();
		MoreSettingsActivity a = settings.get();
		assertEquals("上海", ((TextView) a.findViewById(R.id.user_city)).getText().toString());

		a.findViewById(R.id.account_layout).performClick();
		// Answers the activity started by the account click, as if that screen returned Beijing
		// with code 110000.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("provinces", "北京").putExtra("name", "北京").putExtra("code", "110000"));
		// The application fields are checked only after the pause, the point by which the test
		// expects the chosen city to have been written back.
		settings.pause();
		assertEquals("110000", app.sAdminCode);
		assertEquals("北京", app.sAdminName);
	}
}
