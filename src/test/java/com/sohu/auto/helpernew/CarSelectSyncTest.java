/*
 * Puts one account car without specs on the local server, signs in and refreshes the user's cars
 * before opening the car picker. The picker lists that car under its header row, and its bar
 * buttons must fit on a 411x800 screen. Tapping the car must start the specs picker for a result,
 * carrying the car's model with no specs name. tearDown logs out, so the session does not reach
 * later cases.
 */
package com.sohu.auto.helpernew;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.AddCarSpecsActivity;
import com.sohu.auto.helpernew.activity.CarSelectActivity;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.data.UserCarHelper;
import com.sohu.auto.helpernew.entity.SelectedCarInfo;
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
import org.robolectric.shadows.ShadowActivity;

import static com.sohu.auto.base.AppTestSupport.assertOnScreen;
import static com.sohu.auto.base.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The car picker takes the signed-in user's cars from the account once; such a car needs its specs picked first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class CarSelectSyncTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        TestServer.awaitStartCars();
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        // Logging out before the server stops ends the session this case opened.
        Session.getInstance(RuntimeEnvironment.getApplication()).logOut();
        TestServer.stop(server);
    }

    /** On a 411x800 screen, below the bar: the car's row takes the tap. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void accountCarIsListedAndOpensTheSpecsPicker() throws Exception {
        // The car has a brand and a model but no specs fields, which sends its tap to the specs
        // picker.
        JsonObject car = new JsonObject();
        car.addProperty("said", 7);
        car.addProperty("lpn", "京A12345");
        car.addProperty("rootBrandId", 1);
        car.addProperty("rootBrandName", "大众");
        car.addProperty("modelId", 102);
        car.addProperty("modelName", "迈腾");
        server.records().add("hn_cars", car);
        TestServer.signIn();
        UserCarHelper cars = UserCarHelper.getInstance(RuntimeEnvironment.getApplication());
        // The refresh is asynchronous, so the wait is for exactly one account car before the
        // picker opens.
        cars.updateUserCars();
        TestServer.await(() -> cars.getUserCars() != null && cars.getUserCars().size() == 1);

        CarSelectActivity activity = Robolectric.buildActivity(CarSelectActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_selected_cars);
        // First the data (header plus the car), then the laid-out rows the tap needs.
        TestServer.await(() -> list.getAdapter().getCount() == 2);
        TestServer.await(() -> list.getChildCount() == 2);
        assertOnScreen(activity.findViewById(R.id.actionbar_back), activity.findViewById(R.id.actionbar_title),
                activity.findViewById(R.id.actionbar_add), activity.findViewById(R.id.actionbar_delete));
        tap(list.getChildAt(1));
        ShadowActivity.IntentForResult specs = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddCarSpecsActivity.class.getName(), specs.intent.getComponent().getClassName());
        // The started intent carries the car in the nested bundle; unwrapping it shows the model
        // came through and the specs are still unset.
        SelectedCarInfo synced = Parcels.unwrap(specs.intent.getBundleExtra("bundle").getParcelable("selectedCarInfo"));
        assertEquals(Integer.valueOf(102), synced.modelId);
        assertNull(synced.specsName);
    }
}
