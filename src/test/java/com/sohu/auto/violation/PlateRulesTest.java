/*
 * Checks, in the edit-car page, which number fields a plate brings up and how an unsupported area
 * is refused. Once the save button is enabled, chooseArea picks 粤 from the area dialog. Each plate
 * typed after that switches the engine and frame rows at once. Saving, or choosing an unsupported
 * area, shows a toast naming the area.
 */
package com.sohu.auto.violation;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.sohu.auto.violation.ui.activity.EditCarActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Which numbers a plate asks for: a province of several cities is matched by the plate's city
 * letter (粤A both 6-character numbers, 粤B the whole frame number only); a city the province
 * doesn't list, or a province without conditions, is refused by name.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlateRulesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The stub server is only started here; the test logs in against it before building the
        // page.
        ViolationServer.start();
    }

    @Test
    public void cityLetterDecidesTheNumbersAndUnknownCitiesAreRefused() throws Exception {
        ViolationServer.login("vt-rules");
        EditCarActivity activity = Robolectric.buildActivity(EditCarActivity.class).setup().get();
        Button save = activity.findViewById(R.id.bt_edit_car_fragment_save_or_add);
        // The test waits for the save button to become enabled before it chooses an area.
        ViolationServer.waitFor(save::isEnabled);
        chooseArea(activity, "粤");
        assertEquals("粤", ((TextView) activity.findViewById(R.id.tv_edit_car_fragment_select_prefix)).getText().toString());

        EditText lpn = activity.findViewById(R.id.et_edit_car_fragment_license);
        EditText vin = activity.findViewById(R.id.et_edit_car_fragment_vin);
        View esnRow = activity.findViewById(R.id.rl_edit_car_fragment_esn);
        View vinRow = activity.findViewById(R.id.rl_edit_car_fragment_vin);
        // The rows are asserted right after setText with no wait, so they must change within the
        // text update itself.
        lpn.setText("A12345");
        assertEquals(View.VISIBLE, esnRow.getVisibility());
        assertEquals(View.VISIBLE, vinRow.getVisibility());
        // For 粤A the frame field asks for its last 6 characters; for 粤B below it asks for the
        // whole frame number.
        assertEquals("请输入车架号后6位", vin.getHint().toString());

        lpn.setText("B12345");
        assertEquals(View.GONE, esnRow.getVisibility());
        assertEquals(View.VISIBLE, vinRow.getVisibility());
        assertEquals("请输入全部车架号", vin.getHint().toString());

        lpn.setText("C12345");
        assertEquals(View.GONE, esnRow.getVisibility());
        assertEquals(View.GONE, vinRow.getVisibility());
        // With neither row shown, saving 粤C is refused, and the toast names the province letter
        // together with the city letter.
        save.performClick();
        assertEquals("暂不支持粤C地区的查询", ShadowToast.getTextOfLatestToast());

        // Choosing 津 is refused at once, by the province's full name, before any plate is typed.
        chooseArea(activity, "津");
        assertEquals("暂不支持天津地区的查询", ShadowToast.getTextOfLatestToast());
    }

    /** Picks the area in the plate-area dialog the prefix opens. */
    private static void chooseArea(EditCarActivity activity, String shortName) {
        activity.findViewById(R.id.tv_edit_car_fragment_select_prefix).performClick();
        // The dialog opened by the prefix is the latest dialog.
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gv_license_area);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getView with a null convert view builds a fresh item, whose text is the area's short
            // name.
            View item = grid.getAdapter().getView(i, null, grid);
            if (shortName.equals(((TextView) item).getText().toString())) {
                // Passing index i as the position is what makes the dialog report this area.
                grid.performItemClick(item, i, i);
                return;
            }
        }
        // Fails the test when no area in the dialog has that short name.
        throw new AssertionError("no area " + shortName);
    }
}
