/*
 * Checks CarInsuranceTool against the current clock, so each expected value is derived from
 * Calendar.getInstance() rather than fixed. A set month later than now is counted in months, and
 * its trigger is the first of that month at hour 8. The month just before now counts 11 months,
 * whatever year the date string carries. The current month counts the days left, and its trigger
 * falls next year.
 */
package com.sohu.auto.helper.modules.carinsurancetool;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

/** The insurance reminder rules: month count, day count in the set month, next trigger. */
public class CarInsuranceToolTest {

	/**
	 * Builds the tool's date string "year-month-15" for the month offset from now. One is added
	 * because Calendar.MONTH is zero-based, and the month is not zero-padded: for month index 2 it
	 * writes "-3-15".
	 */
	private static String month(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, offset);
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-15";
	}

	@Test
	public void laterMonthCountsMonthsAndTriggersOnItsFirstDay() throws Exception {
		Calendar now = Calendar.getInstance();
		int current = now.get(Calendar.MONTH) + 1;
		// A month later in the calendar year than now; in December use January (wraps to next year).
		int set = current == 12 ? 1 : current + 1;
		CarInsuranceTool tool = new CarInsuranceTool(now.get(Calendar.YEAR) + "-" + set + "-20");
		assertEquals(1, tool.getCountMonthOrDay());
		assertEquals("month", tool.getCountType());
		Calendar trigger = tool.getTriggerTime();
		// Calendar.MONTH is zero-based, so a set month of 5 shows as 4 here.
		assertEquals(set - 1, trigger.get(Calendar.MONTH));
		assertEquals(1, trigger.get(Calendar.DAY_OF_MONTH));
		assertEquals(8, trigger.get(Calendar.HOUR_OF_DAY));
		assertEquals(now.get(Calendar.YEAR) + (current == 12 ? 1 : 0), trigger.get(Calendar.YEAR));
	}

	@Test
	public void previousMonthIsElevenMonthsAwayWhateverTheYearWritten() throws Exception {
		Calendar now = Calendar.getInstance();
		int current = now.get(Calendar.MONTH) + 1;
		int previous = current == 1 ? 12 : current - 1;
		// A month one behind now lies 11 months ahead. For example, set month 4 read in month 5
		// gives 11, and the year 2001 in the string does not change that.
		CarInsuranceTool tool = new CarInsuranceTool("2001-" + previous + "-03");
		assertEquals(11, tool.getCountMonthOrDay());
		// In January, December still lies ahead in this year.
		assertEquals(now.get(Calendar.YEAR) + (current == 1 ? 0 : 1), tool.getTriggerTime().get(Calendar.YEAR));
	}

	@Test
	public void sameMonthCountsDaysLeftAndTriggersNextYear() throws Exception {
		Calendar now = Calendar.getInstance();
		CarInsuranceTool tool = new CarInsuranceTool(month(0));
		// Expected days = days in this month minus today. For example, in a 31-day month on the
		// 20th it is 11; the 15 written by month(0) plays no part.
		assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH) - now.get(Calendar.DAY_OF_MONTH),
				tool.getCountMonthOrDay());
		assertEquals("day", tool.getCountType());
		assertEquals(now.get(Calendar.YEAR) + 1, tool.getTriggerTime().get(Calendar.YEAR));
	}
}
