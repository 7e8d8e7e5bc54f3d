package com.sohu.auto.framework.utils;

import android.util.Base64;

/** Base64 of text, as the Basic authorization header needs it. */
public class CodeUtil {

	public static String encode(String text) {
		return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
	}
}
