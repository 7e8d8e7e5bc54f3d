package com.sohu.auto.base.widget.imagespickers.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time formatting of the image-picker widgets (the order detail shows its order time with it). */
public class TimeUtils {

    /** A time in milliseconds as yyyy-MM-dd HH:mm:ss. */
    public static String formatFullDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }
}
