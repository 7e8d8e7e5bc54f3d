package com.sohu.auto.helper.utils;

import com.sohu.auto.helper.entitys.Peccancy;

import java.security.MessageDigest;

/**
 * The key that ties a violation to its payment order: the MD5 (hex) of the plate, the time, the
 * place and the violation code, joined by "|" (null parts as "").
 */
public class FastPayMD5 {

	public static String getMD5KEY(Peccancy peccancy, String carNum) {
		String text = nz(carNum) + "|" + nz(peccancy.datestr) + "|" + nz(peccancy.area) + "|"
				+ nz(peccancy.breakrulesCode);
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}
}
