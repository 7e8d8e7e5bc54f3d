/*
 * Tests the annual inspection setting screen for the first car in the application's car list.
 * Saving is refused until a vehicle type is chosen; after that, the chosen type and month go to
 * the server, onto the car and into an alarm. The server's inspection records show whether a
 * reminder was added or the existing one updated. A car loaded through sign-in takes its type from
 * its certificate fields. Each test signs in a user and puts one car into app.carList before
 * opening the screen at position 0, and a changed form asks before it is left.
 */
package com.sohu.auto.helper.modules.annualinspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport.ServerRule;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.EditTextClearView;
import com.sohu.auto.helper.entity.CarInfo;
import com.sohu.auto.helper.modules.login.LoginActivity;
import com.sohu.auto.helper.utils.UserSession;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * The annual inspection setting of a garage car: the type and month are required, the server keeps
 * the reminder (added, or updated when the car has one) and the car gets an alarm at its next due
 * month.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class, qualifiers = "w411dp-h800dp")
public class AnnInsSettingActivityTest {
	/**
	 * A server for each test, whose records hold users, cars and inspection reminders.
	 */
	@Rule
	public final ServerRule server = new ServerRule();
	private AutoApplication app;
	private CarInfo car;

	@Before
	public void start() throws Exception {
		// The Robolectric application, whose account and car list the screen reads.
		app = (AutoApplication) RuntimeEnvironment.getApplication();
		// a signed-in user (the login screen opens the session)
		app.account = new UserSession(app, "13800000000");
		// A car with no type or month, so the form opens empty; the screen edits this same object,
		// so its fields can be checked after the save.
		car = new CarInfo();
		car.carId = "7";
		car.plateNumber = "京A12345";
		// Index 0 matches the position that open() passes.
		app.carList.add(car);
	}

	/**
	 * Opens the screen with the car's position in a bundle under the "bundle" extra.
	 */
	private AnnInsSettingActivity open() {
		Bundle b = new Bundle();
		b.putInt("position", 0);
		return Robolectric.buildActivity(AnnInsSettingActivity.class,
				new Intent(app, AnnInsSettingActivity.class).putExtra("bundle", b)).setup().get();
	}

	/**
	 * Runs the main looper's queued work, such as a dialog shown after a click.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Idles the looper until the screen finishes after a save.
	 */
	private static void waitUntilFinishing(Activity a) throws InterruptedException {
		AppTestSupport.idleUntil(a::isFinishing, 10000, 0);
	}

	@Test
	public void refusesAMissingTypeThenSavesTheReminderAndSetsTheAlarm() throws Exception {
		AnnInsSettingActivity a = open();
		AppTestSupport.tap(a.findViewById(R.id.save_layout));
		assertFalse(a.isFinishing());
		// The type check comes first: the toast asks for the vehicle type and the screen stays
		// open.
		assertEquals("请选择车辆类型", ShadowToast.getTextOfLatestToast());
		assertFalse(server.get().requests().toString().contains("inspection")); // nothing is sent without a type

		AppTestSupport.tap(a.findViewById(R.id.license_type_txt)); // the type row, by its value
		Dialog types = ShadowDialog.getLatestDialog();
		ListView list = (ListView) types.findViewById(R.id.listView);
		// Row 0 of the type list is the small private car kind, which is sent as type code 2.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals("小型、微型非营运载客汽车", ((TextView) a.findViewById(R.id.license_type_txt)).getText().toString());

		// Last year's March: with the two-year rule the next due month is March of next year,
		// still ahead, so an alarm can be set.
		int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
		AppTestSupport.tap(a.findViewById(R.id.select_date_txt)); // the date row, by its value
		Dialog picker = ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(year, 2, 1);
		picker.findViewById(R.id.okButton).performClick();
		// DatePicker months count from 0, so 2 is March and the row shows year-03.
		assertEquals(year + "-03", ((TextView) a.findViewById(R.id.select_date_txt)).getText().toString());

		AppTestSupport.tap(a.findViewById(R.id.save_layout));
		waitUntilFinishing(a);
		// The save finishes with RESULT_OK once the server keeps the reminder and the car takes
		// the month.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		JsonObject kept = server.records().find("earlier_inspections", "carId", "7");
		assertEquals(year + "-03", kept.get("inspectionDate").getAsString());
		assertEquals("2", kept.get("typeCode").getAsString());
		assertEquals(year + "-03", car.inspectionDate);
		// a small private car is due two years after the last inspection
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The alarm's trigger time is checked only by year and month.
		org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertNotNull(alarm);
		Calendar due = Calendar.getInstance();
		due.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(year + 2, due.get(Calendar.YEAR));
		assertEquals(Calendar.MARCH, due.get(Calendar.MONTH));
	}

	@Test
	public void aCarTheFormSavedWithItsTypeHasItsReminderUpdated() throws Exception {
		// A user, and a car saved the way the add-car form saves one, with no inspection record.
		JsonObject user = new JsonObject();
		user.addProperty("userId", "13900000001");
		user.addProperty("password", "secret1");
		server.records().add("earlier_users", user);
		// the user's car as the add-car form saved it: its registration date and vehicle type, no reminder kept apart
		JsonObject kept = new JsonObject();
		for (String[] f : new String[][] { { "owner", "13900000001" }, { "id", "5002" }, { "userid", "13900000001" },
				{ "carNum", "京A55555" }, { "driveYear", "2016" }, { "buyDate", "2016-05-01" }, { "driveLength", "20000" },
				{ "certificateDate", "2016-05-01" }, { "certificateType", "0" } }) {
			kept.addProperty(f[0], f[1]);
		}
		server.records().add("earlier_cars", kept);
		// signing in loads the user's garage
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditTextClearView) login.findViewById(R.id.account_field)).getContentView().setText("13900000001");
		((EditTextClearView) login.findViewById(R.id.password_field)).getContentView().setText("secret1");
		login.findViewById(R.id.login_button).performClick();
		// Sign-in loads the garage from the server, after which index 0 is the signed-in user's
		// car 5002.
		AppTestSupport.waitForNextActivity(10000);
		assertEquals("5002", app.carList.get(0).carId);

		AnnInsSettingActivity a = open();
		// certificateType 0 is shown as the operating passenger type, the same text type code 0
		// shows in the next test.
		assertEquals("营运载客汽车", ((TextView) a.findViewById(R.id.license_type_txt)).getText().toString());
		a.findViewById(R.id.select_date_layout).performClick();
		// The date dialog is shown after the looper runs, so the looper is idled before the latest
		// dialog is read.
		idle();
		Dialog picker = ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2016, 5, 1);
		picker.findViewById(R.id.okButton).performClick();
		a.findViewById(R.id.save_layout).performClick();
		waitUntilFinishing(a);
		assertEquals("2016-06", server.records().find("earlier_inspections", "carId", "5002").get("inspectionDate").getAsString());
	}

	@Test
	public void aCarWithAReminderIsUpdatedAndAMonthOutOfRangeIsRefused() throws Exception {
		// The car already has type 0 and month 2015-06, matching its kept server record, so the
		// screen opens filled in.
		car.typeCode = "0";
		car.inspectionDate = "2015-06";
		JsonObject kept = new JsonObject();
		kept.addProperty("carId", "7");
		kept.addProperty("inspectionDate", "2015-06");
		kept.addProperty("typeCode", "0");
		server.records().add("earlier_inspections", kept);

		AnnInsSettingActivity a = open();
		assertEquals("营运载客汽车", ((TextView) a.findViewById(R.id.license_type_txt)).getText().toString());
		assertEquals("2015-06", ((TextView) a.findViewById(R.id.select_date_txt)).getText().toString());

		a.findViewById(R.id.select_date_layout).performClick();
		idle();
		Dialog picker = ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(1989, 11, 1);
		picker.findViewById(R.id.okButton).performClick();
		assertTrue(picker.isShowing()); // before 1990-01
		((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2016, 5, 1);
		picker.findViewById(R.id.okButton).performClick();

		a.findViewById(R.id.save_layout).performClick();
		waitUntilFinishing(a);
		assertEquals("2016-06", server.records().find("earlier_inspections", "carId", "7").get("inspectionDate").getAsString());
		// A single record for the car after saving means the reminder was updated, not added
		// again.
		assertEquals(1, server.records().where("earlier_inspections", "carId", "7").size());
	}

	@Test
	public void leavingWithAChangeAsksFirst() {
		AnnInsSettingActivity a = open();
		AppTestSupport.tap(a.findViewById(R.id.license_type_txt)); // the type row, by its value
		Dialog types = ShadowDialog.getLatestDialog();
		ListView list = (ListView) types.findViewById(R.id.listView);
		// Choosing row 3 changes the form, so leaving must ask first.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);

		// A back key-down event is dispatched rather than calling onBackPressed, so the screen's
		// key handling is what asks.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertFalse(a.isFinishing());
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		// Confirming leaves without saving: the screen finishes and no reminder is kept.
		ask.findViewById(R.id.okButton).performClick();
		assertTrue(a.isFinishing());
		assertNull(server.records().find("earlier_inspections", "carId", "7"));
	}
}
