/*
 * Seeds four dealer records before each test, then sets the city to 110000 and opens the screen.
 * It waits until the dealer list, less its header and footer rows, holds two entries. Only the two
 * Beijing dealers filed under "minor" may show, in the order asserted. It then checks that the
 * action bar, the filters, the location refresh, the first dealer row and the car tab all lie on a
 * 411x800 screen. Finally it taps the add tab, which must start CarSpecsActivity for a result.
 */
package com.sohu.auto.helper.modules.home;

import static com.sohu.auto.helper.modules.home.HomeTestSupport.waitFor;
import static com.sohu.auto.base.AppTestSupport.assertOnScreen;
import static com.sohu.auto.base.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport.ServerRule;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Car maintenance: the city's dealers for minor maintenance, from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class CarMaintenanceActivityTest {
	/**
	 * Each test's dealer records are added to this rule's store, which the server answers from.
	 */
	@Rule
	public final ServerRule server = new ServerRule();

	@Before
	public void start() throws Exception {
		// Two records match both city 110000 and category minor. The repair dealer fails on
		// category and the 310000 dealer on city, so exactly two rows are expected.
		dealer(1, "110000", "朝阳快修", "minor", 200);
		dealer(2, "110000", "海淀4S", "minor", 400);
		dealer(3, "110000", "钣喷中心", "repair", 100);
		dealer(4, "310000", "浦东快修", "minor", 150);
	}

	/**
	 * One dealer record: a single category, no spec ids, and fixed coordinates, address and phone,
	 * since only name, city, category and price vary between the four.
	 */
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

	/** On a 411x800 screen the bar, filters, location and list show, the car tab over the list's foot takes a tap. */
	@Test
	@Config(qualifiers = "w411dp-h800dp")
	public void listsTheCitysDealersForMinorMaintenance() throws Exception {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		// Set before setup so the screen's dealer request is for 110000.
		app.sAdminCode = "110000";
		CarMaintenanceActivity a = Robolectric.buildActivity(CarMaintenanceActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.lv_car_maintenance_activity_dealer);
		// The adapter count includes header and footer rows, so they are subtracted to count
		// dealers; waitFor polls until the server's answer has filled the list.
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 2);
		ListAdapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// Adapter positions start with the headers, so the first dealer sits at
		// getHeaderViewsCount().
		assertEquals("朝阳快修", ((MaintenanceDealer) adapter.getItem(list.getHeaderViewsCount())).name);
		assertEquals("海淀4S", ((MaintenanceDealer) adapter.getItem(list.getHeaderViewsCount() + 1)).name);

		// Run under the w411dp-h800dp qualifier, so each view must lie within that screen's
		// bounds.
		assertOnScreen(a.findViewById(R.id.actionbar_back), a.findViewById(R.id.actionbar_right_icon),
				a.findViewById(R.id.tv_car_maintenance_filter_one), a.findViewById(R.id.tv_car_maintenance_filter_two),
				a.findViewById(R.id.iv_car_maintenance_location_refresh), list.getChildAt(list.getHeaderViewsCount()),
				a.findViewById(R.id.tv_car_maintenance_activity_tab_car_info));
		// The add tab lies over the list's foot; tap must still reach it, and the next activity
		// started for a result must be the trim picker.
		tap(a.findViewById(R.id.btn_car_maintenance_activity_tab_add));
		assertEquals(CarSpecsActivity.class.getName(),
				shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
