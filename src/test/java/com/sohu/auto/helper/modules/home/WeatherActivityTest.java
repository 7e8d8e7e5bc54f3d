package com.sohu.auto.helper.modules.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.WeatherCityListActivity;
import com.sohu.auto.helper.entitys.Weather;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

/** The three-day weather page: the city's days kept, and another city's when one is picked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class WeatherActivityTest {
	private LocalServer server;
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Before
	public void start() throws Exception {
		server = LocalServer.start(0, LocalServer.copyOf(new File("stubs/server/records.json")));
		System.setProperty("auto.server", server.url());
		JsonObject weather = new JsonObject();
		weather.addProperty("cityCode", "310000");
		weather.addProperty("cityName", "上海");
		weather.addProperty("date", today);
		weather.addProperty("desc", "小雨");
		weather.addProperty("symbol", "07");
		weather.addProperty("low", "6");
		weather.addProperty("high", "11");
		weather.addProperty("wind", "3级");
		weather.addProperty("windDirection", "东风");
		server.records().add("earlier_weather", weather);
	}

	@After
	public void stop() {
		server.stop();
		System.clearProperty("auto.server");
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@Test
	public void showsTheKeptDaysAndAPickedCitys() throws Exception {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		app.sAdminCode = "110000";
		app.sAdminName = "北京";
		app.mProvincesList = new ArrayList<>();
		Weather kept = new Weather();
		kept.date = today;
		kept.cityName = "北京";
		kept.weatherDesc = "晴";
		kept.weatherSymbol = "01";
		kept.temperatureLow = "-5";
		kept.temperatureHigh = "4";
		kept.windPower = "2级";
		app.sWeather = new ArrayList<>();
		app.sWeather.add(kept);
		final WeatherActivity a = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		final TextView today = (TextView) a.findViewById(R.id.todayweatherDescribeTextView);
		assertEquals("晴", today.getText().toString());

		a.findViewById(R.id.okLinearLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(WeatherCityListActivity.class.getName(), picker.intent.getComponent().getClassName());
		shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putExtra("name", "上海").putExtra("code", "310000"));
		waitFor(() -> "小雨".equals(today.getText().toString()));
		assertEquals("小雨", today.getText().toString());
		assertEquals("310000", app.sAdminCode);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}
}
