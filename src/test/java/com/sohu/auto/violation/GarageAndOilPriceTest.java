/*
 * Tests the garage list and its empty state, plus the oil-price list and the province picker that
 * feeds it, against the violation stub server with a paused main looper. Every check on
 * server-filled views therefore waits through ViolationServer.waitFor. The garage tests log in
 * owners of their own and write cars directly into the records. The oil-price test changes
 * province by answering the picker's started-for-result intent itself. It answers with the code
 * and name pair 440000 / 广东, which the province test shows the picker returns for group 1, child
 * 18.
 */
package com.sohu.auto.violation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.stubserver.LocalServer;
import com.sohu.auto.violation.ui.activity.MyGarageActivity;
import com.sohu.auto.violation.ui.activity.OilPriceActivity;
import com.sohu.auto.violation.ui.activity.SelectProvinceActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GarageAndOilPriceTest {
    /**
     * One server for the class; cars added by one test stay in its records for the later ones.
     */
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ViolationServer.start();
    }

    @Test
    public void garageListsTheUsersCars() throws Exception {
        ViolationServer.login("vt-garage");
        JsonObject car = new JsonObject();
        car.addProperty("owner", "vt-garage");
        car.addProperty("lpn", "沪C66666");
        server.records().add("violation_cars", car);

        MyGarageActivity activity = Robolectric.buildActivity(MyGarageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_my_garage_content);
        // The garage fetches this owner's cars asynchronously, so the test waits until the single
        // stored car is listed.
        ViolationServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        TextView number = list.getChildAt(0).findViewById(R.id.tv_garage_car_number);
        // The plate is shown with a space after its first two characters: 沪C66666 appears as "沪C
        // 66666".
        assertEquals("沪C 66666", number.getText().toString());
        // a row as high as its content; the empty garage's view stays hidden
        assertTrue(list.getChildAt(0).getHeight() < list.getHeight());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_my_garage_fox).getVisibility());
    }

    @Test
    public void emptyGarageOffersToAddACar() throws Exception {
        ViolationServer.login("vt-garage-empty");
        ActivityController<MyGarageActivity> controller = Robolectric.buildActivity(MyGarageActivity.class).setup();
        MyGarageActivity activity = controller.get();
        View addCar = activity.findViewById(R.id.rl_my_garage_fox);
        // Waiting on the logged "GET /api/cars" as well as the visibility means the empty view is
        // judged after the car list was fetched, not before any answer came.
        ViolationServer.waitFor(() -> server.requests().contains("GET /api/cars") && addCar.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.rv_my_garage_content).getVisibility());

        // back from adding a car, the garage lists it and hides the empty view
        JsonObject car = new JsonObject();
        car.addProperty("owner", "vt-garage-empty");
        car.addProperty("lpn", "沪C77777");
        server.records().add("violation_cars", car);
        // pause().resume() stands for coming back from another screen; the test relies on the
        // resumed garage fetching again and finding the newly added car.
        controller.pause().resume();
        RecyclerView list = activity.findViewById(R.id.rv_my_garage_content);
        ViolationServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, addCar.getVisibility());
        // and offers to add another
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_my_garage_add_car).getVisibility());
    }

    @Test
    public void oilPricesOfTheChosenProvince() throws Exception {
        OilPriceActivity activity = Robolectric.buildActivity(OilPriceActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_oil_price_list);
        // Before any choice the default province is 北京, and its list has four prices.
        ViolationServer.waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("北京", ((TextView) activity.findViewById(R.id.tv_action_bar_right)).getText().toString());
        assertEquals("7.81", price(list, 0));
        assertEquals(4, list.getChildCount());     // all four rows on one screen

        activity.findViewById(R.id.ll_action_bar_right).performClick();
        // The right-hand action bar starts the picker for result; the test answers it directly
        // with 440000 / 广东 instead of driving the picker.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(pick);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("province_code", "440000").putExtra("province_name", "广东"));
        // The list reloads for the new province, so the test waits until the first row shows its
        // price.
        ViolationServer.waitFor(() -> "7.86".equals(price(list, 0)));
        assertEquals("广东", ((TextView) activity.findViewById(R.id.tv_action_bar_right)).getText().toString());
    }

    @Test
    public void provinceChoiceReturnsTheTappedProvince() throws Exception {
        SelectProvinceActivity activity = Robolectric.buildActivity(SelectProvinceActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.elv_provinces);
        ViolationServer.waitFor(() -> list.getExpandableListAdapter() != null);
        // Expanding group 1 gives its children flat positions, which getFlatListPosition needs.
        list.expandGroup(1);
        // group 0 holds the located province (location fails here), group 1 all 31 provinces
        assertEquals(31, list.getExpandableListAdapter().getChildrenCount(1));
        // The packed (group 1, child 18) position is turned into the flat list position that
        // performItemClick expects; that child is the one returned as 440000 / 广东.
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 18));
        list.performItemClick(null, position, 18);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("440000", shadowOf(activity).getResultIntent().getStringExtra("province_code"));
        assertEquals("广东", shadowOf(activity).getResultIntent().getStringExtra("province_name"));
    }

    /**
     * Lays the list out again on every call, so rows bound after a reload become children. It
     * returns null while the row is not there yet, which lets waitFor keep waiting instead of
     * throwing.
     */
    private static String price(RecyclerView list, int row) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View child = list.getChildAt(row);
        return child == null ? null : ((TextView) child.findViewById(R.id.tv_oil_price)).getText().toString();
    }
}
