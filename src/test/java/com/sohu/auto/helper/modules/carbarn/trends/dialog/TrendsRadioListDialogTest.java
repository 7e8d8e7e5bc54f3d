/*
 * Covers both layouts of the trends chooser, selected by the factory's third argument. With false,
 * it shows a ListView under R.id.listView. With true, it shows a GridView under
 * R.id.carAreaGridView whose adapter keeps the given strings in order. Either way the listener
 * receives the clicked position and the dialog closes. One int array is shared by both listeners
 * to record the last position picked.
 */
package com.sohu.auto.helper.modules.carbarn.trends.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.sohu.auto.helper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The trends chooser as a list or, for speed dial, as a grid of plate prefixes: a pick reaches the caller and closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrendsRadioListDialogTest {

	@Test
	public void listAndGridHandThePickToTheCaller() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Starts at -1 so a listener that never fires cannot pass as a pick of position 0.
		final int[] picked = { -1 };
		TrendsRadioListDialog list = TrendsRadioListDialog.getTrendsRadioListActivity(activity, R.style.CustomDialog, false)
				.setContentDialog(Arrays.asList("一周", "一月")).setListListener((p, v, position, id) -> picked[0] = position);
		list.show();
		ListView lv = (ListView) list.findViewById(R.id.listView);
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		assertEquals(1, picked[0]);
		assertFalse(list.isShowing());

		TrendsRadioListDialog grid = TrendsRadioListDialog.getTrendsRadioListActivity(activity, R.style.CustomDialog, true)
				.setContentDialog(new String[] { "京", "津", "沪" }).setListListener((p, v, position, id) -> picked[0] = position);
		grid.show();
		GridView gv = (GridView) grid.findViewById(R.id.carAreaGridView);
		// Item 2 of the grid adapter is the third string given, so items keep their input order.
		assertEquals("沪", gv.getAdapter().getItem(2));
		gv.performItemClick(gv.getAdapter().getView(2, null, gv), 2, 2);
		assertEquals(2, picked[0]);
		assertFalse(grid.isShowing());

		// Reopened to check that tapping layout_edit also closes the grid, without going through
		// the listener.
		grid.show();
		grid.findViewById(R.id.layout_edit).performClick();
		assertFalse(grid.isShowing());
	}
}
