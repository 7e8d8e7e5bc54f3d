/*
 * Seeds the ServerRule with one garage car owned by the session's IMEI and four violations. Three
 * are for that car, spread over 110000 and 310000, and one is for another plate. open() adds the
 * car to the application with cities 110000 and 310000 and opens it at car position 0. The list
 * then shows only the Beijing records, the totals add them up, and the Shanghai record is kept in
 * the car's violationMap. Other tests cover a car with no cities, a city taken from cityCodeSource
 * on a tap, and a stopped server.
 */
package com.sohu.auto.helper.modules.home;

import static com.sohu.auto.helper.modules.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport.ServerRule;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.model.CarInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** A car's violations in its city, as the server keeps them for the garage, with their totals. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class ViolationActivityTest {
	@Rule
	public final ServerRule server = new ServerRule();

	@Before
	public void start() throws Exception {
		ClientSession.getInstance().IMEI = "home-device-1";
		JsonObject car = new JsonObject();
		// The owner is the same value as the IMEI set above.
		car.addProperty("owner", "home-device-1");
		car.addProperty("id", "7001");
		car.addProperty("carNum", "京B20001");
		server.records().add("earlier_cars", car);
		// Beijing holds 200 + 150 = 350 in fines and 3 + 2 = 5 points; the 310000 record goes to
		// violationMap, and the 京C30002 record is another car's.
		violation("京B20001", "110000", "2026-12-01 08:00", "200元", "3分");
		violation("京B20001", "110000", "2026-12-05 18:30", "150元", "2分");
		violation("京B20001", "310000", "2026-11-20 09:10", "100元", "0分");
		violation("京C30002", "110000", "2026-12-02 10:00", "200元", "6分");
	}

	/**
	 * Stores one violation. Fines and points carry the units 元 and 分, while the screen's totals
	 * come out as bare numbers.
	 */
	private void violation(String plate, String city, String time, String fine, String points) {
		JsonObject v = new JsonObject();
		v.addProperty("carNum", plate);
		v.addProperty("cityCode", city);
		v.addProperty("datestr", time);
		v.addProperty("area", "长安街");
		v.addProperty("content", "违反禁令标志");
		v.addProperty("penalty", fine);
		v.addProperty("deductScore", points);
		v.addProperty("status", "0");
		server.records().add("earlier_violations", v);
	}

	private ViolationActivity open() {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		CarInfo car = new CarInfo();
		car.id = "7001";
		car.carNum = "京B20001";
		car.name = "京B20001";
		// Both fields share one array; 110000 comes first and is the city whose records are
		// listed.
		car.cityCodes = car.cityCode = new String[] { "110000", "310000" };
		app.cars.add(car);
		// An empty province list, so nothing is looked up from provinces.
		app.provinces = new ArrayList<>();
		// Position 0 refers to app.cars; firstSearchViolate is set to false.
		Intent intent = new Intent(app, ViolationActivity.class).putExtra("carPosition", 0)
				.putExtra("firstSearchViolate", false);
		return Robolectric.buildActivity(ViolationActivity.class, intent).setup().get();
	}

	@Test
	public void listsTheCarsViolationsInItsCityWithTheirTotals() throws Exception {
		final ViolationActivity a = open();
		final ListView list = (ListView) a.findViewById(R.id.violation_list);
		// The query is asynchronous, so this waits for a non-empty adapter before counting its
		// rows.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("350", ((TextView) a.findViewById(R.id.total_fine)).getText().toString());
		assertEquals("5", ((TextView) a.findViewById(R.id.total_points)).getText().toString());
		// The Shanghai record is kept apart from the listed Beijing ones.
		assertEquals(1, a.currentCar.violationMap.get("310000").size());
		assertEquals(View.VISIBLE, list.getVisibility());
	}

	/** A car without query cities, opened without a city to start in: the screen opens and shows no city's records. */
	@Test
	public void aCarWithoutCitiesOpens() throws Exception {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		CarInfo car = carWithoutCities();
		car.name = "京B20001";
		// Opened with only a car position, so the screen has no city to start in.
		final ViolationActivity a = openWithoutCities();
		// Waits until the application has cached violations; with no city, the fine total stays
		// "0".
		waitFor(() -> app.cachedViolations != null);
		assertEquals("0", ((TextView) a.findViewById(R.id.total_fine)).getText().toString());
	}

	/** A car without query cities whose city text names its code after other fields: a tap on the city takes that code. */
	@Test
	public void aCarsCityComesFromItsCityTextOnATap() throws Exception {
		CarInfo car = carWithoutCities();
		// The code comes after other fields in the text; the tap puts 110000 into cityCodes[0].
		car.cityCodeSource = "cityname=北京;citycode=110000";
		final ViolationActivity a = openWithoutCities();
		a.findViewById(R.id.rta_results_city).performClick();
		assertEquals("110000", car.cityCodes[0]);
	}

	@Test
	public void aFailedQueryShowsTheEmptyViewAndWhy() throws Exception {
		// The server is stopped before the screen opens, so the query fails; the list ends GONE
		// and the feedback view VISIBLE.
		server.stop();
		final ViolationActivity a = open();
		waitFor(() -> a.findViewById(R.id.violation_list).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.violation_list_empty_feedback).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.violation_list).getVisibility());
	}

	/** A car of the garage without query cities, with no provinces loaded. */
	private static CarInfo carWithoutCities() {
		// Adds a car with no cityCodes and an empty province list; the callers open it at position
		// 0.
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		CarInfo car = new CarInfo();
		car.id = "7001";
		car.carNum = "京B20001";
		app.cars.add(car);
		app.provinces = new ArrayList<>();
		return car;
	}

	/** The screen opened on that car, without a city to start in. */
	private static ViolationActivity openWithoutCities() {
		// No firstSearchViolate extra is given, unlike open().
		return Robolectric.buildActivity(ViolationActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ViolationActivity.class).putExtra("carPosition", 0)).setup().get();
	}
}
