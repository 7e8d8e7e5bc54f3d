/*
 * Robolectric tests for CityListActivity that run with a paused main looper, so each step that
 * posts work is followed by idling that looper. Each test first fills the shared AutoApplication's
 * province and city lists from the local test server, then opens the screen with flag 1 and city
 * 北京. The tests check that the adapter holds one group more than the loaded provinces, and that a
 * tapped or located city comes back as RESULT_OK with its code. They also check that leaving the
 * screen, after a recreate too, takes the added group back out of the application's lists.
 * WeatherCityListActivityTest reuses the two package-level helpers.
 */
package com.sohu.auto.helper.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.service.location.LocationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.android.controller.ActivityController;

/** The older city list: the app's provinces with the hot cities first, a tapped city handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CityListActivityTest {

    /** The application with the provinces and cities loaded from the server, as the start loads them. */
    static AutoApplication loadCities() throws Exception {
        // The city request made by GetCityList is answered by this server, and the test sees its
        // result only by polling mProvincesCount below.
        AppTestSupport.startServer();
        AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
        app.GetCityList(null, null, false);
        // Polls for up to 10000 ms, idling the paused main looper before each check, because
        // callbacks posted to that looper would not run otherwise.
        AppTestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return app.mProvincesCount > 0;
        }, 10000);
        return app;
    }

    /** Taps the second city of the server's second province (group 2: group 0 is the hot group). */
    static void tapSecondCityOfSecondProvince(ExpandableListView list) {
        // Children of a collapsed group have no flat position, so the group is expanded and the
        // looper idled before the position is taken.
        list.expandGroup(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Packs group 2, child 1 and turns it into the flat index that performItemClick expects,
        // which counts every group row and expanded child above it.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 1));
        list.performItemClick(null, flat, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start and resume, so the list is built by the
     * time open returns.
     */
    private static CityListActivity open(AutoApplication app) {
        Intent start = new Intent(app, CityListActivity.class).putExtra("flag", 1).putExtra("city", "北京");
        return Robolectric.buildActivity(CityListActivity.class, start).setup().get();
    }

    @Test
    public void listsTheProvincesAndHandsBackTheTappedCity() throws Exception {
        AutoApplication app = loadCities();
        CityListActivity screen = open(app);

        // The city extra is the text the header shows.
        assertEquals("北京", ((TextView) screen.findViewById(R.id.cityname)).getText().toString());
        ExpandableListView list = screen.findViewById(R.id.city_list);
        // The extra group is the hot-city group at index 0, placed ahead of the server's
        // provinces.
        assertEquals(app.mProvincesCount + 1, list.getExpandableListAdapter().getGroupCount());
        assertTrue(list.isGroupExpanded(0));

        tapSecondCityOfSecondProvince(list);

        // The tap ends the screen with setResult and finish, and the code is the one the server
        // data gives the second city of its second province.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("440300", shadowOf(screen).getResultIntent().getStringExtra("code"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void locatingHandsBackTheLocatedCityOfTheList() throws Exception {
        AutoApplication app = loadCities();
        CityListActivity screen = open(app);

        screen.locate();
        // the device's fix: the locator names the city with its suffix
        LocationHelper.LocationItem fix = new LocationHelper.LocationItem();
        fix.city = "深圳市";
        // The fix goes straight to the LocationHelper singleton after locate(). The expected code
        // matches the tap test's, so the suffixed name is matched to a city of the list, while
        // "name" keeps the text as located.
        LocationHelper.getInstance(app).onLocated(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("440300", shadowOf(screen).getResultIntent().getStringExtra("code"));
        assertEquals("深圳市", shadowOf(screen).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void leavingTakesTheHotGroupOutOfTheSharedLists() throws Exception {
        AutoApplication app = loadCities();
        // Opening the screen adds its hot group to the application's own list rather than to a
        // copy, so the size is read from the app before and after.
        int provinces = app.mProvincesList.size();
        CityListActivity screen = open(app);
        assertEquals(provinces + 1, app.mProvincesList.size());

        // A back key press is the leaving path, and afterwards both lists are back to one entry
        // per province.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(provinces, app.mProvincesList.size());
        assertEquals(provinces, app.mCitiesList.size());
    }

    @Test
    public void aScreenMadeAgainKeepsOneHotGroupInTheSharedLists() throws Exception {
        AutoApplication app = loadCities();
        int provinces = app.mProvincesList.size();
        Intent start = new Intent(app, CityListActivity.class).putExtra("flag", 1).putExtra("city", "北京");
        ActivityController<CityListActivity> controller = Robolectric.buildActivity(CityListActivity.class, start).setup();

        // a rotation makes the screen again without leaving it
        controller.recreate();
        // recreate() destroys the first instance and creates a second one; the count staying at
        // one extra shows that the new instance adds no second hot group.
        assertEquals(provinces + 1, app.mProvincesList.size());

        // After recreate() the controller hands out the new instance, and its back press is the
        // one that must clean up.
        CityListActivity screen = controller.get();
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(provinces, app.mProvincesList.size());
        assertEquals(provinces, app.mCitiesList.size());
    }
}
