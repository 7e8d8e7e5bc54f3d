package com.sohu.auto.helper.utils.encrypt;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Plain DES (ECB, no padding) over 8-byte blocks, as the request token of DHAEncrypt needs it:
 * the data is filled up with zero bytes to a whole number of blocks.
 */
public class DES2 {

	/** mode 1 encrypts, 0 decrypts; the key's first 8 bytes are used. */
	public byte[] DesEncrypt(byte[] key, byte[] data, int mode) {
		int len = (data.length + 7) / 8 * 8;
		byte[] buf = new byte[len];
		System.arraycopy(data, 0, buf, 0, data.length);
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
			cipher.init(mode == 1 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
					SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
			return cipher.doFinal(buf);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
