package com.sohu.auto.base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String formatFullDate(long time) {
        return formatDate(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * When a news item was published, as its list shows it: 刚刚 (under a minute), N分钟前, N小时前
     * (today), 昨天 HH:mm, MM-dd (this year), else yyyy-MM-dd.
     */
    public static String getNewsShowTime(long time) {
        long now = System.currentTimeMillis();
        long diff = now - time;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        long todayStart = startOfDay(now);
        if (time >= todayStart) {
            return diff / HOUR + "小时前";
        }
        if (time >= todayStart - DAY) {
            return "昨天 " + formatDate(time, "HH:mm");
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return formatDate(time, "MM-dd");
        }
        return formatDate(time, "yyyy-MM-dd");
    }

    public static String getNewsShowTime(Long time) {
        return time == null ? "" : getNewsShowTime(time.longValue());
    }

    /** Seconds as mm:ss, or h:mm:ss from an hour on. */
    public static String formatVideoDuration(int seconds) {
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    public static boolean isDuringTime(long start, long end, long time) {
        return time >= start && time <= end;
    }

    /** Whether time lies before the start of today. */
    public static boolean beforeToday(long time) {
        return time < startOfDay(System.currentTimeMillis());
    }

    /** Whether a new day has begun since time (so a daily task may run again). */
    public static boolean isTomorrow(long time) {
        return beforeToday(time);
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
