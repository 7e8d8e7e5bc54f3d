/*
 * Hosts the earlier home's ViolationFragment in a minimal BaseActivity and checks two taps. The
 * city row starts the city list for a result. Once a car with an inspection due is on the server,
 * the inspection row starts the reminders screen. In the second test the server records, the
 * earlier app state and the application's city are all set before the host is built.
 */
package com.sohu.auto.helper.modules.home;

import static com.sohu.auto.base.AppTestSupport.assertOnScreen;
import static com.sohu.auto.base.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.AppTestSupport.ServerRule;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.CityListAcitivity;
import com.sohu.auto.helper.modules.trunk.TrafficRemindActivity;
import com.sohu.auto.helper.modules.home.violation_third.ViolationFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The earlier home's violations page (nothing in the tree hosts it; hosted here as a screen would). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class, qualifiers = "w411dp-h800dp")
public class ViolationThirdFragmentTest {
	@Rule
	public final ServerRule server = new ServerRule();

	/**
	 * The activity's only job is to add the fragment to the content root. commitNow makes the
	 * fragment's views exist as soon as setup returns, so findViewById works right away.
	 */
	public static class Host extends BaseActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ViolationFragment()).commitNow();
		}
	}

	/** The city and add-car buttons on top, the list below them; a tap on the city opens the city list. */
	@Test
	public void theCityButtonOnTopOpensTheCityList() throws Exception {
		((AutoApplication) org.robolectric.RuntimeEnvironment.getApplication()).sAdminName = "北京";
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		assertOnScreen(host.findViewById(R.id.cityTv), host.findViewById(R.id.addCarBtn), host.findViewById(R.id.myListView));
		// The tap goes to the whole city container, not the text view checked above.
		tap(host.findViewById(R.id.cityLl));
		// The city list is expected to be started for a result, so the next result-type start is
		// read, not a plain start.
		assertEquals(CityListAcitivity.class.getName(),
				shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	/** A car's annual inspection row (due this month) opens the car's reminders. */
	@Test
	public void theInspectionRowOpensTheReminders() throws Exception {
		ClientSession.getInstance().IMEI = "third-device-1";
		HomeTestSupport.car(server.records(), "third-device-1", "1", "京A12345", "123456", "110000");
		// Going one year back and formatting as year-month places the yearly inspection in the
		// current month, which is the "due this month" case the test covers.
		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -1);
		JsonObject reminder = new JsonObject();
		reminder.addProperty("carId", "1");
		reminder.addProperty("inspectionDate", new SimpleDateFormat("yyyy-MM").format(lastYear.getTime()));
		reminder.addProperty("typeCode", "0");
		// The reminder is tied to the car by carId "1", the id the car was registered with above.
		server.records().add("earlier_inspections", reminder);
		// The earlier app state is started before the application's city is set, so the values
		// written next are not replaced by that start.
		AppTestSupport.startEarlier();
		AutoApplication app = (AutoApplication) org.robolectric.RuntimeEnvironment.getApplication();
		app.sAdminCode = "110000";
		app.sAdminName = "北京";
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		// The inspection row only appears after the server answers, so the test waits until it
		// exists and is shown before tapping it.
		HomeTestSupport.waitFor(() -> host.findViewById(R.id.yearlyInspectionLl) != null
				&& host.findViewById(R.id.yearlyInspectionLl).isShown());
		tap(host.findViewById(R.id.yearlyInspectionLl));
		// Unlike the city list, the reminders screen is started without a result request.
		assertEquals(TrafficRemindActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}
}
