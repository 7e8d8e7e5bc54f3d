/*
 * Drives the used-car estimate form through its checks. An empty form is refused with a city
 * prompt, and a form with only a city gets the incomplete message. The city and model are filled
 * by returning results to their pickers' intents, the license date through the date picker dialog,
 * and the mileage by setting text. The estimate button then starts the result screen, whose result
 * carries the city, the joined car name, the picture under the local server's url, and the price,
 * and the history database gains one entry. The class also provides the tap helper that other
 * tests import.
 */
package com.sohu.auto.helper.modules.trunk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.database.SaveEstimationDB;
import com.sohu.auto.helper.entitys.newentity.UsedCarEstimationResult;
import com.sohu.auto.helper.modules.home.view.MyDatePicker;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The used-car estimate: the form refuses a missing field, then sends the car and shows the server's estimate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class, qualifiers = "w411dp-h800dp")
public class UsedCarEstimationMainActivityTest {

	/** A finger's tap on a 411x800 screen after the double-tap guard's interval. */
	static void tap(View v) throws InterruptedException {
		// 600 ms keeps consecutive taps apart past the guard, so a tap soon after the previous one
		// is not ignored.
		Thread.sleep(600);
		AppTestSupport.tap(v);
	}

	@Test
	public void estimatesTheCarAndKeepsItInTheHistory() throws Exception {
		LocalServer server = LocalServer.shared();
		JsonObject trim = new JsonObject();
		trim.addProperty("id", "9002");
		trim.addProperty("modelId", "100");
		trim.addProperty("year", "2015");
		trim.addProperty("name", "2.0T");
		trim.addProperty("price", 30);
		// Seeds trim 9002 of model 100, year 2015, at price 30; the model's picture is a path that
		// is expected to come back prefixed with the server url.
		server.records().add("earlier_trims", trim);
		JsonObject model = new JsonObject();
		model.addProperty("id", 100);
		model.addProperty("name", "A6L");
		model.addProperty("pic", "/img/a6l.png");
		server.records().add("earlier_models", model);

		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		UsedCarEstimationMainActivity a = Robolectric.buildActivity(UsedCarEstimationMainActivity.class).setup().get();
		tap(a.findViewById(R.id.estimationButton));
		assertEquals("请选择城市！", ShadowToast.getTextOfLatestToast());

		tap(a.findViewById(R.id.carCityValueText));
		Intent cityPick = shadowOf(a).getNextStartedActivity();
		// Returns the city picker's result directly, with the name, code and province code extras.
		shadowOf(a).receiveResult(cityPick, Activity.RESULT_OK, new Intent().putExtra("name", "北京")
				.putExtra("code", "110100").putExtra("provCode", "110000"));
		tap(a.findViewById(R.id.estimationButton));
		assertEquals("车辆信息不完整", ShadowToast.getTextOfLatestToast()); // once a field is filled, the button checks them all

		tap(a.findViewById(R.id.carModelValueText)); // the model row, by its value
		Intent modelPick = shadowOf(a).getNextStartedActivity();
		// specsID 9002 and modelID 100 match the seeded trim and model, so the server can price
		// the car.
		shadowOf(a).receiveResult(modelPick, Activity.RESULT_OK, new Intent().putExtra("specsYear", 2015)
				.putExtra("brandID", 1).putExtra("brandName", "奥迪").putExtra("modelID", 100)
				.putExtra("modelName", "A6L").putExtra("specsName", "2.0T").putExtra("specsID", 9002));

		// Sets the license date two years back; the picker is set to January 15 of that year.
		int year = Calendar.getInstance().get(Calendar.YEAR) - 2;
		tap(a.findViewById(R.id.licenseDateValue)); // the date row, by its value
		android.app.Dialog picker = ShadowDialog.getLatestDialog();
		((MyDatePicker) picker.findViewById(R.id.myDatePicker)).updateDate(year, 0, 15);
		AppTestSupport.tap(picker.findViewById(R.id.okBtn));
		// Month 0 in updateDate is January, which is shown as 01.
		assertEquals(year + "-01-15", ((android.widget.TextView) a.findViewById(R.id.licenseDateValue)).getText().toString());

		((EditText) a.findViewById(R.id.mileAgeValueTextView)).setText("3");
		tap(a.findViewById(R.id.estimationButton));
		Intent shown = null;
		long end = System.currentTimeMillis() + 10000;
		// Polls for up to 10000 ms, idling the main looper so the handler of the server's answer
		// runs.
		while (shown == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			shown = shadowOf(a).getNextStartedActivity();
		}
		assertNotNull(shown);
		assertEquals(UsedCarEstimationResultActivity.class.getName(), shown.getComponent().getClassName());
		UsedCarEstimationResult result = (UsedCarEstimationResult) shown.getSerializableExtra("result");
		assertEquals("北京", result.cityName);
		// The car name joins the brand, the model, the year with 款, and the trim, separated by
		// spaces.
		assertEquals("奥迪 A6L 2015款 2.0T", result.carName);
		assertEquals(server.url() + "/img/a6l.png", result.carPic);
		// the server's estimate: two years and 30,000 km off a price of 30
		double months = (Calendar.getInstance().get(Calendar.YEAR) - year) * 12 + Calendar.getInstance().get(Calendar.MONTH);
		// Price times 0.85 to the power months/12, times 0.94, rounded to two decimals; for 26
		// months, 30 × 0.7032 ≈ 21.10, then × 0.94 ≈ 19.83.
		double expected = Math.round(30 * Math.pow(0.85, months / 12) * 0.94 * 100) / 100.0;
		assertEquals(expected, Double.parseDouble(result.estimatePrice), 0.001);
		// A successful estimate is saved, so the history holds exactly one entry, given that it
		// started empty in this test.
		assertEquals(1, SaveEstimationDB.getSaveEstimationDB(app).getList().size());
	}
}
