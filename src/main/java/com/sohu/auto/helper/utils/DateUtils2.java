/*
 * Parses date text into epoch milliseconds.
 */
package com.sohu.auto.helper.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期文字与毫秒时间的转换。
 */
public class DateUtils2 {

	/** 按 pattern 解析出毫秒时间；为空或解析不了时为 0 */
	public static long parseTime(String time, String pattern) {
		// Null or empty text, and text that doesn't match the pattern, both give 0.
		if (time == null || time.length() == 0) {
			return 0;
		}
		try {
			// Locale.CHINA fixes how names such as months are read, whatever the device locale.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
