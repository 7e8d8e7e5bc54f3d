package com.sohu.auto.helper.utils;

import android.util.Base64;

/** Base64 of bytes, for header values. */
public class Base64Util {
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
