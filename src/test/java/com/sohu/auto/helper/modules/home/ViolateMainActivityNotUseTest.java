/*
 * Seeds a Shanghai garage for one device through HomeTestSupport and sets the current city to
 * Shanghai. It then builds the card home and waits until the car pager, the first card's fragment
 * view, the weather and the restriction have all loaded. It checks the city button, the plate on
 * the only card, both temperatures, the restriction number and the hidden empty view.
 */
package com.sohu.auto.helper.modules.home;

import static com.sohu.auto.helper.modules.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport.ServerRule;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The card home: a card per car of the garage, the city's weather and today's restriction. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class ViolateMainActivityNotUseTest {
	@Rule
	public final ServerRule server = new ServerRule();

	@Before
	public void start() throws Exception {
		HomeTestSupport.shanghaiGarage(server.records(), "home-device-4");
	}

	@Test
	public void showsACardPerCarWithTheCitysWeatherAndRestriction() throws Exception {
		// Set before the build, so the screen starts in Shanghai, as the city button assertion
		// shows.
		HomeTestSupport.inCity("310000", "上海");
		final ViolateMainActivityNotUse a = Robolectric.buildActivity(ViolateMainActivityNotUse.class).setup().get();
		final TextView high = (TextView) a.findViewById(R.id.earlierhome_temp_high);
		final TextView restriction = (TextView) a.findViewById(R.id.earlierhome_restriction_text);
		// These loads are asynchronous and not ordered, so the wait checks all of them at once;
		// the fragment's view must exist before car_pass can be read from it.
		waitFor(() -> a.carPager.getAdapter() != null && a.carPager.getAdapter().getCount() == 1
				&& a.violatePagerAdapter.getFragment(0) != null && a.violatePagerAdapter.getFragment(0).getView() != null
				&& "9°".equals(high.getText().toString()) && "3".equals(restriction.getText().toString()));
		assertEquals("上海", ((TextView) a.findViewById(R.id.earlierhome_city_button)).getText().toString());
		assertEquals("沪A30003", ((TextView) a.violatePagerAdapter.getFragment(0).getView().findViewById(R.id.car_pass))
				.getText().toString());
		assertEquals("9°", high.getText().toString());
		// Both temperatures carry a degree sign, while the restriction text is a bare number.
		assertEquals("3°", ((TextView) a.findViewById(R.id.earlierhome_temp_low)).getText().toString());
		assertEquals("3", restriction.getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.earlierhome_empty).getVisibility());
	}
}
