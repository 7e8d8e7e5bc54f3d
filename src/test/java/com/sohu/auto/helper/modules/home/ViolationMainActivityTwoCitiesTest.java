package com.sohu.auto.helper.modules.home;

import static com.sohu.auto.helper.modules.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.sohu.auto.base.AppTestSupport.ServerRule;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.AutoApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The violation home's query of a car in two cities, in a JVM of its own: beside another home
 * test in one JVM, that test's home screen, still there, began its car view's endless progress
 * pulse during this test's start, and Robolectric, which runs a view's animation though it is
 * never drawn, then never let the main looper idle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class ViolationMainActivityTwoCitiesTest {
	@Rule
	public final ServerRule server = new ServerRule();

	@Test
	public void aCarQueriedInTwoCitiesKeepsTheRecordsOfBoth() throws Exception {
		HomeTestSupport.car(server.records(), "home-device-5", "7005", "京A12345", "123456", "110000,310000");
		ClientSession.getInstance().IMEI = "home-device-5";
		AutoApplication app = HomeTestSupport.inCity("110000", "北京");
		Robolectric.buildActivity(ViolationMainActivity.class).setup();
		waitFor(() -> !app.cars.isEmpty() && app.cars.get(0).queryState == -1);
		int kept = server.records().where("violation_records", "lpn", "京A12345").size();
		assertEquals(kept, app.cars.get(0).violationMap.get("110000").size());
		assertEquals(kept, app.cars.get(0).violationMap.get("310000").size());
	}
}
