package com.sohu.auto.helper.modules.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealer;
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
import java.util.concurrent.Callable;

/** Car maintenance: the city's dealers for minor maintenance, from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class CarMaintenanceActivityTest {
	private LocalServer server;

	@Before
	public void start() throws Exception {
		server = LocalServer.start(0, LocalServer.copyOf(new File("stubs/server/records.json")));
		System.setProperty("auto.server", server.url());
		dealer(1, "110000", "朝阳快修", "minor", 200);
		dealer(2, "110000", "海淀4S", "minor", 400);
		dealer(3, "110000", "钣喷中心", "repair", 100);
		dealer(4, "310000", "浦东快修", "minor", 150);
	}

	private void dealer(int id, String city, String name, String category, int price) {
		JsonObject d = new JsonObject();
		d.addProperty("id", id);
		d.addProperty("citycode", city);
		d.addProperty("name", name);
		d.addProperty("type", "TYPE_4S");
		JsonArray categories = new JsonArray();
		categories.add(category);
		d.add("categories", categories);
		d.add("specIds", new JsonArray());
		d.addProperty("price", price);
		d.addProperty("marsLat", 39.9);
		d.addProperty("marsLong", 116.4);
		d.addProperty("address", "北京");
		d.addProperty("servicePhone", "010-1");
		server.records().add("hnb_maintenance_dealers", d);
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
	public void listsTheCitysDealersForMinorMaintenance() throws Exception {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		app.sAdminCode = "110000";
		CarMaintenanceActivity a = Robolectric.buildActivity(CarMaintenanceActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.lv_car_maintenance_activity_dealer);
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 2);
		ListAdapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals("朝阳快修", ((MaintenanceDealer) adapter.getItem(list.getHeaderViewsCount())).name);
		assertEquals("海淀4S", ((MaintenanceDealer) adapter.getItem(list.getHeaderViewsCount() + 1)).name);
	}
}
