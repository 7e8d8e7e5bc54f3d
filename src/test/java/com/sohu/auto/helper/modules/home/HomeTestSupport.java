package com.sohu.auto.helper.modules.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.core.util.DateCodec;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.base.WeatherCityListActivity;
import com.sohu.auto.stubserver.LocalServer;

import org.robolectric.RuntimeEnvironment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

/** What the home screens' tests share: waiting on the main looper, the garage, weather and restriction records. */
final class HomeTestSupport {
	static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	private HomeTestSupport() {
	}

	/** Runs the main looper until the condition holds (at most 10 s, times AppTestSupport.SLOWDOWN); the test asserts after. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		AppTestSupport.idleUntil(done, AppTestSupport.SLOWDOWN * 10000, 0);
	}

	/** A 2016 大众朗逸 of the device's garage, queried in the given cities. */
	static void car(LocalServer.Records records, String owner, String id, String plate, String engine, String cities) {
		JsonObject car = new JsonObject();
		car.addProperty("owner", owner);
		car.addProperty("id", id);
		car.addProperty("userid", "");
		car.addProperty("carNum", plate);
		car.addProperty("engineNum", engine);
		car.addProperty("driveYear", "2016");
		car.addProperty("buyDate", "2016-03-01");
		car.addProperty("driveLength", "20000");
		car.addProperty("brandName", "大众");
		car.addProperty("modelName", "朗逸");
		car.addProperty("cityCode", cities);
		records.add("earlier_cars", car);
	}

	/** Today's weather of 上海 (an east wind): the record added. */
	static JsonObject weather(LocalServer.Records records, String desc, String symbol, String low, String high, String wind) {
		JsonObject weather = new JsonObject();
		weather.addProperty("cityCode", "310000");
		weather.addProperty("cityName", "上海");
		weather.addProperty("date", TODAY);
		weather.addProperty("desc", desc);
		weather.addProperty("symbol", symbol);
		weather.addProperty("low", low);
		weather.addProperty("high", high);
		weather.addProperty("wind", wind);
		weather.addProperty("windDirection", "东风");
		return records.add("earlier_weather", weather);
	}

	/** Today's restriction of a city (dayCode null: today's code). */
	static void limit(LocalServer.Records records, String city, String dayCode, String numbers, String rule)
			throws ParseException {
		JsonObject limit = new JsonObject();
		limit.addProperty("cityCode", city);
		limit.addProperty("date", TODAY);
		limit.addProperty("dayCode", dayCode != null ? dayCode : DateCodec.dayCode(TODAY + " "));
		limit.addProperty("numbers", numbers);
		limit.addProperty("rule", rule);
		records.add("earlier_limits", limit);
	}

	/** The device's 沪A30003 in 上海, where it's foggy today and plates ending 3 or 8 are restricted. */
	static void shanghaiGarage(LocalServer.Records records, String device) throws ParseException {
		ClientSession.getInstance().IMEI = device;
		car(records, device, "7003", "沪A30003", "654321", "310000");
		weather(records, "雾", "18", "3", "9", "2级");
		limit(records, "310000", null, "3|8", "尾号限行");
	}

	/** The application after its start (InitActivity loads the garage, cities and template), in the given city. */
	static AutoApplication inCity(String code, String name) throws InterruptedException {
		AppTestSupport.startEarlier();
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		app.adminCode = code;
		app.adminName = name;
		return app;
	}

	/** Checks that the screen opened the city list for a result and hands it the city picked there. */
	static void pickCity(Activity a, String name, String code) {
		Intent picker = shadowOf(a).getNextStartedActivity();
		assertEquals(WeatherCityListActivity.class.getName(), picker.getComponent().getClassName());
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("name", name).putExtra("code", code));
	}
}
