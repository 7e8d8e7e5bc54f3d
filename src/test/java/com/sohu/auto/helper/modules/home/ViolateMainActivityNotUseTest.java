package com.sohu.auto.helper.modules.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.core.util.DateCodec;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

/** The card home: a card per car of the garage, the city's weather and today's restriction. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class ViolateMainActivityNotUseTest {
	private LocalServer server;
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Before
	public void start() throws Exception {
		server = LocalServer.start(0, LocalServer.copyOf(new File("stubs/server/records.json")));
		System.setProperty("auto.server", server.url());
		ClientSession.getInstance().IMEI = "home-device-4";
		JsonObject car = new JsonObject();
		car.addProperty("owner", "home-device-4");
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
		JsonObject limit = new JsonObject();
		limit.addProperty("cityCode", "310000");
		limit.addProperty("date", today);
		limit.addProperty("dayCode", DateCodec.dayCode(today + " "));
		limit.addProperty("numbers", "3|8");
		limit.addProperty("rule", "尾号限行");
		server.records().add("earlier_limits", limit);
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
	public void showsACardPerCarWithTheCitysWeatherAndRestriction() throws Exception {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		app.adminCode = "310000";
		app.adminName = "上海";
		app.mNewShowTemplate = new com.sohu.auto.helper.entitys.NewShowTemplate();
		final ViolateMainActivityNotUse a = Robolectric.buildActivity(ViolateMainActivityNotUse.class).setup().get();
		final TextView high = (TextView) a.findViewById(R.id.earlierhome_temp_high);
		final TextView restriction = (TextView) a.findViewById(R.id.earlierhome_restriction_text);
		waitFor(() -> a.carPager.getAdapter() != null && a.carPager.getAdapter().getCount() == 1
				&& a.violatePagerAdapter.getFragment(0) != null && a.violatePagerAdapter.getFragment(0).getView() != null
				&& "9°".equals(high.getText().toString()) && "3".equals(restriction.getText().toString()));
		assertEquals("上海", ((TextView) a.findViewById(R.id.earlierhome_city_button)).getText().toString());
		assertEquals("沪A30003", ((TextView) a.violatePagerAdapter.getFragment(0).getView().findViewById(R.id.car_pass))
				.getText().toString());
		assertEquals("9°", high.getText().toString());
		assertEquals("3°", ((TextView) a.findViewById(R.id.earlierhome_temp_low)).getText().toString());
		assertEquals("3", restriction.getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.earlierhome_empty).getVisibility());
	}
}
