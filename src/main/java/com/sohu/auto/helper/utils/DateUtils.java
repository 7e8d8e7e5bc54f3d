package com.sohu.auto.helper.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Dates (and the network and size helpers the earlier screens call under this name). */
public class DateUtils {

	public static String getCurrentDate(String pattern) {
		return ToolUtil.getCurrentDate(pattern);
	}

	public static String currentDate(String pattern) {
		return getCurrentDate(pattern);
	}

	public static String format(String pattern) {
		return getCurrentDate(pattern);
	}

	public static String formatDate(String pattern) {
		return getCurrentDate(pattern);
	}

	public static String getTomorrowDate(String pattern) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	/** The time in milliseconds, 0 when the text doesn't fit the pattern. */
	public static long getDateMillis(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(date).getTime();
		} catch (ParseException | NullPointerException e) {
			return 0;
		}
	}

	/** -1, 0 or 1 as the first "yyyy-MM-dd" date is before, on or after the second. */
	public static int compareDate(String date1, String date2) {
		return ToolUtil.compareDate(date1, date2);
	}

	public static int compareDates(String date1, String date2) {
		return compareDate(date1, date2);
	}

	public static boolean isEmpty(String str) {
		return StringUtils.isEmpty(str);
	}

	public static boolean isNumeric(String str) {
		return ToolUtil.isDigit(str);
	}

	public static int dipToPx(Context context, float dip) {
		return ToolUtil.dipToPx(context, dip);
	}

	public static int toPixels(Context context, float dip) {
		return ToolUtil.dipToPx(context, dip);
	}

	/** -1 without a connection, 1 on Wi-Fi, 0 on another connection. */
	public static int getNetworkType(Context context) {
		int type = ToolUtil.netWorkStatus(context);
		if (type == -1) {
			return -1;
		}
		return type == android.net.ConnectivityManager.TYPE_WIFI ? 1 : 0;
	}

	public static int getNetworkState(Context context) {
		return getNetworkType(context);
	}

	public static int checkNetwork(Context context) {
		return getNetworkType(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		return getNetworkType(context) != -1;
	}

	public static Object deepCopy(Object object) {
		return ToolUtil.deepClone(object);
	}
}
