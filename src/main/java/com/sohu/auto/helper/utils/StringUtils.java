package com.sohu.auto.helper.utils;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Text checks of the earlier version. */
public class StringUtils {

	/** Null, empty or only blanks. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/** Empty, or the text "null" (as a null field reads when joined to a string). */
	public static boolean isNull(String str) {
		return isEmpty(str) || "null".equalsIgnoreCase(str.trim());
	}

	/** Equal texts, where null and "" count as the same. */
	public static boolean isEqual(String a, String b) {
		return (a == null ? "" : a).equals(b == null ? "" : b);
	}

	public static boolean strIsEqual(String a, String b) {
		return isEqual(a, b);
	}

	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** A company (invoice title) or person name: 2 to 50 Chinese letters, letters, digits, brackets. */
	public static boolean isValidCompanyName(String name) {
		return name != null && name.trim().matches("[\\u4e00-\\u9fa5A-Za-z0-9()（）·\\s]{2,50}");
	}

	/** The text of a file in assets, "" when it can't be read. */
	public static String getFromAssets(Resources resources, String fileName) {
		try (InputStream in = resources.getAssets().open(fileName)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("utf-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** The picture URL asking for the given size: "_WxH" before the extension in place of any size there. */
	public static String resizePicsOfCarDetailPics(String url, int width, int height) {
		if (isEmpty(url)) {
			return url;
		}
		int dot = url.lastIndexOf('.');
		if (dot < 0 || dot < url.lastIndexOf('/')) {
			return url;
		}
		String base = url.substring(0, dot).replaceAll("_\\d+x\\d+$", "");
		return base + "_" + width + "x" + height + url.substring(dot);
	}
}
