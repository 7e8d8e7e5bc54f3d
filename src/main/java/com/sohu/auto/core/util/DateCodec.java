package com.sohu.auto.core.util;

import com.sohu.auto.framework.utils.DateUtil;

import java.text.ParseException;

/**
 * The week-day names the older screens key the day's restrictions by: each method gives the name
 * ("星期一") of a date written "yyyy-MM-dd" (a trailing space is allowed), through
 * {@link DateUtil#weekday(String)}.
 */
public class DateCodec {

	public static String dayCode(String date) throws ParseException {
		return DateUtil.weekday(date);
	}

	public static String format(String date) throws ParseException {
		return DateUtil.weekday(date);
	}

	public static String getDayName(String date) throws ParseException {
		return DateUtil.weekday(date);
	}
}
