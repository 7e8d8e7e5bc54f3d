/*
 * Checks the violation home against the local test server. Setup registers one car in city 110000
 * under the device identifier and adds a restriction rule for that city. The test opens the screen
 * in Beijing and waits for the garage pager to fill. After a pause and resume it reads the
 * restriction row from the car list.
 */
package com.sohu.auto.helper.modules.home;

import static com.sohu.auto.helper.modules.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport.ServerRule;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The violation home: the garage's cars as pages, the city's weather, each car's restriction today. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class ViolationMainActivityTest {
	@Rule
	public final ServerRule server = new ServerRule();

	@Before
	public void start() throws Exception {
		// The identifier must match the one the car is registered under on the next line, because
		// the car is looked up by it.
		ClientSession.getInstance().IMEI = "home-device-2";
		HomeTestSupport.car(server.records(), "home-device-2", "7002", "京B20001", "654321", "110000");
		HomeTestSupport.limit(server.records(), "110000", "1", "1|6", "尾号限行");
	}

	@Test
	public void showsTheGarageAndEachCarsRestrictionToday() throws Exception {
		AutoApplication app = HomeTestSupport.inCity("110000", "北京");
		ActivityController<ViolationMainActivity> controller = Robolectric.buildActivity(ViolationMainActivity.class).setup();
		final ViolationMainActivity a = controller.get();
		assertEquals("北京", ((Button) a.findViewById(R.id.button_home_weather_city)).getText().toString());
		// The pager's adapter is filled after the server answers, not during setup, so the test
		// waits for a count of 1 instead of asserting at once.
		waitFor(() -> a.viewPager.getAdapter() != null && a.viewPager.getAdapter().getCount() == 1);
		assertEquals(1, a.viewPager.getAdapter().getCount());
		assertEquals("京B20001", app.cars.get(0).carNum);

		// The restriction row is awaited only after this pause and resume. The car adapter is then
		// expected to hold three rows, and the third one (position 2) carries the restriction.
		controller.pause().resume();
		waitFor(() -> a.carAdapter.getCount() == 3);
		TextView restriction = (TextView) a.carAdapter.getView(2, null, null).findViewById(R.id.earlierhome_row_detail);
		// The bracketed "1|6" is the limit value written by the setup's limit record for city
		// 110000.
		assertEquals("今日限行（1|6）", restriction.getText().toString());
	}
}
