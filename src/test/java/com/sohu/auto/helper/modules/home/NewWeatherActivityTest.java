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
import org.robolectric.annotation.Config;

/** The weather page: today's weather of the city kept, and another city's when one is picked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class NewWeatherActivityTest {
	@Rule
	public final ServerRule server = new ServerRule();

	@Before
	public void start() {
		HomeTestSupport.weather(server.records(), "小雨", "07", "6", "11", "3级");
	}

	@Test
	public void showsTodaysWeatherAndAPickedCitys() throws Exception {
		AutoApplication app = HomeTestSupport.withBeijingsWeather();
		final NewWeatherActivity a = Robolectric.buildActivity(NewWeatherActivity.class).setup().get();
		final TextView temperature = (TextView) a.findViewById(R.id.temperatureDescTextView);
		assertEquals("-5~4", temperature.getText().toString());
		assertEquals("晴", ((TextView) a.findViewById(R.id.weatherDescTextView)).getText().toString());

		a.findViewById(R.id.okLinearLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		HomeTestSupport.pickCity(a, "上海", "310000");
		waitFor(() -> "6~11".equals(temperature.getText().toString()));
		assertEquals("6~11", temperature.getText().toString());
		assertEquals("小雨", ((TextView) a.findViewById(R.id.weatherDescTextView)).getText().toString());
		assertEquals("310000", app.sAdminCode);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}
}
