package com.sohu.auto.helper.modules.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.core.util.DateCodec;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.WeatherCityListActivity;
import com.sohu.auto.helper.model.CarInfo;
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
import java.util.Date;
import java.util.concurrent.Callable;

/** The helper home: today's weather and car-wash advice of the city, today's restriction, the garage. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class NewHelperActivityTest {
	private LocalServer server;
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Before
	public void start() throws Exception {
		server = LocalServer.start(0, LocalServer.copyOf(new File("stubs/server/records.json")));
		System.setProperty("auto.server", server.url());
		ClientSession.getInstance().IMEI = "home-device-3";
		JsonObject car = new JsonObject();
		car.addProperty("owner", "home-device-3");
		car.addProperty("id", "7003");
		car.addProperty("userid", "");
		car.addProperty("carNum", "沪A30003");
		car.addProperty("engineNum", "654321");
		car.addProperty("driveYear", "2016");
		car.addProperty("buyDate", "2016-03-01");
		car.addProperty("driveLength", "20000");
		car.addProperty("brandName", "大众");
		car.addProperty("modelName", "朗逸");
		car.addProperty("cityCode", "310000");
		server.records().add("earlier_cars", car);
		JsonObject weather = new JsonObject();
		weather.addProperty("cityCode", "310000");
		weather.addProperty("cityName", "上海");
		weather.addProperty("date", today);
		weather.addProperty("desc", "雾");
		weather.addProperty("symbol", "18");
		weather.addProperty("low", "3");
		weather.addProperty("high", "9");
		weather.addProperty("wind", "2级");
		weather.addProperty("windDirection", "东风");
		server.records().add("earlier_weather", weather);
		limit("310000", "3|8", "尾号限行");
	}

	private void limit(String city, String numbers, String rule) throws Exception {
		JsonObject limit = new JsonObject();
		limit.addProperty("cityCode", city);
		limit.addProperty("date", today);
		limit.addProperty("dayCode", DateCodec.dayCode(today + " "));
		limit.addProperty("numbers", numbers);
		limit.addProperty("rule", rule);
		server.records().add("earlier_limits", limit);
	}

	private NewHelperActivity open(String cityCode, String cityName) {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		app.cityCode = cityCode;
		app.cityName = cityName;
		app.mNewShowTemplate = new com.sohu.auto.helper.entitys.NewShowTemplate();
		return Robolectric.buildActivity(NewHelperActivity.class).setup().get();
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
	public void showsTheCitysWeatherRestrictionAndTheGarage() throws Exception {
		final NewHelperActivity a = open("310000", "上海");
		final TextView temperature = (TextView) a.findViewById(R.id.temperature);
		final TextView limit = (TextView) a.findViewById(R.id.limit_text);
		final ListView cars = (ListView) a.findViewById(R.id.car_list);
		waitFor(() -> temperature.getText().toString().contains("℃") && "3".equals(limit.getText().toString())
				&& cars.getAdapter() != null && cars.getAdapter().getCount() > 1);
		assertEquals("上海", ((TextView) a.findViewById(R.id.first_text)).getText().toString());
		assertEquals("3 ~ 9℃", temperature.getText().toString());
		assertEquals("上海 不适宜洗车", ((TextView) a.findViewById(R.id.wash_advice)).getText().toString());
		assertEquals("3", limit.getText().toString());
		assertEquals("沪A30003", ((CarInfo) cars.getAdapter().getItem(0)).carNum);
	}

	@Test
	public void aCarOfTheListOpensItsViolationsInItsCity() throws Exception {
		final NewHelperActivity a = open("310000", "上海");
		final ListView cars = (ListView) a.findViewById(R.id.car_list);
		waitFor(() -> cars.getAdapter() != null && cars.getAdapter().getCount() > 1);
		shadowOf(cars).performItemClick(0);
		Intent opened = shadowOf(a).getNextStartedActivity();
		assertEquals(NewViolationActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(0, opened.getIntExtra("carPosition", -1));
		assertEquals("310000", opened.getStringExtra("firstCityCode"));
	}

	@Test
	public void withoutACityItAsksForOneAndShowsThePickedCitysDay() throws Exception {
		limit("110000", "", "");
		final NewHelperActivity a = open("", "");
		assertEquals(View.VISIBLE, a.findViewById(R.id.no_city_function).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.city_function).getVisibility());

		a.findViewById(R.id.start_button).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(WeatherCityListActivity.class.getName(), picker.intent.getComponent().getClassName());
		shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putExtra("name", "北京").putExtra("code", "110000"));
		final TextView limit = (TextView) a.findViewById(R.id.limit_text);
		waitFor(() -> "无限行".equals(limit.getText().toString()));
		assertEquals("北京", ((TextView) a.findViewById(R.id.first_text)).getText().toString());
		assertEquals("110000", a.AppState.cityCode);
		assertEquals("无限行", limit.getText().toString());
	}
}
