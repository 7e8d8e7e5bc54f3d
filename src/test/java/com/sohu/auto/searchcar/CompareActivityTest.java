/*
 * Seeds the compare-trim store with nine 雅阁 trims, ids 1001 to 1009, and opens CompareActivity on
 * them. It checks that the list shows all nine while the start button counts eight selected. It
 * then finds the one unselected row and checks that selecting it is refused with a toast while the
 * DAO still counts 8. Deleting a selected row must leave eight rows, a count of seven and the
 * empty view hidden. The DAO singleton and the activity read the same stored rows, so the
 * assertions check both.
 */
package com.sohu.auto.searchcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.auto.searchcar.db.CarCompareDBDao;
import com.sohu.auto.searchcar.entity.CarCompareTrimItem;
import com.sohu.auto.searchcar.ui.activity.CompareActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** 车款对比 (/searchCar/carTrimCompare): lists the trims added, selects up to 8, deletes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.sohu.auto.helper.TestAutoApp.class)
public class CompareActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // before the app starts, so it talks to the local server
        SearchCarServer.get();
    }

    @Test
    public void listsSelectsAndDeletesComparedTrims() {
        CarCompareDBDao dao = CarCompareDBDao.getInstance(RuntimeEnvironment.getApplication());
        // Clearing the stored trims first makes the counts below exact.
        dao.deleteAllTrim();
        // Nine trims are one more than the eight that can be selected, so exactly one ends up
        // unselected.
        for (int i = 1; i <= 9; i++) {
            CarCompareTrimItem item = new CarCompareTrimItem();
            item.trimId = String.valueOf(1000 + i);
            item.trimName = "款" + i;
            item.modelName = "雅阁";
            dao.addNewTrim(item);
        }
        ActivityController<CompareActivity> controller = Robolectric.buildActivity(CompareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CompareActivity.class));
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        CompareActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(com.sohu.auto.searchcar.R.id.lv_compare_trims);
        TextView start = activity.findViewById(com.sohu.auto.searchcar.R.id.tv_compare_start);
        assertEquals(9, list.getAdapter().getCount());
        // The button counts selected trims, not listed ones: 9 are listed but it shows 8.
        assertEquals("开始对比（8）", start.getText().toString());

        // the unselected ninth trim can't be selected while 8 are
        int ninth = -1;
        // The loop keeps the last index whose isSelect is 0, and with exactly one unselected trim
        // that is its position.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((CarCompareTrimItem) list.getAdapter().getItem(i)).isSelect == 0) {
                ninth = i;
            }
        }
        // getView with a null convertView builds a fresh row for that position, so its checkbox
        // can be clicked without laying out the ListView.
        CheckBox box = list.getAdapter().getView(ninth, null, list).findViewById(com.sohu.auto.searchcar.R.id.cb_compare_select);
        box.performClick();
        assertEquals("最多选择8个车款", ShadowToast.getTextOfLatestToast());
        // The selected count is still 8, so the refusal happened before anything was stored.
        assertEquals(Integer.valueOf(8), dao.getSelectedCount());

        // deleting a selected trim frees a place
        list.getAdapter().getView(ninth == 0 ? 1 : 0, null, list).findViewById(com.sohu.auto.searchcar.R.id.tv_compare_delete).performClick();
        // The deleted row is index 0, or 1 when the unselected trim is at 0, so a selected trim is
        // always the one removed.
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("开始对比（7）", start.getText().toString());
        assertFalse(dao.getCompareCarList().isEmpty());
        // Rows remain, so the empty-state view must not be VISIBLE.
        assertTrue(activity.findViewById(com.sohu.auto.searchcar.R.id.tv_compare_empty).getVisibility() != android.view.View.VISIBLE);
    }
}
