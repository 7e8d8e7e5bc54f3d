package com.sohu.auto.helpernew.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSMessageUtil {

    /** The first run of exactly length digits in a message, or null. */
    public static String getSMSCode(String message, int length) {
        if (message == null) {
            return null;
        }
        Matcher m = Pattern.compile("(?<![0-9])([0-9]{" + length + "})(?![0-9])").matcher(message);
        return m.find() ? m.group(1) : null;
    }
}
