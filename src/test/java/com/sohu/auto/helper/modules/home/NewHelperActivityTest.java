/*
 * Drives NewHelperActivity against the stub server. Before each test, shanghaiGarage seeds one car
 * plus Shanghai's weather and restriction under one device id. open then starts the application,
 * sets the city on it and builds the screen. The tests wait on the main looper for the fetched
 * texts and check the weather, wash advice, restriction and car rows, the intent that a car row
 * starts, the prompt shown when no city is set, and a city picked by touch through
 * WeatherCityListActivity on a screen of fixed size. row finds a laid-out list row by the start of
 * one of its texts.
 */
package com.sohu.auto.helper.modules.home;

import static com.sohu.auto.helper.modules.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.AppTestSupport.ServerRule;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.WeatherCityListActivity;
import com.sohu.auto.helper.model.CarInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The helper home: today's weather and car-wash advice of the city, today's restriction, the garage. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class NewHelperActivityTest {
	@Rule
	public final ServerRule server = new ServerRule();

	@Before
	public void start() throws Exception {
		HomeTestSupport.shanghaiGarage(server.records(), "home-device-3");
	}

	private NewHelperActivity open(String cityCode, String cityName) throws InterruptedException {
		AppTestSupport.startEarlier();
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		// The city is set after startEarlier, so it replaces whatever the start left on the
		// application.
		app.cityCode = cityCode;
		app.cityName = cityName;
		return Robolectric.buildActivity(NewHelperActivity.class).setup().get();
	}

	@Test
	public void showsTheCitysWeatherRestrictionAndTheGarage() throws Exception {
		final NewHelperActivity a = open("310000", "上海");
		final TextView temperature = (TextView) a.findViewById(R.id.temperature);
		final TextView limit = (TextView) a.findViewById(R.id.limit_text);
		final ListView cars = (ListView) a.findViewById(R.id.car_list);
		// Waits until every asynchronous part has arrived: the ℃ of the weather, the restriction
		// digit 3, and a car list with more than one row.
		waitFor(() -> temperature.getText().toString().contains("℃") && "3".equals(limit.getText().toString())
				&& cars.getAdapter() != null && cars.getAdapter().getCount() > 1);
		assertEquals("上海", ((TextView) a.findViewById(R.id.first_text)).getText().toString());
		// The seeded low and high, 3 and 9, read "3 ~ 9℃".
		assertEquals("3 ~ 9℃", temperature.getText().toString());
		// The seeded fog (雾) gives advice against washing, prefixed with the city name.
		assertEquals("上海 不适宜洗车", ((TextView) a.findViewById(R.id.wash_advice)).getText().toString());
		// The seeded numbers 3|8 show here as just 3.
		assertEquals("3", limit.getText().toString());
		// Row 0 holds the seeded car.
		assertEquals("沪A30003", ((CarInfo) cars.getAdapter().getItem(0)).carNum);
		assertEquals(false, a.findViewById(R.id.empty_text_prompt).isShown()); // no "还没有车辆" above the cars
	}

	@Test
	public void aCarOfTheListOpensItsViolationsInItsCity() throws Exception {
		final NewHelperActivity a = open("310000", "上海");
		final ListView cars = (ListView) a.findViewById(R.id.car_list);
		waitFor(() -> cars.getAdapter() != null && cars.getAdapter().getCount() > 1);
		// Clicks the first row, which carries the seeded car.
		shadowOf(cars).performItemClick(0);
		Intent opened = shadowOf(a).getNextStartedActivity();
		assertEquals(NewViolationActivity.class.getName(), opened.getComponent().getClassName());
		// The car is passed by its position in the list, together with the home's city code.
		assertEquals(0, opened.getIntExtra("carPosition", -1));
		assertEquals("310000", opened.getStringExtra("firstCityCode"));
	}

	@Test
	public void withoutACityItAsksForOneAndShowsThePickedCitysDay() throws Exception {
		// Seeds Beijing's restriction with empty numbers, so the picked city has a day to show;
		// empty numbers read as 无限行.
		HomeTestSupport.limit(server.records(), "110000", null, "", "");
		// An empty city code and name mean no city, which shows the prompt panel and hides the
		// city panel.
		final NewHelperActivity a = open("", "");
		assertEquals(View.VISIBLE, a.findViewById(R.id.no_city_function).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.city_function).getVisibility());

		a.findViewById(R.id.start_button).performClick();
		// pickCity asserts that the city list was started, then returns a result as if 北京 had been
		// chosen.
		HomeTestSupport.pickCity(a, "北京", "110000");
		final TextView limit = (TextView) a.findViewById(R.id.limit_text);
		waitFor(() -> "无限行".equals(limit.getText().toString()));
		assertEquals("北京", ((TextView) a.findViewById(R.id.first_text)).getText().toString());
		// The picked code lands on the application state, not only on the screen.
		assertEquals("110000", a.AppState.cityCode);
		assertEquals("无限行", limit.getText().toString());
	}

	/**
	 * A fixed screen size, so the taps land on laid-out views.
	 */
	@Test
	@Config(qualifiers = "w411dp-h800dp")
	public void aNewUserPicksACityByTouchThenItsWeatherAndCityRowsTakeATouch() throws Exception {
		// The helper writes the weather record for 310000; its cityCode is overwritten to 440300,
		// so this becomes Shenzhen's day.
		HomeTestSupport.weather(server.records(), "多云", "1", "4", "12", "2级").addProperty("cityCode", "440300");
		// Here the value returned by startEarlier is the intent the home is built with.
		ActivityController<NewHelperActivity> home = Robolectric.buildActivity(NewHelperActivity.class, AppTestSupport.startEarlier()).setup();
		NewHelperActivity a = home.get();
		// tap goes through the touch path, unlike the performClick used in the earlier test.
		AppTestSupport.tap(a.findViewById(R.id.start_button));
		Intent picking = shadowOf(a).getNextStartedActivity();
		assertEquals(WeatherCityListActivity.class.getName(), picking.getComponent().getClassName());
		// The picker is built from the exact intent that the home started, so its result maps back
		// to that request.
		WeatherCityListActivity picker = Robolectric.buildActivity(WeatherCityListActivity.class, picking).setup().get();
		ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.list);
		AppTestSupport.tap(row(list, R.id.groupTitleTextView, "广东")); // the province opens
		// The city rows show their names in the view with id textview_initactivity_copyright.
		AppTestSupport.tap(row(list, R.id.textview_initactivity_copyright, "深圳"));
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("440300", shadowOf(picker).getResultIntent().getStringExtra("code"));
		// The picker sets its own result; receiveResult then hands that intent back to the home by
		// hand.
		shadowOf(a).receiveResult(picking, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		// Runs the home's pause and resume after the result, as on a real return from the picker.
		home.pause().resume();

		final TextView temperature = (TextView) a.findViewById(R.id.temperature);
		// 4 ~ 12℃ comes from the Shenzhen record seeded above.
		waitFor(() -> "4 ~ 12℃".equals(temperature.getText().toString()));
		assertEquals("4 ~ 12℃", temperature.getText().toString());
		assertEquals("深圳", ((TextView) a.findViewById(R.id.first_text)).getText().toString());
		// the home's other rows and buttons that the code taps are on the screen too
		AppTestSupport.assertOnScreen(a.findViewById(R.id.plate_number), a.findViewById(R.id.refresh_button),
				a.findViewById(R.id.change_bg), a.findViewById(R.id.car_button), a.findViewById(R.id.violate_car));
		// The weather block opens the weather screen, and the city row opens the city list again.
		AppTestSupport.tap(a.findViewById(R.id.ll_weather));
		assertEquals(NewWeatherActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		AppTestSupport.tap(a.findViewById(R.id.city_function));
		assertEquals(WeatherCityListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** The row of the list on the screen whose text view of the given id reads the text. */
	private static View row(ListView list, int textId, String text) {
		// Runs pending main-looper work first, so the rows are laid out as children.
		AppTestSupport.idle(0);
		// Only rows laid out as children are searched, so a row scrolled off the screen is not
		// found.
		for (int i = 0; i < list.getChildCount(); i++) {
			View r = list.getChildAt(i);
			View t = r.findViewById(textId);
			// startsWith lets a row still match when its text continues after the name.
			if (t instanceof TextView && ((TextView) t).getText().toString().startsWith(text)) {
				return r;
			}
		}
		// Fails the test instead of returning null, so a tap never receives a null view.
		throw new AssertionError("no row " + text + " on the screen");
	}
}
