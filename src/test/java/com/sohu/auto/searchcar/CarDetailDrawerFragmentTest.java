/*
 * Drives CarDetailDrawerFragment inside a HostActivity and records what it reports through a
 * DrawerListener in two fields. updateWithNewData fills the drawer with a title, groups of items
 * and the checked positions. Tapping a row reports the choice as a map from group to item indexes,
 * and the close text reports a cancel. The second test checks that tapping an already checked item
 * reports nothing, and that a load with no data shows the no-network view with its retry hidden
 * while the old rows stay.
 */
package com.sohu.auto.searchcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.auto.searchcar.others.DrawerListener;
import com.sohu.auto.searchcar.ui.fragment.CarDetailDrawerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/** The car detail's filter drawer, as a screen holding it fills it: a tapped item is handed back as the choice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.sohu.auto.helper.TestAutoApp.class)
public class CarDetailDrawerFragmentTest {

    /**
     * The last selection the drawer reported; it stays null until onSelectComplete is called.
     */
    private LinkedHashMap<String, List<Integer>> mChosen;
    private boolean mCancelled;

    private CarDetailDrawerFragment open() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        CarDetailDrawerFragment drawer = new CarDetailDrawerFragment();
        // commitNow creates the view at once, so getView() works right after open().
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, drawer).commitNow();
        drawer.setListener(new DrawerListener() {
            @Override public void onSelectCancel() { mCancelled = true; }
            @Override public void onSelectComplete(LinkedHashMap<String, List<Integer>> selectInfo) { mChosen = selectInfo; }
            @Override public void onDrawerCall(int mode, String title, LinkedHashMap<String, List<String>> itemsMap,
                                               LinkedHashMap<String, List<Integer>> selectInfo, int selectMin, int selectMax, boolean isMulti) { }
        });
        return drawer;
    }

    /**
     * Two groups with 3 + 2 items, giving 5 rows in the wrapped list.
     */
    private static LinkedHashMap<String, List<String>> trims() {
        LinkedHashMap<String, List<String>> content = new LinkedHashMap<>();
        content.put("2026款", Arrays.asList("舒适型", "豪华型", "运动型"));
        content.put("2025款", Arrays.asList("进取型", "时尚型"));
        return content;
    }

    @Test
    public void aTappedTrimIsTheChoiceAndCloseCancels() {
        CarDetailDrawerFragment drawer = open();
        View view = drawer.getView();
        LinkedHashMap<String, List<Integer>> checked = new LinkedHashMap<>();
        // Item 0 of 2026款 starts out checked.
        checked.put("2026款", Arrays.asList(0));
        drawer.updateWithNewData("选择车款", trims(), checked,
                ContextCompat.getColor(view.getContext(), R.color.cB1), ContextCompat.getColor(view.getContext(), R.color.cG1), true);
        assertEquals("选择车款", ((TextView) view.findViewById(R.id.textview_drawer_car_detail_activity_title)).getText().toString());
        ListView rows = ((ExpandableStickyListHeadersListView) view.findViewById(R.id.stickyheaderlistview_drawer_car_detail_activity)).getWrappedList();
        assertEquals(5, rows.getAdapter().getCount());
        assertEquals(View.GONE, view.findViewById(R.id.emptyLl).getVisibility());

        // 2025款 时尚型
        rows.performItemClick(null, 4, 4);
        // The choice holds only the tapped item, not the item checked at the start.
        assertEquals("{2025款=[1]}", mChosen.toString());

        view.findViewById(R.id.textview_drawer_car_detail_activity_close).performClick();
        assertTrue(mCancelled);
    }

    @Test
    public void inMultipleColoursACheckedItemIsNotChosenAgainAndAFailedLoadOffersNoRetry() {
        CarDetailDrawerFragment drawer = open();
        View view = drawer.getView();
        LinkedHashMap<String, List<Integer>> checked = new LinkedHashMap<>();
        // Item 2 of 2026款 is checked, and flat position 2 below is that same item, so no choice is
        // reported.
        checked.put("2026款", Arrays.asList(2));
        drawer.updateWithNewData("选择车款", trims(), checked,
                ContextCompat.getColor(view.getContext(), R.color.cG3), ContextCompat.getColor(view.getContext(), R.color.cG1), true);
        ListView rows = ((ExpandableStickyListHeadersListView) view.findViewById(R.id.stickyheaderlistview_drawer_car_detail_activity)).getWrappedList();
        rows.performItemClick(null, 2, 2);
        assertNull(mChosen);

        // Null items with a failed flag show the no-network view; the list keeps the 5 rows it
        // had.
        drawer.updateWithNewData("选择车款", null, null, 0, 0, false);
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_common_not_network).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tv_common_not_network_retry).getVisibility());
        assertEquals(5, rows.getAdapter().getCount());
    }
}
