/*
 * Robolectric tests for WeatherCityListActivity and CityListAcitivity with a paused main looper.
 * They reuse CityListActivityTest's helpers, so the shared AutoApplication lists are filled from
 * the local server first and the same group and child positions reach the same city. The first
 * test checks the group layout, the hot panel's texts and a province row's support mark before the
 * tap. Two tests drive CityListAcitivity's province list, once on a province and once on its head.
 * The last test starts the picker from the garage home and reads the device's picked region back
 * from the server's records.
 */
package com.sohu.auto.helper.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.home.NewHelperActivity;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The city lists (weather and query cities): provinces from the server, a hot-city group first, a tapped city handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WeatherCityListActivityTest {

    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void listsServerProvincesAndReturnsTheTappedCity() throws Exception {
        AutoApplication app = CityListActivityTest.loadCities();

        // Boxed, the MODE value goes through putExtra's Serializable overload and is stored as an
        // Integer.
        Intent start = new Intent(app, WeatherCityListActivity.class)
                .putExtra("MODE", Integer.valueOf(0)).putExtra("flag", 1).putExtra("city", "北京");
        WeatherCityListActivity screen = Robolectric.buildActivity(WeatherCityListActivity.class, start).setup().get();
        ExpandableListView list = screen.findViewById(R.id.list);
        assertEquals(app.mProvincesCount + 1, list.getExpandableListAdapter().getGroupCount());
        assertTrue(list.isGroupExpanded(0));
        // the first province, supported (no supportCityCode limits the list), shows no 暂不支持
        View province = list.getExpandableListAdapter().getGroupView(1, false, null, list);
        assertEquals(View.GONE, province.findViewById(R.id.nonsupportText).getVisibility());
        // the hot group's panel shows every hot city, a last row of fewer than four too
        assertEquals("北京 广州 深圳", AppTestSupport.shownTexts(list.getChildAt(1))); // under the 热门城市 head

        CityListActivityTest.tapSecondCityOfSecondProvince(list);

        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("440300", shadow.getResultIntent().getStringExtra("code"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cityListHandsBackAProvinceWithoutCities() throws Exception {
        AutoApplication app = CityListActivityTest.loadCities();

        CityListAcitivity screen = Robolectric.buildActivity(CityListAcitivity.class).setup().get();
        ListView provinces = screen.findViewById(R.id.provinceList);
        // Positions given to performItemClick include header rows, and the adapter from getAdapter
        // counts them too, so the first province sits at the header count.
        int first = provinces.getHeaderViewsCount();
        provinces.performItemClick(provinces.getAdapter().getView(first, null, provinces), first, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The province itself is handed back with the first loaded province's code and no city
        // step.
        assertEquals(app.mProvincesList.get(0).code, shadowOf(screen).getResultIntent().getStringExtra("code"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aTapOnTheCityListsHeadLeavesTheScreenOpen() throws Exception {
        CityListActivityTest.loadCities();

        CityListAcitivity screen = Robolectric.buildActivity(CityListAcitivity.class).setup().get();
        ListView provinces = screen.findViewById(R.id.provinceList);
        // the head (located and hot cities) above the provinces, tapped beside its cities
        provinces.performItemClick(provinces.getAdapter().getView(0, null, provinces), 0, provinces.getItemIdAtPosition(0));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(screen.isFinishing());
    }

    /** A new user picks a city on the garage home: the push service keeps the device's city, and no error shows. */
    @Test
    public void aCityPickedOnTheGarageHomeIsToldWithoutAnError() throws Exception {
        // The server is kept so the records it stored can be queried.
        LocalServer server = AppTestSupport.startServer();
        NewHelperActivity home = Robolectric.buildActivity(NewHelperActivity.class, AppTestSupport.startEarlier()).setup().get();
        home.findViewById(R.id.start_button).performClick();
        // The picker is built from the intent that the home's start button launched, so it gets
        // whatever extras the home passes.
        WeatherCityListActivity screen = Robolectric.buildActivity(WeatherCityListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        CityListActivityTest.tapSecondCityOfSecondProvince(screen.findViewById(R.id.list));

        // The record is filed under ClientSession's IMEI, so that id selects this device's
        // entries.
        String device = ClientSession.getInstance().IMEI;
        // Waits until exactly one region record exists for the device, then checks that it holds
        // the tapped city's code.
        AppTestSupport.awaitAndIdle(() -> server.records().where("earlier_device_regions", "deviceId", device).size() == 1, 10000);
        assertEquals("440300", server.records().where("earlier_device_regions", "deviceId", device).get(0).get("code").getAsString());
        // Waits 300 ms more so that a late error toast would show before the check.
        AppTestSupport.settle(300);
        assertFalse(ShadowToast.showedToast("服务器错误(404)"));
    }
}
