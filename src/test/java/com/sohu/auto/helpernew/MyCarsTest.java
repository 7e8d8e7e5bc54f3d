/*
 * Checks the my-cars screen twice in one process, first as a guest and then after a sign-in
 * through the local stub server, and ends on the main screen's violations tab. The order matters.
 * The guest screen is built before any car record or session exists. The signed-in screen and
 * MainActivity are built only after TestServer.signIn has loaded the user. tearDown logs the
 * session out and then stops the server, so the next test starts as a guest.
 */
package com.sohu.auto.helpernew;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.MyCarsActivity;
import com.sohu.auto.helpernew.activity.NAddCarActivity;
import com.sohu.auto.helpernew.activity.NLoginActivity;
import com.sohu.auto.helpernew.activity.ViolationDetailActivity;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** My cars: a guest gets the login tip and the add-car prompt; a user's cars are listed from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class MyCarsTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        // The logout leaves no user in the Session for later tests, even when an assertion failed
        // part way through.
        Session.getInstance(RuntimeEnvironment.getApplication()).logOut();
        TestServer.stop(server);
    }

    /**
     * One test: the car list is kept once per process, as the app keeps it. On a 411x800 screen the violations tab
     * then shows the user's car as a row (plate, counts) that opens its violations.
     */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void guestIsAskedToLogInThenTheUsersCarsAreListed() throws Exception {
        MyCarsActivity guest = Robolectric.buildActivity(MyCarsActivity.class).setup().get();
        assertEquals(View.VISIBLE, guest.findViewById(R.id.rl_my_cars_fragment_login_tip).getVisibility());
        assertEquals(View.VISIBLE, guest.findViewById(R.id.tv_my_cars_fragment_add_car).getVisibility());
        // A guest's tap on the tip must start the login screen, read here from the guest
        // activity's own shadow.
        guest.findViewById(R.id.rl_my_cars_fragment_login_tip).performClick();
        assertEquals(NLoginActivity.class.getName(),
                shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        JsonObject car = new JsonObject();
        car.addProperty("said", 7);
        car.addProperty("lpn", "京a12345");
        car.addProperty("vehicleType", 1);
        car.addProperty("rootBrandName", "大众");
        car.addProperty("modelName", "帕萨特");
        // The car is added under "hn_cars" before signIn, so it is on the server when the
        // signed-in screen first asks for the list. The plate has a lower-case letter so that the
        // row's upper-casing can be checked.
        server.records().add("hn_cars", car);
        TestServer.signIn();

        MyCarsActivity activity = Robolectric.buildActivity(MyCarsActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_my_cars_fragment_login_tip).getVisibility());
        RecyclerView cars = (RecyclerView) activity.findViewById(R.id.rv_my_cars_fragment_cars);
        // The wait is for two children although one car was added; only child 0 is then read as
        // the car's row.
        TestServer.await(() -> cars.getChildCount() == 2);
        View row = cars.getChildAt(0);
        // The row upper-cases the plate, so 京a12345 becomes 京A12345, and joins brand and model
        // with a hyphen.
        assertEquals("京A12345", ((TextView) row.findViewById(R.id.tv_my_cars_fragment_car_lpn)).getText().toString());
        assertEquals("大众-帕萨特",
                ((TextView) row.findViewById(R.id.tv_my_cars_fragment_car_brand_model)).getText().toString());

        row.performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(NAddCarActivity.class.getName(), edit.getComponent().getClassName());
        // The edit intent carries add_car false and the Parcels-wrapped car, whose plate keeps the
        // lower case stored on the server; only the display is upper-cased.
        assertFalse(edit.getBundleExtra("bundle").getBoolean("add_car"));
        Car selected = Parcels.unwrap(edit.getBundleExtra("bundle").getParcelable("selected_car"));
        assertEquals("京a12345", selected.lpn);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The plate view may not exist or be shown right after setup. The null check comes first,
        // so isShown is never called on a missing view.
        AppTestSupport.await(() -> home.findViewById(R.id.tv_violation_fragment_violation_view_car_number) != null
                && home.findViewById(R.id.tv_violation_fragment_violation_view_car_number).isShown(), 30000, 100);
        TextView plate = (TextView) home.findViewById(R.id.tv_violation_fragment_violation_view_car_number);
        assertEquals("京A12345", plate.getText().toString());
        AppTestSupport.assertOnScreen(plate);
        AppTestSupport.tap(home.findViewById(R.id.ll_violation_fragment_violation_view_violation_info));
        // The violation info area starts ViolationDetailActivity for a result, so the intent is
        // read with getNextStartedActivityForResult.
        assertEquals(ViolationDetailActivity.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
