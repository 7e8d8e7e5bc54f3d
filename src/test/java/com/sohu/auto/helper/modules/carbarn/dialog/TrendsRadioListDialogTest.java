/*
 * Builds the dialog through its chained setters on a bare Activity, shows it, and drives it twice:
 * once by a list item click, once by the cancel button. It must be shown again between the two
 * because the pick leaves it closed. One-element arrays carry what the listeners saw out of the
 * lambdas, which can only capture effectively final locals.
 */
package com.sohu.auto.helper.modules.carbarn.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.auto.helper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The garage's single-choice list: a pick reaches the caller's listener and closes it, as does cancel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrendsRadioListDialogTest {

	@Test
	public void pickOrCancelReachesTheCallerAndCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final String[] picked = { null };
		final boolean[] cancelled = { false };
		TrendsRadioListDialog dialog = TrendsRadioListDialog.getTrendsRadioListActivity(activity, R.style.CustomDialog)
				.setTitle("车辆类型").setContentDialog(new String[] { "小型汽车", "大型汽车" })
				.setListListener((parent, view, position, id) -> picked[0] = (String) parent.getItemAtPosition(position))
				.setCancelButton(v -> cancelled[0] = true);
		dialog.show();
		assertEquals("车辆类型", ((TextView) dialog.findViewById(R.id.titleTextView)).getText().toString());
		ListView list = (ListView) dialog.findViewById(R.id.listView);
		// The click uses the adapter's own view for position 1. The listener reads the item back
		// through parent.getItemAtPosition, so picked[0] holds the second string given to
		// setContentDialog.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("大型汽车", picked[0]);
		assertFalse(dialog.isShowing());

		// Shown again because the item click above closed it; the cancel button must close it too.
		dialog.show();
		dialog.findViewById(R.id.cancelButton).performClick();
		assertTrue(cancelled[0]);
		assertFalse(dialog.isShowing());
	}
}
