/*
 * Tests the dispose-address screen against a local server over a copy of the sample records, which
 * the auto.server property points the app at. A Fixes client is put into AMapLocationHelper's
 * static sClient, so each screen's listener is captured and the test delivers location fixes
 * itself by calling the last one registered. open() starts the screen for Beijing with a fix near
 * the Chaoyang place. The tests then check the nearest-first list, the call and map tabs, choosing
 * another city, and a full path from a 温州 car's violation through its details. start() and stop()
 * must bracket each test so the property and the static client are set and then cleared.
 */
package com.sohu.auto.helper.modules.peccancyDisposeAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.CityListAcitivity;
import com.sohu.auto.helper.base.view.pullview.PullToRefreshExpandableListView;
import com.sohu.auto.helper.location.amaplocation.AMapLocationHelper;
import com.sohu.auto.helper.modules.home.NewViolationActivity;
import com.sohu.auto.helper.modules.home.ViolateDetailsActivity;
import com.sohu.auto.helpernew.entity.TrafficBureauLocItem;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The places that settle violations of the user's city: the list loads them from the server, nearest to the
 * device first, a tap shows the place on the map tab, and another city can be chosen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class, qualifiers = "w411dp-h800dp")
public class PeccancyDisposeAddressActivityTest {
	private LocalServer server;
	private AutoApplication app;
	/**
	 * The client injected into AMapLocationHelper, through which the tests hand fixes to the
	 * screens.
	 */
	private Fixes location;

	/** The shared location client, which here only keeps the screens' listeners (no location service runs). */
	static class Fixes extends AMapLocationClient {
		/**
		 * Listeners in registration order; the last one belongs to the screen built most recently.
		 */
		final List<AMapLocationListener> listeners = new ArrayList<>();

		Fixes(Context context) {
			super(context);
		}

		@Override
		public void setLocationListener(AMapLocationListener listener) {
			// Adds rather than replaces, so listeners from earlier screens stay in the list.
			listeners.add(listener);
		}

		@Override
		public void startLocation() {
		}

		@Override
		public void stopLocation() {
		}
	}

	@Before
	public void start() throws Exception {
		// Port 0 takes a free port; the copy lets tests add records without touching the sample
		// file.
		server = LocalServer.start(0, LocalServer.copyOf(new File("stubs/server/records.json")));
		System.setProperty("auto.server", server.url());
		app = (AutoApplication) RuntimeEnvironment.getApplication();
		location = new Fixes(app);
		// Replaces the helper's shared client so every screen registers with Fixes.
		ReflectionHelpers.setStaticField(AMapLocationHelper.class, "sClient", location);
	}

	@After
	public void stop() {
		server.stop();
		System.clearProperty("auto.server");
		// Clears the static client so a later test does not inherit this one's listeners.
		ReflectionHelpers.setStaticField(AMapLocationHelper.class, "sClient", null);
	}

	/** Opens the screen as ViolateDetailsActivity does and gives it the device's position near the Chaoyang place. */
	private PeccancyDisposeAddressActivity open() throws Exception {
		AppTestSupport.startEarlier(); // the app's city list, which names the city
		// The home city must be set on the app before setup, matching the cityCode extra of
		// 110000.
		app.sAdminName = "北京";
		app.sAdminCode = "110000";
		PeccancyDisposeAddressActivity a = Robolectric.buildActivity(PeccancyDisposeAddressActivity.class,
				new Intent(app, PeccancyDisposeAddressActivity.class).putExtra("carIndex", 0).putExtra("cityCode", "110000"))
				.setup().get();
		// Error code 0 marks a usable fix; this position lies a few hundred metres from the
		// Chaoyang place.
		AMapLocation fix = new AMapLocation("gps");
		fix.setLatitude(39.93);
		fix.setLongitude(116.46);
		fix.setErrorCode(0);
		location.listeners.get(location.listeners.size() - 1).onLocationChanged(fix);
		View list = a.findViewById(R.id.content_list);
		// The list becomes visible only when loading ends, which can take up to 10 s.
		AppTestSupport.waitUntil(() -> list.getVisibility() == View.VISIBLE, 10000);
		return a;
	}

	@Test
	public void listsTheCitysPlacesNearestFirstAndShowsOneOnTheMap() throws Exception {
		PeccancyDisposeAddressActivity a = open();
		assertEquals("北京", ((TextView) a.findViewById(R.id.city_name)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.loading_content_rl).getVisibility());
		ListView list = a.findViewById(R.id.peccancy_dispose_address);
		// Every record with citycode 110000 is listed, none filtered out.
		assertEquals(server.records().where("earlier_dispose_addresses", "citycode", "110000").size(),
				list.getAdapter().getCount());
		// Lets the list lay out its rows so getChildAt(0) returns a view.
		AppTestSupport.idle(0);
		// Row 0 is the nearest place to the fix, hence Chaoyang.
		View row = list.getChildAt(0);
		assertEquals("北京市公安局公安交通管理局朝阳交通支队", ((TextView) row.findViewById(R.id.nameTextView)).getText().toString());
		assertEquals("北京市朝阳区东三环北路38号", ((TextView) row.findViewById(R.id.addressTextView)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.distanceTextView)).getText().toString().matches("\\d+M")); // some hundred metres

		AppTestSupport.tap(row.findViewById(R.id.callImageView)); // the row's call icon, by touch
		// The call icon starts a dial intent for the place's phone number.
		assertEquals("tel:010-65000002", shadowOf(a).getNextStartedActivity().getDataString());

		// Position 1, the second nearest (Haidian), switches to the map tab and becomes the
		// current place.
		list.performItemClick(null, 1, 1);
		assertEquals(View.VISIBLE, a.findViewById(R.id.content_map).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.content_list).getVisibility());
		assertTrue(((RadioButton) a.findViewById(R.id.map_rb)).isChecked());
		assertEquals("北京市公安局公安交通管理局海淀交通支队", a.getCurrentPdai().getName());

		// The list tab switches back by touch.
		AppTestSupport.tap(a.findViewById(R.id.list_rb));
		assertEquals(View.VISIBLE, a.findViewById(R.id.content_list).getVisibility());
	}

	/** Home in 宁波, from the start: a 温州 car's violation lists 温州's places, the city named from the app's city list. */
	@Test
	public void aViolationOutsideTheHomeCityListsItsOwnCitysPlaces() throws Exception {
		// Seeds a Zhejiang province with 宁波 and 温州, one place for each, a car registered in 温州 and
		// one violation for its plate.
		server.records().add("earlier_provinces", json("{'provcode': '330000', 'provname': '浙江', 'djsnum': 2, 'avaliable': 1, "
				+ "'cities': [{'citycode': '330200', 'cityname': '宁波', 'avaliable': 1, 'supportAddress': 1}, "
				+ "{'citycode': '330300', 'cityname': '温州', 'avaliable': 1, 'supportAddress': 1}]}"));
		server.records().add("earlier_dispose_addresses", json("{'citycode': '330200', 'cityname': '宁波', 'name': '宁波市公安局交通警察局违法处理中心', "
				+ "'address': '宁波市鄞州区宁南北路1号', 'phone': '0574-87000001', 'mars_lat': '29.86', 'mars_lng': '121.55'}"));
		server.records().add("earlier_dispose_addresses", json("{'citycode': '330300', 'cityname': '温州', 'name': '温州市公安局交通警察支队违法处理中心', "
				+ "'address': '温州市鹿城区学院中路2号', 'phone': '0577-88000002', 'mars_lat': '28.00', 'mars_lng': '120.67'}"));
		server.records().add("earlier_cars", json("{'owner': 'places-device-1', 'id': '8001', 'userid': '', 'carNum': '浙C12345', "
				+ "'engineNum': '123456', 'driveYear': '2016', 'buyDate': '2016-03-01', 'driveLength': '20000', 'cityCode': '330300'}"));
		server.records().add("violation_records", json("{'lpn': '浙C12345', 'uuid': 'v-8001', 'wfsj': 1700000000000, "
				+ "'wfdz': '温州大道', 'wfxw': '机动车违反禁令标志指示', 'fkje': 200, 'wfjfs': 3}"));
		// The car record's owner is this device id, so the app loads that car for the device.
		ClientSession.getInstance().IMEI = "places-device-1";
		AppTestSupport.startEarlier();
		// Home is 宁波, so 温州 can only come from the violation's car.
		app.sAdminCode = "330200";
		app.sAdminName = "宁波";
		NewViolationActivity page = Robolectric.buildActivity(NewViolationActivity.class,
				new Intent(app, NewViolationActivity.class).putExtra("carPosition", 0)).setup().get();
		ExpandableListView violations = ((PullToRefreshExpandableListView) page.findViewById(R.id.listView)).getRefreshableView();
		// Waits up to 30 s, polling every 100 ms, for the violations to load.
		AppTestSupport.await(() -> violations.getExpandableListAdapter() != null, 30000, 100);
		violations.expandGroup(0);
		// The violation row exists only after its group is expanded and laid out.
		AppTestSupport.await(() -> violations.findViewById(R.id.violation_info_rl) != null, 30000, 100);
		AppTestSupport.tap(violations.findViewById(R.id.violation_info_rl));
		// The details screen is built from the intent the violation row started.
		ViolateDetailsActivity details = Robolectric.buildActivity(ViolateDetailsActivity.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
		AppTestSupport.tap(details.findViewById(R.id.ll_activity_violate_details_processAddress));
		// The address screen is built from the intent that the details screen started.
		PeccancyDisposeAddressActivity a = Robolectric.buildActivity(PeccancyDisposeAddressActivity.class,
				AppTestSupport.waitForNextActivity(10000)).setup().get();
		// The list must load even without a position.
		location.listeners.get(location.listeners.size() - 1).onLocationChanged(null); // no fix
		AppTestSupport.waitUntil(() -> a.findViewById(R.id.content_list).getVisibility() == View.VISIBLE, 10000);
		assertEquals("温州", ((TextView) a.findViewById(R.id.city_name)).getText().toString());
		ListView list = a.findViewById(R.id.peccancy_dispose_address);
		// Only 温州's single place is listed, not 宁波's.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("温州市公安局交通警察支队违法处理中心", ((TrafficBureauLocItem) list.getAdapter().getItem(0)).getName());
	}

	private static JsonObject json(String text) {
		// Turns single quotes into double quotes so the JSON can be written without escapes; any
		// apostrophe in a value would be converted too.
		return new JsonParser().parse(text.replace('\'', '"')).getAsJsonObject();
	}

	@Test
	public void anotherCityIsChosenFromTheSupportedOnes() throws Exception {
		PeccancyDisposeAddressActivity a = open();
		// Tapping the city name opens the city list, which is given the codes the screen supports.
		AppTestSupport.tap(a.findViewById(R.id.city_name)); // the city row, by its name
		Intent cities = AppTestSupport.waitForNextActivity(10000);
		assertEquals(CityListAcitivity.class.getName(), cities.getComponent().getClassName());
		assertTrue(cities.getBundleExtra("bundle").getStringArrayList("supportCityCode").contains("310000"));

		// Hands the screen a 上海 pick as if the city list had returned it.
		shadowOf(a).receiveResult(cities, Activity.RESULT_OK, new Intent().putExtra("name", "上海").putExtra("code", "310000"));
		ListView list = a.findViewById(R.id.peccancy_dispose_address);
		// Waits for the reload, marked by the list showing again with 上海's single place.
		AppTestSupport.waitUntil(() -> a.findViewById(R.id.content_list).getVisibility() == View.VISIBLE
				&& list.getAdapter().getCount() == 1, 10000);
		assertEquals("上海", ((TextView) a.findViewById(R.id.city_name)).getText().toString());
		assertEquals("上海市公安局交通警察总队违法处理中心", ((TrafficBureauLocItem) list.getAdapter().getItem(0)).getName());
	}
}
