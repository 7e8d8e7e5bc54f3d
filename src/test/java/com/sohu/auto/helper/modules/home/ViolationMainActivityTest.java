package com.sohu.auto.helper.modules.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

/** The violation home: the garage's cars as pages, the city's weather, each car's restriction today. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class ViolationMainActivityTest {
	private LocalServer server;

	@Before
	public void start() throws Exception {
		server = LocalServer.start(0, LocalServer.copyOf(new File("stubs/server/records.json")));
		System.setProperty("auto.server", server.url());
		ClientSession.getInstance().IMEI = "home-device-2";
		JsonObject car = new JsonObject();
		car.addProperty("owner", "home-device-2");
		car.addProperty("id", "7002");
		car.addProperty("carNum", "京B20001");
		car.addProperty("userid", "");
		car.addProperty("engineNum", "654321");
		car.addProperty("driveYear", "2016");
		car.addProperty("buyDate", "2016-03-01");
		car.addProperty("driveLength", "20000");
		car.addProperty("brandName", "大众");
		car.addProperty("modelName", "朗逸");
		car.addProperty("cityCode", "110000");
		server.records().add("earlier_cars", car);
		JsonObject limit = new JsonObject();
		limit.addProperty("cityCode", "110000");
		limit.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		limit.addProperty("dayCode", "1");
		limit.addProperty("numbers", "1|6");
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
	public void showsTheGarageAndEachCarsRestrictionToday() throws Exception {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		app.adminCode = "110000";
		app.adminName = "北京";
		// what the start (InitActivity) loads before the home opens
		app.mNewShowTemplate = new com.sohu.auto.helper.entitys.NewShowTemplate();
		ActivityController<ViolationMainActivity> controller = Robolectric.buildActivity(ViolationMainActivity.class).setup();
		final ViolationMainActivity a = controller.get();
		assertEquals("北京", ((Button) a.findViewById(R.id.button_home_weather_city)).getText().toString());
		waitFor(() -> a.viewPager.getAdapter() != null && a.viewPager.getAdapter().getCount() == 1);
		assertEquals(1, a.viewPager.getAdapter().getCount());
		assertEquals("京B20001", app.cars.get(0).carNum);

		controller.pause().resume();
		waitFor(() -> a.carAdapter.getCount() == 3);
		TextView restriction = (TextView) a.carAdapter.getView(2, null, null).findViewById(R.id.earlierhome_row_detail);
		assertEquals("今日限行（1|6）", restriction.getText().toString());
	}

	@Test
	public void aCarQueriedInTwoCitiesKeepsTheRecordsOfBoth() throws Exception {
		JsonObject car = new JsonObject();
		car.addProperty("owner", "home-device-5");
		car.addProperty("id", "7005");
		car.addProperty("userid", "");
		car.addProperty("carNum", "京A12345");
		car.addProperty("engineNum", "123456");
		car.addProperty("driveYear", "2016");
		car.addProperty("buyDate", "2016-03-01");
		car.addProperty("driveLength", "20000");
		car.addProperty("brandName", "大众");
		car.addProperty("modelName", "朗逸");
		car.addProperty("cityCode", "110000,310000");
		server.records().add("earlier_cars", car);
		ClientSession.getInstance().IMEI = "home-device-5";
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		app.adminCode = "110000";
		app.adminName = "北京";
		app.mNewShowTemplate = new com.sohu.auto.helper.entitys.NewShowTemplate();
		Robolectric.buildActivity(ViolationMainActivity.class).setup();
		waitFor(() -> !app.cars.isEmpty() && app.cars.get(0).queryState == -1);
		int kept = server.records().where("violation_records", "lpn", "京A12345").size();
		assertEquals(kept, app.cars.get(0).violationMap.get("110000").size());
		assertEquals(kept, app.cars.get(0).violationMap.get("310000").size());
	}
}
