/*
 * Each test drives one step of the stations flow with Robolectric. ViolateAddressActivity loads a
 * city's stations from the test server into the application's addressList. TrafficListActivity
 * takes them as the serializable "addressShow" list, ViolateAddressDetailsActivity gets one
 * station, and SingleMapActivity draws it. Each later screen is built from the intent the earlier
 * one recorded as started, so the extras one screen sends are exactly what the next one reads.
 */
package com.sohu.auto.helper.modules.violateaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.sohu.auto.base.AppTestSupport.ServerRule;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.model.ViolateAddress;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The traffic stations of a city: the map loads them from the server and names the nearest, the
 * list opens a station's details, the details show what is known and lead to the single map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class TrafficStationsTest {
	/**
	 * The rule wraps each test; its records() give the expected station count for city code
	 * 110000.
	 */
	@Rule
	public final ServerRule server = new ServerRule();
	private AutoApplication app;

	@Before
	public void start() throws Exception {
		app = (AutoApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Runs the tasks posted to the main looper so far; it is called after a map screen starts or
	 * is tapped, before its overlays or toast are checked.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Address and description are both the name plus "路1号", so the details screen's address text
	 * can be predicted; the value of at(lat, lon) is what is returned.
	 */
	private static ViolateAddress station(String name, String phone, double lat, double lon) {
		ViolateAddress s = new ViolateAddress();
		s.name = name;
		s.address = name + "路1号";
		s.description = s.address;
		s.phone = phone;
		return s.at(lat, lon);
	}

	@Test
	public void mapLoadsTheCitysStationsAndListsThemNearestFirst() throws Exception {
		ViolateAddressActivity a = Robolectric.buildActivity(ViolateAddressActivity.class,
				new Intent(app, ViolateAddressActivity.class).putExtra("cityCode", "110000")).setup().get();
		TextView nearest = a.findViewById(R.id.address_distance);
		// the stations come from the server, then their tasks pass through the worker
		AppTestSupport.waitUntil(() -> app.addressList != null && nearest.getText().toString().contains("交通支队"), 10000);
		// The expected count is taken from the server's records for the same city code, so the
		// test holds for however many stations the stub data has.
		int inRecords = server.records().where("earlier_dispose_addresses", "citycode", "110000").size();
		assertEquals(inRecords, app.addressList.size());
		assertTrue(nearest.getText().toString().contains("交通支队"));

		// The title popup starts TrafficListActivity with the loaded stations. Its first entry
		// starts the nearest-station text, so the list is sent nearest first.
		a.findViewById(R.id.title_popup_view).performClick();
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals(TrafficListActivity.class.getName(), list.getComponent().getClassName());
		ArrayList<?> shown = (ArrayList<?>) list.getSerializableExtra("addressShow");
		assertEquals(inRecords, shown.size());
		assertTrue(((TextView) a.findViewById(R.id.address_distance)).getText().toString()
				.startsWith(((ViolateAddress) shown.get(0)).name));
		assertTrue(a.findViewById(R.id.bmapView) instanceof MapView);
	}

	@Test
	public void listOpensAStationsDetailsWhichLeadToItsMap() {
		ArrayList<ViolateAddress> stations = new ArrayList<>();
		stations.add(station("海淀交通支队", "010-62000001", 39.98, 116.34));
		// This station's phone is empty, which the details screen below treats as no phone at all.
		stations.add(station("朝阳交通支队", "", 39.94, 116.46));
		TrafficListActivity list = Robolectric.buildActivity(TrafficListActivity.class,
				new Intent(app, TrafficListActivity.class).putExtra("addressShow", stations).putExtra("cityCode", "110000"))
				.setup().get();
		ListView lv = list.findViewById(R.id.list_view);
		assertEquals(2, lv.getAdapter().getCount());
		// Position 1 is the second station, so the details intent must carry its name and address.
		lv.performItemClick(null, 1, 1);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(ViolateAddressDetailsActivity.class.getName(), detail.getComponent().getClassName());

		ViolateAddressDetailsActivity d = Robolectric.buildActivity(ViolateAddressDetailsActivity.class, detail).setup().get();
		assertEquals("朝阳交通支队", ((TextView) d.findViewById(R.id.address_title)).getText().toString());
		assertEquals("朝阳交通支队路1号", ((TextView) d.findViewById(R.id.address_text)).getText().toString());
		assertEquals(View.GONE, d.findViewById(R.id.phone_text).getVisibility()); // no phone: no phone row
		assertEquals(View.GONE, d.findViewById(R.id.btn_call_phone).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.intro_text_title).getVisibility());

		d.findViewById(R.id.btn_map).performClick();
		Intent map = shadowOf(d).getNextStartedActivity();
		assertEquals(SingleMapActivity.class.getName(), map.getComponent().getClassName());
		// Built from the intent the details screen recorded, so the map gets the station exactly
		// as the details screen passed it on.
		SingleMapActivity m = Robolectric.buildActivity(SingleMapActivity.class, map).setup().get();
		idle();
		assertEquals(2, m.mapView.getOverlays().size()); // the user's position and the station
	}

	@Test
	public void detailsCallTheStationsPhone() {
		ViolateAddress s = station("海淀交通支队", "010-62000001", 39.98, 116.34);
		s.time = "9:00-17:00";
		ViolateAddressDetailsActivity d = Robolectric.buildActivity(ViolateAddressDetailsActivity.class,
				new Intent(app, ViolateAddressDetailsActivity.class).putExtra("address", s).putExtra("title", s.name)
						.putExtra("phoneNum", s.phone)).setup().get();
		// The station's time shows as set, and the call button's intent is a tel: URI of the
		// station's phone.
		assertEquals("9:00-17:00", ((TextView) d.findViewById(R.id.time_text)).getText().toString());
		d.findViewById(R.id.btn_call_phone).performClick();
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals("tel:010-62000001", call.getDataString());
	}

	/** On a 411x800 screen: the bar over the map, its buttons on it; the position button taken by a tap. */
	@Test
	@Config(qualifiers = "w411dp-h800dp")
	public void singleMapFallsBackToTheCityCentreWithoutAPosition() {
		ViolateAddress s = station("海淀交通支队", "010-62000001", 39.98, 116.34);
		// Only the city centre is passed, as "cityCentreDlon" and "cityCentreDlat". With no
		// position, the GPS tap below shows a toast and leaves currentLon at 116.4, the centre,
		// not the station's 116.34.
		SingleMapActivity m = Robolectric.buildActivity(SingleMapActivity.class,
				new Intent(app, SingleMapActivity.class).putExtra("address", s).putExtra("cityCentreDlon", 116.4)
						.putExtra("cityCentreDlat", 39.9)).setup().get();
		idle();
		AppTestSupport.assertOnScreen(m.findViewById(R.id.title_bar), m.findViewById(R.id.route_map),
				m.findViewById(R.id.route_map_plus), m.findViewById(R.id.route_map_minus));
		AppTestSupport.tap(m.findViewById(R.id.route_map_gps));
		idle();
		assertEquals("暂时无法获取您的位置", ShadowToast.getTextOfLatestToast());
		assertEquals(116.4, m.currentLon, 0.0001);
		assertEquals(2, m.mapView.getOverlays().size());
	}
}
