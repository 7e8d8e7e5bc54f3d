package com.sohu.auto.framework.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** DES encryption of saved settings: text to Base64 and back, with a key of at least 8 bytes. */
public class DESUtil {

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] k = key.getBytes("utf-8");
		if (k.length < 8) {
			byte[] padded = new byte[8];
			System.arraycopy(k, 0, padded, 0, k.length);
			k = padded;
		}
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)));
		return cipher;
	}

	public static String encryption(String text, String key) {
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("utf-8")),
					Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return text;
		}
	}

	/** The plain text; "" when the text was not encrypted with this key. */
	public static String decrypt(String text, String key) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP)),
					"utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
