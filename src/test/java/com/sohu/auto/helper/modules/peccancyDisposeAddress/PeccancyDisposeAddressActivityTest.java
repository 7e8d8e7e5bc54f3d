package com.sohu.auto.helper.modules.peccancyDisposeAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.CityListAcitivity;
import com.sohu.auto.helper.location.amaplocation.AMapLocationHelper;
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
	private Fixes location;

	/** The shared location client, which here only keeps the screens' listeners (no location service runs). */
	static class Fixes extends AMapLocationClient {
		final List<AMapLocationListener> listeners = new ArrayList<>();

		Fixes(Context context) {
			super(context);
		}

		@Override
		public void setLocationListener(AMapLocationListener listener) {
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
		server = LocalServer.start(0, LocalServer.copyOf(new File("stubs/server/records.json")));
		System.setProperty("auto.server", server.url());
		app = (AutoApplication) RuntimeEnvironment.getApplication();
		app.sAdminName = "北京";
		app.sAdminCode = "110000";
		location = new Fixes(app);
		ReflectionHelpers.setStaticField(AMapLocationHelper.class, "sClient", location);
	}

	@After
	public void stop() {
		server.stop();
		System.clearProperty("auto.server");
		ReflectionHelpers.setStaticField(AMapLocationHelper.class, "sClient", null);
	}

	/** Opens the screen as ViolateDetailsActivity does and gives it the device's position near the Chaoyang place. */
	private PeccancyDisposeAddressActivity open() throws Exception {
		PeccancyDisposeAddressActivity a = Robolectric.buildActivity(PeccancyDisposeAddressActivity.class,
				new Intent(app, PeccancyDisposeAddressActivity.class).putExtra("carIndex", 0).putExtra("cityCode", "110000"))
				.setup().get();
		AMapLocation fix = new AMapLocation("gps");
		fix.setLatitude(39.93);
		fix.setLongitude(116.46);
		fix.setErrorCode(0);
		location.listeners.get(0).onLocationChanged(fix);
		View list = a.findViewById(R.id.content_list);
		AppTestSupport.waitUntil(() -> list.getVisibility() == View.VISIBLE, 10000);
		return a;
	}

	@Test
	public void listsTheCitysPlacesNearestFirstAndShowsOneOnTheMap() throws Exception {
		PeccancyDisposeAddressActivity a = open();
		assertEquals("北京", ((TextView) a.findViewById(R.id.city_name)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.loading_content_rl).getVisibility());
		ListView list = a.findViewById(R.id.peccancy_dispose_address);
		assertEquals(server.records().where("earlier_dispose_addresses", "citycode", "110000").size(),
				list.getAdapter().getCount());
		AppTestSupport.idle(0);
		View row = list.getChildAt(0);
		assertEquals("北京市公安局公安交通管理局朝阳交通支队", ((TextView) row.findViewById(R.id.nameTextView)).getText().toString());
		assertEquals("北京市朝阳区东三环北路38号", ((TextView) row.findViewById(R.id.addressTextView)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.distanceTextView)).getText().toString().matches("\\d+M")); // some hundred metres

		AppTestSupport.tap(row.findViewById(R.id.callImageView)); // the row's call icon, by touch
		assertEquals("tel:010-65000002", shadowOf(a).getNextStartedActivity().getDataString());

		list.performItemClick(null, 1, 1);
		assertEquals(View.VISIBLE, a.findViewById(R.id.content_map).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.content_list).getVisibility());
		assertTrue(((RadioButton) a.findViewById(R.id.map_rb)).isChecked());
		assertEquals("北京市公安局公安交通管理局海淀交通支队", a.getCurrentPdai().getName());

		AppTestSupport.tap(a.findViewById(R.id.list_rb));
		assertEquals(View.VISIBLE, a.findViewById(R.id.content_list).getVisibility());
	}

	@Test
	public void anotherCityIsChosenFromTheSupportedOnes() throws Exception {
		PeccancyDisposeAddressActivity a = open();
		AppTestSupport.tap(a.findViewById(R.id.city_name)); // the city row, by its name
		Intent cities = AppTestSupport.waitForNextActivity(10000);
		assertEquals(CityListAcitivity.class.getName(), cities.getComponent().getClassName());
		assertTrue(cities.getBundleExtra("bundle").getStringArrayList("supportCityCode").contains("310000"));

		shadowOf(a).receiveResult(cities, Activity.RESULT_OK, new Intent().putExtra("name", "上海").putExtra("code", "310000"));
		ListView list = a.findViewById(R.id.peccancy_dispose_address);
		AppTestSupport.waitUntil(() -> a.findViewById(R.id.content_list).getVisibility() == View.VISIBLE
				&& list.getAdapter().getCount() == 1, 10000);
		assertEquals("上海", ((TextView) a.findViewById(R.id.city_name)).getText().toString());
		assertEquals("上海市公安局交通警察总队违法处理中心", ((TrafficBureauLocItem) list.getAdapter().getItem(0)).getName());
	}
}
