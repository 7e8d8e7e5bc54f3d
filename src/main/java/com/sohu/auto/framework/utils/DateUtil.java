package com.sohu.auto.framework.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Day arithmetic and week-day names. */
public class DateUtil {

	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/** Whole calendar days from one date to the other (negative when the second is earlier). */
	public static long differDay(Date from, Date to) {
		return Math.round((startOfDay(to) - startOfDay(from)) / (24.0 * 3600 * 1000));
	}

	private static long startOfDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 12);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** The week-day name ("星期一") of a date written "yyyy-MM-dd", "yyyy/MM/dd" or "yyyyMMdd". */
	public static String weekday(String date) throws ParseException {
		String d = date.trim();
		String pattern = d.contains("-") ? "yyyy-MM-dd" : d.contains("/") ? "yyyy/MM/dd" : "yyyyMMdd";
		Date parsed = new SimpleDateFormat(pattern, Locale.CHINA).parse(d);
		Calendar c = Calendar.getInstance();
		c.setTime(parsed);
		return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
