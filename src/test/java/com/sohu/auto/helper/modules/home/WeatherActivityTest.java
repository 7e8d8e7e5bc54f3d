/*
 * Seeds one weather forecast on the test server and opens the weather page, which at first shows
 * nothing kept. The test then picks Shanghai through the page's city picker and waits for the
 * forecast's description to appear. The pick must also set the application's admin code to 310000
 * and the page's result to OK.
 */
package com.sohu.auto.helper.modules.home;

import static com.sohu.auto.helper.modules.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport.ServerRule;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The three-day weather page: the days of the city picked there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class WeatherActivityTest {
	@Rule
	public final ServerRule server = new ServerRule();

	@Before
	public void start() {
		// The first argument, "小雨", is the description the test later waits for on the today view.
		HomeTestSupport.weather(server.records(), "小雨", "07", "6", "11", "3级");
	}

	@Test
	public void showsAPickedCitysDays() throws Exception {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		final WeatherActivity a = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		final TextView today = (TextView) a.findViewById(R.id.todayweatherDescribeTextView);
		assertEquals("", today.getText().toString()); // no forecast kept yet

		// This click opens the city picker. The picker needs the application's province list,
		// which loads asynchronously, so the test waits for it next.
		a.findViewById(R.id.okLinearLayout).performClick();
		waitFor(() -> app.mProvincesList != null); // the picker's cities, loaded first
		// Draining the main looper lets the picker finish building its views before pickCity looks
		// for the city.
		shadowOf(Looper.getMainLooper()).idle();
		HomeTestSupport.pickCity(a, "上海", "310000");
		// The description is filled in only after the forecast for the picked city comes back.
		waitFor(() -> "小雨".equals(today.getText().toString()));
		assertEquals("小雨", today.getText().toString());
		assertEquals("310000", app.sAdminCode);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}
}
