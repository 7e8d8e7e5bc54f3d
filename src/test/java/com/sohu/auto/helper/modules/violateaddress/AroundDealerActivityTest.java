package com.sohu.auto.helper.modules.violateaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.amap.api.maps.MapView;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The map of 4S shops, gas stations and car parks around the user, opened as the tool box opens it (no extras).
 * Its places come from AMap's POI search after the map has loaded and located the user, neither of which
 * happens here (no map engine, no location service, and the search is an outside service), so what is seen
 * is the screen before any place: the map, the three kinds, the details hidden, and its back button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class AroundDealerActivityTest {

	@Test
	public void opensOnTheMapWithTheDetailsHiddenAndGoesBack() {
		AroundDealerActivity a = Robolectric.buildActivity(AroundDealerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AroundDealerActivity.class)).setup().get();
		assertTrue(a.findViewById(R.id.aMapView) instanceof MapView);
		assertEquals(View.GONE, a.findViewById(R.id.ll_detail).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.okTextView).getVisibility());
		assertFalse(((RadioButton) a.findViewById(R.id.gasStationRadioButton)).isChecked());
		a.findViewById(R.id.cancelBackgroundLayout).performClick();
		assertTrue(a.isFinishing());
	}
}
