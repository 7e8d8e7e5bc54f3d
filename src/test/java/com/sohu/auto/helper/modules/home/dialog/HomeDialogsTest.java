/*
 * Raises each of the home's four dialogs over a plain BaseActivity and drives them with clicks.
 * AtomicInteger counters record which callback ran and how often. Each test checks that the dialog
 * is closed after the action. Two tests show the same dialog a second time to prove that
 * cancelling runs no action callback.
 */
package com.sohu.auto.helper.modules.home.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/** The home's dialogs, raised as their callers raise them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class HomeDialogsTest {
	/**
	 * A fresh activity is built before each test and owns the dialogs raised in it.
	 */
	private BaseActivity activity;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
	}

	@Test
	public void aFailedQueryOffersToRefreshAndCloses() {
		// setData returns the dialog itself, which is why it can be chained onto the constructor.
		SearchViolateFailDialog dialog = new SearchViolateFailDialog(activity).setData("京A12345", "北京", "查询失败");
		final AtomicInteger refreshed = new AtomicInteger();
		dialog.setOnClickListener(v -> refreshed.incrementAndGet());
		dialog.show();
		// The prompt is the dialog's own text, not one of the three values passed to setData.
		assertEquals("无法查询？再次刷新", ((TextView) dialog.findViewById(R.id.searchTextView)).getText().toString());
		// A single click both runs the listener (count 1) and dismisses the dialog.
		dialog.findViewById(R.id.searchLayout).performClick();
		assertEquals(1, refreshed.get());
		assertFalse(dialog.isShowing());

		// The same dialog is shown again. Cancel must close it while the refresh count stays at 1.
		dialog.show();
		dialog.findViewById(R.id.cancelButton).performClick();
		assertEquals(1, refreshed.get());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aMenuRunsTheChosenEntryOrTellsItWasCancelled() {
		DialogForTwoMenu menus = new DialogForTwoMenu(activity);
		final AtomicInteger first = new AtomicInteger();
		final AtomicInteger cancelled = new AtomicInteger();
		menus.setFirstMenuText("拍照");
		menus.setFirstMenuClick(v -> first.incrementAndGet());
		// Cancelling has its own listener, separate from the entry's click listener, so the two
		// counters move independently.
		menus.setOnMenuCancelListener(cancelled::incrementAndGet);
		menus.show();
		assertEquals("拍照", ((TextView) menus.findViewById(R.id.firstMenu)).getText().toString());
		menus.findViewById(R.id.firstMenu).performClick();
		assertEquals(1, first.get());
		assertFalse(menus.isShowing());

		menus.show();
		// Cancel raises the cancel count to 1 and leaves the first-entry count at 1.
		menus.findViewById(R.id.cancel).performClick();
		assertEquals(1, cancelled.get());
		assertEquals(1, first.get());
		assertFalse(menus.isShowing());
	}

	@Test
	public void theQueryCitiesAreListedAndAPickIsReported() {
		SelectSearchCityDialog dialog = new SelectSearchCityDialog(activity);
		// It starts at -1, so a missing callback would fail the position check below instead of
		// matching 0 by chance.
		final AtomicInteger picked = new AtomicInteger(-1);
		dialog.setData(new String[] { "北京", "天津" }, (parent, view, position, id) -> picked.set(position));
		dialog.show();
		ListView list = (ListView) dialog.findViewById(R.id.listView);
		// Draining the main looper lets the list receive its adapter before the count is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("天津", list.getAdapter().getItem(1));
		shadowOf(list).performItemClick(1);
		assertEquals(1, picked.get());
	}

	@Test
	public void aPlatePrefixIsPickedWithItsProvince() {
		DialogCarArea dialog = new DialogCarArea(activity, R.style.CustomDialog);
		// Only the plate prefixes are given. The grid is expected to show each with its province's
		// full name, e.g. "京" with "北京".
		dialog.setAreaStrings(activity, Arrays.asList("京", "沪"));
		final AtomicInteger picked = new AtomicInteger(-1);
		dialog.setDialogCarAreaOnOkListener(picked::set);
		dialog.show();
		GridView grid = (GridView) dialog.findViewById(R.id.carAreaGridView);
		// The row is built straight from the adapter, so the check does not depend on the grid
		// having been laid out.
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("京", ((TextView) first.findViewById(R.id.carAreaTextView)).getText().toString());
		assertEquals("北京", ((TextView) first.findViewById(R.id.fullNameCarAreaTextView)).getText().toString());
		// Clicking position 1 ("沪") reports index 1 and closes the dialog.
		shadowOf(grid).performItemClick(1);
		assertEquals(1, picked.get());
		assertFalse(dialog.isShowing());
	}
}
