/*
 * Runs RTAActivity's query-city picker on the stub server's province records, with an unsupported
 * city added to the province with code 1100 in setUp. The test first tries an unsupported
 * province. It then picks a city through the province list and its city drawer, removes it by
 * tapping its chip, and picks another from the hot-city grid. On back it reads the chosen list
 * that the activity returns as a Parcels-wrapped extra. Both ways of picking fill the same
 * chosen-cities container, so its child count is the number of cities chosen.
 */
package com.sohu.auto.helpernew;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.RTAActivity;
import com.sohu.auto.helpernew.entity.City;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The query cities' picker: ProvinceCityFragment (provinces, hot cities, the chosen ones) with CityFragment's drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class, qualifiers = "w411dp-h800dp")
public class CityChoiceTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The added city is marked unsupported, so the drawer has one city that must be refused.
        JsonObject yanqing = new JsonObject();
        yanqing.addProperty("code", 1102);
        yanqing.addProperty("name", "延庆");
        yanqing.addProperty("supported", false);
        server.records().find("hn_provinces", "code", "1100").getAsJsonArray("cities").add(yanqing);
        TestServer.loadCities(1102);
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /**
     * Reads the name shown on the i-th chosen-city chip.
     */
    private static String chip(ViewGroup chosen, int i) {
        return ((TextView) chosen.getChildAt(i).findViewById(R.id.city_name_tv)).getText().toString();
    }

    @Test
    public void citiesArePickedFromProvincesAndHotCitiesAndUnsupportedOnesRefused() throws Exception {
        RTAActivity activity = Robolectric.buildActivity(RTAActivity.class).setup().get();
        ListView provinces = (ListView) activity.findViewById(R.id.lv_add_car_activity_province);
        ViewGroup chosen = (ViewGroup) activity.findViewById(R.id.scgv_add_car_activity_selected_cities);
        // the header, then 北京, 上海, 海南
        assertEquals(4, provinces.getAdapter().getCount());
        // Position 3 is 海南, the last row after the header. Tapping it brings up the support tip
        // toast and chooses nothing.
        provinces.performItemClick(null, 3, 3);
        assertEquals(activity.getString(R.string.add_car_fragment_city_support_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(0, chosen.getChildCount());

        provinces.setSelection(1);
        AppTestSupport.idle(0);
        // getChildAt takes an index among visible rows, so adapter position 1 is shifted by the
        // first visible position after the scroll.
        AppTestSupport.tap(provinces.getChildAt(1 - provinces.getFirstVisiblePosition()));
        RecyclerView cities = (RecyclerView) activity.findViewById(R.id.rv_cities_fragment_drawer_content);
        // The drawer fills asynchronously. Its two rows are 北京's own city and the added 延庆, which
        // is refused below.
        TestServer.await(() -> cities.getChildCount() == 2);
        cities.getChildAt(1).performClick();
        assertEquals("该城市暂不支持", ShadowToast.getTextOfLatestToast());
        assertEquals(0, chosen.getChildCount());
        cities.getChildAt(0).performClick();
        TestServer.await(() -> chosen.getChildCount() == 1);
        assertEquals("北京", chip(chosen, 0));

        // a chosen city's chip takes it off again
        chosen.getChildAt(0).findViewById(R.id.city_name_tv).performClick();
        assertEquals(0, chosen.getChildCount());

        GridView hot = (GridView) activity.findViewById(R.id.gv_add_car_activity_hot_cities);
        // Position 1 of the hot-city grid is 上海, which becomes the only chip.
        hot.performItemClick(null, 1, 1);
        TestServer.await(() -> chosen.getChildCount() == 1);
        assertEquals("上海", chip(chosen, 0));

        // Back hands the choice to the caller: the result intent carries a bundle holding a
        // Parcels-wrapped list, here the single city 3101.
        activity.onBackPressed();
        Intent result = shadowOf(activity).getResultIntent();
        List<City> picked = Parcels.unwrap(result.getBundleExtra("selected_city_bundle").getParcelable("selected_cities"));
        assertEquals(1, picked.size());
        assertEquals(Integer.valueOf(3101), picked.get(0).code);
    }
}
