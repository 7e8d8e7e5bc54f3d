/*
 * Each test raises one of the earlier version's small dialogs on a bare host activity, works its
 * controls, and checks what reaches the caller's listener and whether the dialog closed. The
 * report dialog's grid, the car-style picker, the date picker, the self-closing map notice and the
 * hot-spot dialog are covered in turn.
 */
package com.sohu.auto.helper.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.PunishDetail;
import com.sohu.auto.helper.entitys.PunishDetailContent;
import com.sohu.auto.helper.modules.hotregionofviolation.dialog.DialogHotRegion;
import com.sohu.auto.helper.modules.home.dialog.DialogCarStyle;
import com.sohu.auto.helper.modules.home.dialog.MyDatePickerDialog;
import com.sohu.auto.helper.modules.home.view.MyDatePicker;
import com.sohu.auto.helper.modules.home.view.PickerView;
import com.sohu.auto.helper.modules.tucaorecord.dialog.TuCaoReportDialog;
import com.sohu.auto.helper.modules.violateaddress.dialog.MapViewAirViewDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The earlier version's small dialogs do their job when raised. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModulesDialogsTest {

	/**
	 * A plain Activity is enough as host, since the configured application is the plain
	 * Application class.
	 */
	private Activity activity;

	@Before
	public void setUp() {
		// A fresh host for each test, so no dialog's state leaks into the next test.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void reportDialogHandsThePickedReasonToTheCallerAndCloses() {
		TuCaoReportDialog dialog = new TuCaoReportDialog(activity);
		// A one-element array lets the lambda record the position; -1 means no pick was reported.
		final int[] picked = { -1 };
		dialog.setOnItemClickListener((parent, view, position, id) -> picked[0] = position);
		dialog.show();
		GridView grid = (GridView) dialog.findViewById(R.id.grid_view);
		// The grid's fourth reason, at position 3, is the one clicked below.
		assertEquals("色情信息", grid.getAdapter().getItem(3));
		// Clicking position 3 with id 3 and no view goes through the grid's click listener.
		grid.performItemClick(null, 3, 3);
		assertEquals(3, picked[0]);
		// A pick both reports the position and dismisses the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void carStylePickerStartsInTheMiddleAndReportsTheMovedChoice() {
		DialogCarStyle dialog = new DialogCarStyle(activity);
		final String[] chosen = { null };
		dialog.setDialogCarStyleOnOkListener(text -> chosen[0] = text);
		// Five entries; the middle one, index 2, is "c".
		dialog.setStyleStrings(Arrays.asList("a", "b", "c", "d", "e"));
		dialog.show();
		// OK with no move reports the middle entry.
		dialog.findViewById(R.id.okBtn).performClick();
		assertEquals("c", chosen[0]);

		dialog.show();
		PickerView picker = (PickerView) dialog.findViewById(R.id.pickerView);
		// From the middle, a move of 1 reaches "d".
		picker.move(1);
		// A move of 5 would go past the end, so the picker stops at "e", the last of the five.
		picker.move(5); // stays on the last entry
		dialog.findViewById(R.id.okBtn).performClick();
		assertEquals("e", chosen[0]);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void datePickerDialogReportsThePickedDateOnOkOnly() {
		MyDatePickerDialog dialog = new MyDatePickerDialog(activity);
		// All zeros mean that no date was reported.
		final int[] date = new int[3];
		dialog.setDatePickerDialogListener((y, m, d) -> {
			date[0] = y;
			date[1] = m;
			date[2] = d;
		});
		dialog.show();
		((MyDatePicker) dialog.findViewById(R.id.myDatePicker)).updateDate(2015, 4, 9);
		// Cancel closes without calling the listener, so the date stays 0.
		dialog.findViewById(R.id.cancelBtn).performClick();
		assertEquals(0, date[0]);
		dialog.show();
		// After reshowing, the date picked earlier is still set, and OK reports it.
		dialog.findViewById(R.id.okBtn).performClick();
		assertEquals(2015, date[0]);
		// The listener gets the month one-based: the picker's 4 arrives as 5.
		assertEquals(5, date[1]); // May: the month as people count it
		assertEquals(9, date[2]);
	}

	@Test
	public void mapNotificationClosesItselfAfterASecond() throws Exception {
		MapViewAirViewDialog dialog = MapViewAirViewDialog.create(activity);
		dialog.show();
		assertTrue(dialog.isShowing());
		// The wait allows up to 10 s for the one-second close.
		AppTestSupport.waitUntil(() -> !dialog.isShowing(), 10000); // its Timer thread dismisses it
		assertFalse(dialog.isShowing());
	}

	@Test
	public void hotSpotDialogShowsThePlaceItsCountAndWhatWasDoneWrong() {
		PunishDetail detail = new PunishDetail();
		detail.area = "国贸桥下";
		// The count is a string, and the dialog shows it as "共2100次违章".
		detail.count = "2100";
		PunishDetailContent content = new PunishDetailContent();
		content.content = "违法停车";
		content.percent = "25%";
		// One content entry gives the details list exactly one row.
		detail.mPunishDetailContents.add(content);
		// The factory takes the host, the dialog style and the detail to show.
		DialogHotRegion dialog = DialogHotRegion.getDialogHotRegion(activity, R.style.CustomDialog, detail);
		dialog.show();
		assertEquals("国贸桥下", ((TextView) dialog.findViewById(R.id.hot_region_area)).getText().toString());
		assertEquals("共2100次违章", ((TextView) dialog.findViewById(R.id.hot_region_count)).getText().toString());
		assertEquals(1, ((ListView) dialog.findViewById(R.id.hot_region_details)).getAdapter().getCount());
		dialog.findViewById(R.id.hot_region_close).performClick();
		assertFalse(dialog.isShowing());
	}
}
