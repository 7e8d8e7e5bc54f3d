package com.sohu.auto.helper.modules.annualinspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sohu.auto.helper.utils.AnnInsArithmetic;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

/**
 * The annual inspection rules behind the reminder screens (AnnInsSettingActivity's vehicle type
 * codes 0-4 are the rule flags): the due dates of each vehicle type, the next reminder and the
 * count-down shown on the cards.
 */
public class InspectionScheduleTest {

	private final AnnInsArithmetic rules = new AnnInsArithmetic();

	@Test
	public void smallPrivateCarsAreFreeForSixYearsThenYearlyThenHalfYearly() throws Exception {
		List<String> dates = rules.getAnnInsDateList(2, "2010-03");
		assertEquals("2012-03", dates.get(0));
		assertEquals("2014-03", dates.get(1));
		assertEquals("2016-03", dates.get(2));
		assertEquals("2017-03", dates.get(3)); // yearly from the sixth year
		assertEquals("2025-03", dates.get(11)); // fifteenth year
		assertEquals("2025-09", dates.get(12)); // then every six months
		assertEquals(82, dates.size());
	}

	@Test
	public void passengerTransportIsYearlyForFiveYearsThenHalfYearly() throws Exception {
		List<String> dates = rules.getAnnInsDateList(0, "2010-03");
		assertEquals("2011-03", dates.get(0));
		assertEquals("2015-03", dates.get(4));
		assertEquals("2015-09", dates.get(5));
		assertEquals(0, rules.getAnnInsDateList(9, "2010-03").size());
	}

	@Test
	public void reminderIsTodayInTheDueMonthAndTheFirstOfALaterOne() {
		SimpleDateFormat month = new SimpleDateFormat("yyyy-MM");
		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -1);
		// yearly rule, checked a year ago this month: due this month, reminded today at 8:00
		Calendar due = rules.getCarCheckCalendar(month.format(lastYear.getTime()), 4, false, false);
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.DAY_OF_YEAR), due.get(Calendar.DAY_OF_YEAR));
		assertEquals(8, due.get(Calendar.HOUR_OF_DAY));

		// checked a year ago next month: reminded on the first of next month
		lastYear.add(Calendar.MONTH, 1);
		Calendar next = rules.getCarCheckCalendar(month.format(lastYear.getTime()), 4, false, false);
		Calendar expected = Calendar.getInstance();
		expected.add(Calendar.MONTH, 1);
		assertEquals(expected.get(Calendar.YEAR), next.get(Calendar.YEAR));
		assertEquals(expected.get(Calendar.MONTH), next.get(Calendar.MONTH));
		assertEquals(1, next.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void noReminderWhenEveryDueDateIsLongPast() {
		assertNull(rules.getCarCheckCalendar("1950-01", 3, false, false));
	}

	@Test
	public void countDownIsInMonthsUnlessDueToday() {
		assertEquals(27, rules.countDown2("2017-06-10", "2015-03-02"));
		assertEquals(1, rules.getCountUnit());
		assertEquals(20, rules.countDown2("2015-06-10", "2015-06-10")); // days left in June
		assertEquals(0, rules.getCountUnit());
		assertEquals(9, rules.countDown("2015-06-10", "2015-06-01"));
	}
}
