/*
 * Tests of the province and city picker against a local server started before and stopped after
 * each test. setUp waits until the province list holds five rows, so every test clicks rows by
 * position: 0 is the located city, 1 the hot cities, 2 to 4 the provinces. The activity ends by
 * finishing with RESULT_OK and a bundle, which result() checks and returns; the device's location
 * reaches it as a UserLocation posted on the default EventBus.
 */
package com.sohu.auto.helpernew;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.LocationActivity;
import com.sohu.auto.helpernew.location.UserLocation;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The province and city picker: provinces from the server, a province's cities in the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class LocationTest {
    private LocalServer server;
    private LocationActivity activity;
    private ListView provinces;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        // The sticky-header view wraps a plain ListView; performItemClick positions count in that
        // wrapped list, headers included.
        provinces = ((StickyListHeadersListView) activity.findViewById(R.id.slhlv_location_fragment_provinces)).getWrappedList();
        // the location row, the hot cities, then the three provinces of the records
        TestServer.await(() -> provinces.getAdapter().getCount() == 5);
    }

    @After
    public void tearDown() {
        // Stopping the server here lets the next setUp start a fresh one.
        TestServer.stop(server);
    }

    /**
     * Asserts finishing and RESULT_OK first, so a test fails there rather than on a missing bundle
     * under the "bundle" extra.
     */
    private Bundle result() {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getBundleExtra("bundle");
    }

    @Test
    public void provinceOpensItsCitiesInTheDrawerAndACityIsReturned() throws Exception {
        // Position 3 is the second province; its cities open in the drawer instead of ending the
        // activity.
        provinces.performItemClick(null, 3, 3);
        // the picker shows places without their 省/市 suffix
        assertEquals("上海", ((TextView) activity.findViewById(R.id.tv_cities_fragment_drawer_title)).getText().toString());
        RecyclerView cities = (RecyclerView) activity.findViewById(R.id.rv_cities_fragment_drawer_content);
        // The cities load after the drawer opens, so the test waits for the single row before
        // reading it.
        TestServer.await(() -> cities.getChildCount() == 1);
        assertEquals("上海", ((TextView) cities.getChildAt(0).findViewById(R.id.tv_cities_fragment_drawer_item)).getText().toString());
        cities.getChildAt(0).performClick();

        Bundle result = result();
        // The result carries the province's code as well as the chosen city's code and name.
        assertEquals("3100", result.getString(LocationActivity.RESULT_PROV_CODE));
        assertEquals("3101", result.getString(LocationActivity.RESULT_CITY_CODE));
        assertEquals("上海", result.getString(LocationActivity.RESULT_CITY_NAME));
    }

    @Test
    public void provinceWithoutCitiesIsItsOwnCity() {
        // Position 4 is a province with no cities: one click ends the picker and returns the
        // province's own code and name as the city.
        provinces.performItemClick(null, 4, 4);
        Bundle result = result();
        assertEquals("4600", result.getString(LocationActivity.RESULT_CITY_CODE));
        assertEquals("海南", result.getString(LocationActivity.RESULT_CITY_NAME));
    }

    /**
     * Only the city name is set, which is all the picker matches against its cities.
     */
    private static UserLocation at(String city) {
        UserLocation location = new UserLocation();
        location.setCityName(city);
        return location;
    }

    @Test
    public void locatedCityIsReturnedFromTheLocationRowAndAnUnknownPlaceIsTold() {
        // the device's location, as the location service hands it on
        EventBus.getDefault().post(at("纽约市"));
        // A name that matches no known city raises the toast, and the location row then holds no
        // city, so clicking it leaves the activity open.
        assertEquals(activity.getString(R.string.toast_fail_to_locate_to_current_city), ShadowToast.getTextOfLatestToast());
        provinces.performItemClick(null, 0, 0);
        assertFalse(activity.isFinishing());

        // "上海市" matches once its suffix is dropped, and the same row click now returns 3101 under
        // the name without the suffix.
        EventBus.getDefault().post(at("上海市"));
        provinces.performItemClick(null, 0, 0);
        Bundle result = result();
        assertEquals("3101", result.getString(LocationActivity.RESULT_CITY_CODE));
        assertEquals("上海", result.getString(LocationActivity.RESULT_CITY_NAME));
    }

    @Test
    public void backWithoutAChosenCityIsRefused() {
        // With no city chosen, back is refused: the activity stays and a toast asks for a city.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.toast_choose_city), ShadowToast.getTextOfLatestToast());
    }
}
