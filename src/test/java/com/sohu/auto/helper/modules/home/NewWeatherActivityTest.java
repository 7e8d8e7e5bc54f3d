package com.sohu.auto.helper.modules.home;

import static com.sohu.auto.helper.modules.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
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

/** The weather page opened from the home's weather row: the forecast the home loaded, and another city's when one is picked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class NewWeatherActivityTest {
	@Rule
	public final ServerRule server = new ServerRule();

	@Before
	public void start() throws Exception {
		for (JsonObject kept : server.records().list("earlier_weather")) {
			server.records().collection("earlier_weather").remove(kept); // the forecasts of this test's own
		}
		HomeTestSupport.shanghaiGarage(server.records(), "weather-device-1");
		HomeTestSupport.weather(server.records(), "小雨", "07", "6", "11", "3级");
		server.records().where("earlier_weather", "symbol", "07").get(0).addProperty("cityCode", "110000");
	}

	@Test
	public void theHomesWeatherRowOpensItsForecastAndAPickedCitys() throws Exception {
		AutoApplication app = HomeTestSupport.inCity("310000", "上海");
		app.cityCode = "310000";
		app.cityName = "上海";
		NewHelperActivity home = Robolectric.buildActivity(NewHelperActivity.class).setup().get();
		final TextView homeTemperature = (TextView) home.findViewById(R.id.temperature);
		waitFor(() -> homeTemperature.getText().toString().contains("℃"));
		home.findViewById(R.id.ll_weather).performClick();
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(NewWeatherActivity.class.getName(), opened.getComponent().getClassName());
		final NewWeatherActivity a = Robolectric.buildActivity(NewWeatherActivity.class, opened).setup().get();
		final TextView temperature = (TextView) a.findViewById(R.id.temperatureDescTextView);
		assertEquals("3~9", temperature.getText().toString());
		assertEquals("雾", ((TextView) a.findViewById(R.id.weatherDescTextView)).getText().toString());

		a.findViewById(R.id.okLinearLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		HomeTestSupport.pickCity(a, "北京", "110000");
		waitFor(() -> "6~11".equals(temperature.getText().toString()));
		assertEquals("6~11", temperature.getText().toString());
		assertEquals("小雨", ((TextView) a.findViewById(R.id.weatherDescTextView)).getText().toString());
		assertEquals("110000", app.sAdminCode);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}
}
