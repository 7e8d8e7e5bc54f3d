/*
 * Opens the add/edit car screen through an intent bundle and checks its save button against the
 * local server. setUp starts a server, sets the located city and loads city 1101, which the edited
 * car later lists among its query cities. tearDown logs out and stops the server. open chooses add
 * or edit mode and, for edit, passes the car wrapped by Parceler.
 */
package com.sohu.auto.helpernew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.NAddCarActivity;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.fragment.AddCarFragment;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The add/edit car form: it refuses a missing plate and sends an edited car to the user's list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class AddCarTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The city name is set before any screen opens, so the form starts with a located city.
        CityLocationHelper.getInstance(RuntimeEnvironment.getApplication()).setCityName("北京");
        TestServer.loadCities(1101);
    }

    @After
    public void tearDown() {
        Session.getInstance(RuntimeEnvironment.getApplication()).logOut();
        TestServer.stop(server);
    }

    /**
     * The extras sit inside a nested bundle under the key "bundle"; a null car leaves SELECTED_CAR
     * out, as in add mode.
     */
    private static NAddCarActivity open(boolean add, Car car) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(AddCarFragment.ADD_CAR, add);
        if (car != null) {
            bundle.putParcelable(AddCarFragment.SELECTED_CAR, Parcels.wrap(car));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NAddCarActivity.class).putExtra("bundle", bundle);
        return Robolectric.buildActivity(NAddCarActivity.class, intent).setup().get();
    }

    @Test
    public void emptyPlateIsMarkedAndRefused() throws Exception {
        NAddCarActivity activity = open(true, null);
        EditText plate = (EditText) activity.findViewById(R.id.et_add_car_activity_car_num);
        activity.findViewById(R.id.btn_add_car_activity_save).performClick();
        // An empty plate also turns the field's hint to the R2 colour, besides showing a toast.
        assertEquals(ContextCompat.getColor(activity, R.color.R2), plate.getCurrentHintTextColor());
        // The toast may come after the click returns, so the check waits for any toast before
        // comparing its text.
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.add_car_fragment_info_error_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void editedPlateIsSentToTheSignedInUsersCar() throws Exception {
        // sign in as the local server's user, who owns one car
        JsonObject stored = new JsonObject();
        // The stored car belongs to said 7, the user that TestServer.signIn signs in, so the edit
        // targets one of that user's cars.
        stored.addProperty("said", 7);
        stored.addProperty("lpn", "京A12345");
        int id = server.records().add("hn_cars", stored).get("id").getAsInt();
        TestServer.signIn();

        Car car = new Car();
        // The car carries the record's id so the save goes to that record; the other fields fill
        // the rest of the form.
        car.id = id;
        car.lpn = "京A12345";
        car.esn = "123456";
        car.vehicleType = 2;
        car.rootBrandId = 1;
        car.modelId = 2;
        car.queryCities = new ArrayList<>(Arrays.asList(1101));
        NAddCarActivity activity = open(false, car);
        ((EditText) activity.findViewById(R.id.et_add_car_activity_car_num)).setText("B54321");
        activity.findViewById(R.id.btn_add_car_activity_save).performClick();
        // Only the text after the leading character is typed, yet the stored plate is expected
        // with that character in front, taken from the car the form was opened with.
        TestServer.await(() -> "京B54321".equals(server.records().list("hn_cars").get(0).get("lpn").getAsString()));
    }
}
