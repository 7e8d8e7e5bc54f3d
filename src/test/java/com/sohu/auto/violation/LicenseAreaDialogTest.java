/*
 * Drives the plate-area dialog under Robolectric with three areas parsed from JSON by Gson, index
 * 1 passed as the current area, and a listener that collects chosen positions into a list. Before
 * the adapter is read, the grid is measured and laid out and the main looper is idled. The test
 * then checks the item count, which item is marked and what a click reports.
 */
package com.sohu.auto.violation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sohu.auto.violation.entity.LicenseArea;
import com.sohu.auto.violation.ui.widget.LicenseAreaDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LicenseAreaDialogTest {

    @Test
    public void showsAreasMarksCurrentAndReportsChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<LicenseArea> areas = Arrays.asList(new Gson().fromJson(
                "[{shortName:'京',fullName:'北京'},{shortName:'粤',fullName:'广东'},{shortName:'沪',fullName:'上海'}]",
                LicenseArea[].class));
        List<Integer> chosen = new ArrayList<>();
        // The third argument 1 marks 粤, the second area in the list, as the current one; the
        // assertions below expect exactly that item to be selected.
        LicenseAreaDialog dialog = new LicenseAreaDialog(activity, areas, 1);
        dialog.setOnDialogSelectedListener(chosen::add);
        dialog.show();
        GridView grid = dialog.findViewById(R.id.gv_license_area);
        grid.measure(0, 0);
        grid.layout(0, 0, 800, 400);
        // Runs whatever show() and the layout queued on the main looper, so the grid's items are
        // settled before the adapter is read.
        ShadowLooper.idleMainLooper();
        assertEquals(3, grid.getAdapter().getCount());
        TextView second = (TextView) grid.getAdapter().getView(1, null, grid);
        assertEquals("粤", second.getText().toString());
        assertTrue(second.isSelected());
        assertTrue(!((TextView) grid.getAdapter().getView(0, null, grid)).isSelected());
        // The click passes the view of item 1 but position 2, and the listener receives 2. It
        // reports the position argument, not the view's index, so chosen becomes [2].
        grid.performItemClick(second, 2, 2);
        assertEquals(Arrays.asList(2), chosen);
    }
}
