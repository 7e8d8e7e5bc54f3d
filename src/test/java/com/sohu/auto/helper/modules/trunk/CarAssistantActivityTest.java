/*
 * Contains two Robolectric tests of the car assistant screen. The first puts two cars straight
 * into the application's cars list, checks each row's inspection text, taps the second row, and
 * hands a result back to see that row refresh. The second seeds a car and an inspection record on
 * the local server, runs the start-up path and the home activity so the garage loads from the
 * server, then checks the assistant list and the inspection setting screen that a row tap opens.
 */
package com.sohu.auto.helper.modules.trunk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.AppTestSupport.ServerRule;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entity.CarInfo;
import com.sohu.auto.helper.modules.annualinspection.AnnInsSettingActivity;
import com.sohu.auto.helper.modules.home.NewHelperActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The car assistant lists the garage's cars with their inspection dates and opens a car's inspection setting;
 * after a new start the reminders come with the garage the start loads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class CarAssistantActivityTest {
	/**
	 * JUnit applies this rule around each test; the second test seeds its server records through
	 * server.records().
	 */
	@Rule
	public final ServerRule server = new ServerRule();

	@Test
	public void listsTheCarsAndOpensTheInspectionSettingOfTheTappedOne() {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		// Each entry is id, plate and inspection date; the second car's date is null, so its row
		// should show the not-set text.
		for (String[] c : new String[][] { { "1", "京A12345", "2016-03" }, { "2", "京B67890", null } }) {
			CarInfo car = new CarInfo();
			car.carId = c[0];
			car.plateNumber = c[1];
			car.inspectionDate = c[2];
			app.cars.add(car);
		}
		CarAssistantActivity a = Robolectric.buildActivity(CarAssistantActivity.class).setup().get();
		ListView list = a.findViewById(R.id.car_list_view);
		// populateItems lays out the list's child views so getChildAt can reach the rows; without
		// it the ListView has no children.
		shadowOf(list).populateItems();
		assertEquals(2, list.getChildCount());
		assertEquals("2016-03", ((TextView) list.getChildAt(0).findViewById(R.id.car_assistant_inspection)).getText().toString());
		assertEquals("未设置年检提醒", ((TextView) list.getChildAt(1).findViewById(R.id.car_assistant_inspection)).getText().toString());

		// The tap on row 1 should start the inspection setting with position 1 in its "bundle"
		// extra.
		list.getChildAt(1).performClick();
		Intent setting = shadowOf(a).getNextStartedActivity();
		assertEquals(AnnInsSettingActivity.class.getName(), setting.getComponent().getClassName());
		assertEquals(1, setting.getBundleExtra("bundle").getInt("position"));

		// Changes the car in place before delivering RESULT_OK, so the row can show 2017-05 only
		// if the activity reads the list again on the result.
		app.cars.get(1).inspectionDate = "2017-05";
		shadowOf(a).receiveResult(setting, Activity.RESULT_OK, null);
		shadowOf(list).populateItems();
		assertEquals("2017-05", ((TextView) list.getChildAt(1).findViewById(R.id.car_assistant_inspection)).getText().toString());
	}

	@Test
	public void aReminderSavedBeforeStillShowsAfterANewStart() throws Exception {
		// Sets the same value that the seeded car's owner field carries below.
		ClientSession.getInstance().IMEI = "assistant-device-1";
		JsonObject car = new JsonObject();
		for (String[] f : new String[][] { { "owner", "assistant-device-1" }, { "id", "5004" }, { "userid", "" }, { "carNum", "京A66666" },
				{ "driveYear", "2016" }, { "buyDate", "2016-05-01" }, { "driveLength", "20000" }, { "cityCode", "110000" } }) {
			car.addProperty(f[0], f[1]);
		}
		// The reminder's carId 5004 matches the car record's id, which links the inspection date
		// to that car.
		server.records().add("earlier_cars", car);
		JsonObject reminder = new JsonObject();
		reminder.addProperty("carId", "5004");
		reminder.addProperty("inspectionDate", "2016-06");
		reminder.addProperty("typeCode", "2");
		server.records().add("earlier_inspections", reminder);

		AppTestSupport.startEarlier();
		// the home the start hands on to loads the garage
		Robolectric.buildActivity(NewHelperActivity.class).setup();
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		// The garage loads asynchronously, so the test waits until app.cars is non-empty before
		// building the assistant.
		AppTestSupport.await(() -> !app.cars.isEmpty(), 10000, 0);
		CarAssistantActivity a = Robolectric.buildActivity(CarAssistantActivity.class).setup().get();
		ListView list = a.findViewById(R.id.car_list_view);
		shadowOf(list).populateItems();
		assertEquals("2016-06", ((TextView) list.getChildAt(0).findViewById(R.id.car_assistant_inspection)).getText().toString());

		list.getChildAt(0).performClick();
		// Builds the setting screen from the intent the tap started, so it receives the same
		// extras.
		AnnInsSettingActivity setting = Robolectric.buildActivity(AnnInsSettingActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// The reminder's typeCode 2 is expected to show as this license type text, and its date as
		// the selected date.
		assertEquals("小型、微型非营运载客汽车", ((TextView) setting.findViewById(R.id.license_type_txt)).getText().toString());
		assertEquals("2016-06", ((TextView) setting.findViewById(R.id.select_date_txt)).getText().toString());
	}
}
