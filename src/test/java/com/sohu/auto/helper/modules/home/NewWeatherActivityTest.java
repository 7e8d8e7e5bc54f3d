/*
 * Drives the weather page against the ServerRule's stored records: setup seeds three forecasts,
 * then the test opens the home, picks Shanghai, waits for the home's forecast and taps its weather
 * row. The page is built from the intent that tap recorded, and the test checks today's row and
 * tomorrow's list row. It then taps the confirm control and picks Beijing, and checks that the
 * page shows Beijing's forecast, the application's admin code changes and the result is OK. The
 * stored records are shared state, so setup rewrites them before each test.
 */
package com.sohu.auto.helper.modules.home;

import static com.sohu.auto.helper.modules.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;

/**
 * The weather page opened from the home's weather row: the forecast the home loaded (one-digit
 * symbols, as the weather service gives them, with their pictures; the home's car-wash advice of today's), and another city's when one is picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class NewWeatherActivityTest {
	@Rule
	public final ServerRule server = new ServerRule();

	@Before
	public void start() throws Exception {
		// Clears any forecasts already stored, so the where() lookups below find only this setup's
		// rows and get(0) picks the intended one.
		for (JsonObject kept : server.records().list("earlier_weather")) {
			server.records().collection("earlier_weather").remove(kept); // the forecasts of this test's own
		}
		// Sets the session's IMEI before any screen makes a request.
		ClientSession.getInstance().IMEI = "weather-device-1";
		// Symbol "1" with 4 and 12 degrees: the home shows it as "4 ~ 12℃" and the weather page as
		// "4~12", with picture w_big_01.
		HomeTestSupport.weather(server.records(), "多云", "1", "4", "12", "2级");
		HomeTestSupport.weather(server.records(), "小雨", "7", "5", "10", "3级");
		// Dates the symbol-7 forecast one day ahead (now plus 86400000 ms, 24 hours), so it
		// becomes the first day row of the list and not today's forecast.
		server.records().where("earlier_weather", "symbol", "7").get(0).addProperty("date",
				new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() + 86400000L));
		HomeTestSupport.weather(server.records(), "阴", "2", "6", "11", "3级");
		// Tags the symbol-2 forecast with city 110000, so it is the forecast served once Beijing
		// is picked.
		server.records().where("earlier_weather", "symbol", "2").get(0).addProperty("cityCode", "110000");
	}

	@Test
	public void theHomesWeatherRowOpensItsForecastAndAPickedCitys() throws Exception {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		// startEarlier supplies the start intent, and setup() runs the activity through create,
		// start and resume.
		NewHelperActivity home = Robolectric.buildActivity(NewHelperActivity.class, AppTestSupport.startEarlier()).setup().get();
		home.findViewById(R.id.start_button).performClick();
		HomeTestSupport.pickCity(home, "上海", "310000");
		final TextView homeTemperature = (TextView) home.findViewById(R.id.temperature);
		// The home loads its forecast asynchronously, so the wash-advice assertion only holds once
		// this wait has seen Shanghai's temperature.
		waitFor(() -> "4 ~ 12℃".equals(homeTemperature.getText().toString()));
		assertEquals("上海 适宜洗车", ((TextView) home.findViewById(R.id.wash_advice)).getText().toString());
		home.findViewById(R.id.ll_weather).performClick();
		// Under Robolectric the click starts nothing; the shadow only records the intent, and the
		// test builds the weather page from it.
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(NewWeatherActivity.class.getName(), opened.getComponent().getClassName());
		final NewWeatherActivity a = Robolectric.buildActivity(NewWeatherActivity.class, opened).setup().get();
		final TextView temperature = (TextView) a.findViewById(R.id.temperatureDescTextView);
		assertEquals("4~12", temperature.getText().toString());
		assertEquals("多云", ((TextView) a.findViewById(R.id.weatherDescTextView)).getText().toString());
		assertEquals(R.drawable.w_big_01, picture(a.findViewById(R.id.weatherImageView)));
		ListView days = (ListView) a.findViewById(R.id.weatherListView);
		// The adapter counts header views before data rows, so this position is the first data
		// row: tomorrow's symbol-7 forecast, 5 to 10 degrees.
		View tomorrow = days.getAdapter().getView(days.getHeaderViewsCount(), null, days);
		assertEquals("5~10", ((TextView) tomorrow.findViewById(R.id.temperatureDescTextView)).getText().toString());
		assertEquals(R.drawable.w_big_07, picture(tomorrow.findViewById(R.id.weatherImageView)));

		a.findViewById(R.id.okLinearLayout).performClick();
		// Runs the work the tap posted before the city is picked; without it the pick could come
		// before the screen is ready for it.
		shadowOf(Looper.getMainLooper()).idle();
		HomeTestSupport.pickCity(a, "北京", "110000");
		// Waits for the asynchronous Beijing load; the text read here is the same view captured
		// before the city change.
		waitFor(() -> "6~11".equals(temperature.getText().toString()));
		assertEquals("6~11", temperature.getText().toString());
		assertEquals("阴", ((TextView) a.findViewById(R.id.weatherDescTextView)).getText().toString());
		assertEquals(R.drawable.w_big_02, picture(a.findViewById(R.id.weatherImageView)));
		// Picking a city on the weather page also updates the application-wide admin code.
		assertEquals("110000", app.sAdminCode);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	/**
	 * Returns the resource id that Robolectric's shadow records for the drawable, so pictures are
	 * compared by id; throws ClassCastException if the view is not an ImageView.
	 */
	private static int picture(View image) {
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}
}
