/*
 * Starts the local stub server with city data for 1101, then opens the add-car form with the
 * ADD_CAR flag and works its two plate dialogs. For the vehicle-type dialog, one city name gets a
 * toast and no dialog, while Beijing gets three types, and the tapped one is written onto the
 * form. For the province dialog, the plate button starts on Beijing's prefix and takes the prefix
 * of a tapped grid cell. Each form is built after its city name is set on the shared helper, so
 * the form opens with that city.
 */
package com.sohu.auto.helpernew;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.NAddCarActivity;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.fragment.AddCarFragment;
import com.sohu.auto.helpernew.widget.CarTypeSelectDialog;
import com.sohu.auto.helpernew.widget.DialogCarArea;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The add-car form's plate dialogs: the vehicle type its cities allow, and the plate's province prefix. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class CarPlateDialogsTest {
    private LocalServer server;
    private CityLocationHelper cities;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The helper returned here is the one each case sets the current city on.
        cities = TestServer.loadCities(1101);
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /**
     * The form is opened in add mode through the ADD_CAR flag in a nested "bundle" extra.
     */
    private static NAddCarActivity openAddCar() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(AddCarFragment.ADD_CAR, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NAddCarActivity.class).putExtra("bundle", bundle);
        return Robolectric.buildActivity(NAddCarActivity.class, intent).setup().get();
    }

    @Test
    public void vehicleTypeDialogOffersTheCitysTypesAndNeedsACity() {
        cities.setCityName("海口");
        NAddCarActivity noCity = openAddCar();
        // For 海口 the form must show this toast and open no dialog.
        noCity.findViewById(R.id.tv_add_car_activity_car_num_type).performClick();
        assertEquals("请先选择查询城市", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        cities.setCityName("北京");
        NAddCarActivity activity = openAddCar();
        TextView type = (TextView) activity.findViewById(R.id.tv_add_car_activity_car_num_type);
        type.performClick();
        // ShadowDialog hands back the dialog most recently shown, here the one the type tap
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CarTypeSelectDialog);
        LinearLayout types = (LinearLayout) dialog.findViewById(R.id.ll_car_type);
        // Beijing names no vehicle types: all three are offered, small cars first
        assertEquals(3, types.getChildCount());
        // Child 1 is the large-car type; tapping it must close the dialog and write its name onto
        // the form.
        TextView large = (TextView) types.getChildAt(1).findViewById(R.id.tv_car_type_name);
        assertEquals("大型汽车", large.getText().toString());
        large.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("大型汽车", type.getText().toString());
        // With the large-car type picked, the form's car model row is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_add_car_activity_car_model).getVisibility());
    }

    /** On a 411x800 screen the province grid's cells (the prefix over the province's name) take taps. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void provinceDialogPutsTheTappedPrefixOnThePlateButton() throws Exception {
        cities.setCityName("北京");
        NAddCarActivity activity = openAddCar();
        Button province = (Button) activity.findViewById(R.id.btn_add_car_activity_province);
        // The button starts on Beijing's prefix because Beijing is the current city.
        assertEquals("京", province.getText().toString());
        province.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogCarArea);
        GridView grid = (GridView) dialog.findViewById(R.id.carAreaGridView);
        // Grid cells exist only after layout, so this waits for at least three.
        TestServer.await(() -> grid.getChildCount() > 2);
        View shanghai = grid.getChildAt(2);
        assertEquals("沪", ((TextView) shanghai.findViewById(R.id.carAreaTextView)).getText().toString());
        // The tap lands on the cell's outRl layout, the part of the cell that takes it.
        com.sohu.auto.base.AppTestSupport.tap(shanghai.findViewById(R.id.outRl));
        assertFalse(dialog.isShowing());
        assertEquals("沪", province.getText().toString());
    }
}
