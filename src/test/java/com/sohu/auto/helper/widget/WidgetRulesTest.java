/*
 * Checks four standalone helpers: the insurance month/day countdown, the counting text view, the
 * name and plate checks, and the wrapping row of selected cities. The insurance case derives its
 * expected values from the current date, and the ticker case from main looper time advanced by
 * hand. The view cases build their widgets in a live activity and measure or lay them out
 * directly.
 */
package com.sohu.auto.helper.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.helper.utils.CarInsuranceTool;
import com.sohu.auto.helper.utils.PhoneValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WidgetRulesTest {

	@Test
	public void insuranceCountsMonthsAheadWrappingTheYearAndDaysInItsOwnMonth() {
		Calendar now = Calendar.getInstance();
		// Calendar months count from 0, so adding 1 gives 1 to 12 to match the month written after
		// the year.
		int month = now.get(Calendar.MONTH) + 1;
		// For month 1 this gives (1 + 10) % 12 + 1 = 12, and for month 3 it gives 2, so January
		// wraps back to December.
		int last = (month + 10) % 12 + 1; // the month before this one

		CarInsuranceTool before = CarInsuranceTool.getCarInsuranceTool("2010-" + last);
		// A date in the month just past is 11 months ahead, counted in months.
		assertEquals(11, before.getCountMonthOrDay());
		assertEquals("month", before.getCountType());

		CarInsuranceTool same = CarInsuranceTool.getCarInsuranceTool("2010-" + month);
		// A date in the current month falls back to days left: on the 10th of a 31-day month, 31 -
		// 10 = 21.
		assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH) - now.get(Calendar.DAY_OF_MONTH),
				same.getCountMonthOrDay());
		assertEquals("day", same.getCountType());
	}

	@Test
	public void tickerCountsUpStepByStepAndDropsCallsWhileCounting() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TickerTextView ticker = new TickerTextView(activity);
		// The assertions expect one unit per step: 11 after 60 ms, 13 by 560 ms.
		ticker.setBaseNum(10);
		ticker.addNum(3, 50);
		// Issued while the first count runs and expected to be dropped; if honoured, the text
		// would keep climbing past 13.
		ticker.addNum(100, 50);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
		assertEquals("11", ticker.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("13", ticker.getText().toString());
	}

	@Test
	public void profileChecksRefuseBadNamesAndPlatesWithAReason() {
		// One buffer is shared by all four checks, so the last assertion only shows that the plate
		// refusal added its reason somewhere in it.
		StringBuffer error = new StringBuffer();
		assertTrue(PhoneValidator.checkName("张三", error));
		assertTrue(PhoneValidator.checkPlate("京A12345", error));
		assertFalse(PhoneValidator.checkName("张", error));
		// A one-character name is refused, as is a plate without its leading region character.
		assertFalse(PhoneValidator.checkPlate("A12345", error));
		assertTrue(error.toString().contains("车牌号格式不正确"));
	}

	@Test
	public void selectedCitiesWrapOntoANewRowAndHideWhenEmpty() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SelectedCityGroupView group = new SelectedCityGroupView(activity);
		// Three 200-pixel children in a 480-pixel row: the first two take 400 and fit, the third
		// would reach 600 and so starts a new row at left 0.
		for (int i = 0; i < 3; i++) {
			TextView city = new TextView(activity);
			city.setWidth(200);
			group.addItemView(city);
		}
		group.changeNotify();
		// An UNSPECIFIED height lets the group report the height its rows need, which layout then
		// uses.
		group.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		group.layout(0, 0, 480, group.getMeasuredHeight());
		assertEquals(group.getChildAt(0).getTop(), group.getChildAt(1).getTop());
		assertTrue(group.getChildAt(2).getTop() > group.getChildAt(1).getTop());
		assertEquals(0, group.getChildAt(2).getLeft());

		group.removeAllViews();
		// Called again after removal, where an empty group is expected to hide itself.
		group.changeNotify();
		assertEquals(View.GONE, group.getVisibility());
	}
}
