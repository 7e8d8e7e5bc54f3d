package com.sohu.auto.helper.model;

import com.sohu.auto.helper.base.AppState;

import java.io.Serializable;

/**
 * One day of a city's restriction calendar, under the names the home cards read: the date
 * ("yyyy-MM-dd"), its week-day name (dayName, timeSlot), the plate numbers restricted
 * (limitNumbers, restriction, "1|6") and the rule (rule, state; "" when nothing is restricted).
 */
public class CalendarEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	public String date;
	public String dayName;
	public String timeSlot;
	public String limitNumbers;
	public String restriction;
	public String rule;
	public String state;

	public CalendarEntry(AppState.DayLimit day) {
		date = day.date;
		dayName = day.dayCode;
		timeSlot = day.dayCode;
		limitNumbers = day.numbers;
		restriction = day.numbers;
		rule = day.rule;
		state = day.rule;
	}
}
