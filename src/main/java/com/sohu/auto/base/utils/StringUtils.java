package com.sohu.auto.base.utils;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** Empty, blank or the text "null". */
    public static boolean isNull(String s) {
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }

    /** Equal texts, where null and "" count as the same. */
    public static boolean isEqual(String a, String b) {
        return (isEmpty(a) && isEmpty(b)) || (a != null && a.equals(b));
    }

    public static boolean strIsEqual(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** A company name: letters (any script), digits, spaces and brackets, 2 to 50 of them. */
    public static boolean isValidCompanyName(String name) {
        return name != null && name.trim().matches("[\\p{L}\\d\\s()（）]{2,50}");
    }

    /**
     * The picture of a car detail at width x height: the size part of the file name
     * (name_WxH.ext) is replaced, or added when there is none.
     */
    public static String resizePicsOfCarDetailPics(String url, int width, int height) {
        if (isEmpty(url)) {
            return url;
        }
        int dot = url.lastIndexOf('.');
        int slash = url.lastIndexOf('/');
        if (dot <= slash) {
            return url;
        }
        String name = url.substring(0, dot).replaceAll("_\\d+x\\d+$", "");
        return name + "_" + width + "x" + height + url.substring(dot);
    }

    public static String getFromAssets(Resources resources, String fileName) {
        try (InputStream in = resources.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
