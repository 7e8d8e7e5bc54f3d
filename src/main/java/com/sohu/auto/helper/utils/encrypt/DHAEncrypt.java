/*
 * Builds and checks a timestamped token. G_Encrypt pads the data to at least 32 bytes, enciphers
 * it with DES2 under a key derived from the date and time, and spreads the eight key bytes through
 * the output at positions set by the minute and second. G_Decrypt reverses this: it recovers the
 * second and minute from the two leading bytes, reads the key bytes, rejects times more than half
 * an hour from now, removes the key bytes, deciphers the rest and matches its start against three
 * client names. The one-argument G_Encrypt stamps the current time in the "Hongkong" zone, the
 * zone G_Decrypt checks in.
 */
package com.sohu.auto.helper.utils.encrypt;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DHAEncrypt {
	/**
	 * Returns 1 to 3 for the first client name the deciphered text starts with, -1 for a time
	 * outside the window, and 0 for a short token, impossible key positions, an unparsable date or
	 * no match.
	 */
	private int G_Decrypt(byte[] szData) {
		if (szData.length < 42)
			return 0;

		String[] G_AhthoStrings = new String[] { "dh_client_ios",
				"dh_client_android", "dh_client_others" };

		int nTimeStamp = 30 * 60 * 1000;// 超过半小时的进行时间检查
		// Verify the key
		byte[] arAddon = { 22, 22, 65, 84, 48, 18, 36 };
		byte[] arDate = new byte[7];
		byte[] arKey = new byte[8];
		byte[] arKeyPos = new byte[8];
		// Inverts ret[1] = second + 36 + second % 3: for second 46 the byte is 83, 83 % 3 is 2,
		// nLeft becomes 1, and 83 - 36 - 1 gives 46 back.
		int nLeft = szData[1] % 3;
		if (nLeft != 0)
			nLeft = 3 - nLeft;
		arDate[6] = (byte) (szData[1] - 36 - nLeft);
		// ret[0] holds minute + 18 + second % 12, so subtracting those terms yields the minute.
		arDate[5] = (byte) (szData[0] - 18 - arDate[6] % 12);
		// Same positions as in G_Encrypt: minute 37 and second 45 give 3, 4, 14, 15, 21, 22, 29,
		// 30, and each key byte sits 2 further on, past the two header bytes.
		arKeyPos[0] = (byte) (arDate[5] / 10);
		arKeyPos[1] = (byte) (arKeyPos[0] + 1);
		arKeyPos[2] = (byte) (arDate[5] % 10 + 7);
		arKeyPos[3] = (byte) (arKeyPos[2] + 1);
		arKeyPos[4] = (byte) (arDate[6] / 10 + 17);
		arKeyPos[5] = (byte) (arKeyPos[4] + 1);
		arKeyPos[6] = (byte) (arDate[6] % 10 + 24);
		arKeyPos[7] = (byte) (arKeyPos[6] + 1);

		for (int i = 0; i < 8; i++) {
			if (arKeyPos[i] >= szData.length || arKeyPos[i] < 0)
				return 0;
		}

		arAddon[0] += (byte) (arDate[6] % 2);
		arAddon[1] += (byte) (arDate[6] % 3);
		arAddon[2] += (byte) (arDate[6] % 4);
		arAddon[3] += (byte) (arDate[6] % 6);
		arAddon[4] += (byte) (arDate[6] % 9);
		arAddon[5] += (byte) (arDate[6] % 12);
		arAddon[6] += (byte) (arDate[6] % 3);

		for (int i = 0; i < 8; i++) {
			// Each key byte minus its addend restores one date field; the eighth key byte is a
			// fixed value with no field.
			arKey[i] = szData[arKeyPos[i] + 2];
			if (i != 7)
				arDate[i] = (byte) (arKey[i] - arAddon[i]);
		}

		//verify timestamp
		String dateStr = String.format("%d/%d/%d %d:%d:%d",
				arDate[0] * 100 + arDate[1], arDate[2], arDate[3], arDate[4],
				arDate[5], arDate[6]);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		TimeZone timeZone = TimeZone.getTimeZone("Hongkong");
		sdf.setTimeZone(timeZone);
		try {
			Date curDate = new Date();
			long def = sdf.parse(dateStr).getTime() - curDate.getTime();
			if (def > nTimeStamp || def < -nTimeStamp)
				return -1;
		} catch (Exception e) {
			return 0;
		}

		// The ten bytes dropped are the two header bytes and the eight key bytes.
		byte[] szBuf = new byte[szData.length - 10];
		int nIndex;
		int nPos;
		int nLength;

		if (arKeyPos[0] != 0) {
			System.arraycopy(szData, 2, szBuf, 0, arKeyPos[0]);
		}
		// Before segment i there are i key bytes plus the two header bytes, so each segment moves
		// back by i + 2, undoing the offsets used in G_Encrypt.
		for (int i = 1; i < 8; i++) {
			nIndex = arKeyPos[i - 1] - i + 1;
			nPos = arKeyPos[i - 1] + 3;
			nLength = arKeyPos[i] - arKeyPos[i - 1] - 1;
			if (nLength + nIndex > szData.length)
				nLength = szData.length - nIndex;
			if (nLength > 0) {
				System.arraycopy(szData, nPos, szBuf, nIndex, nLength);
			}
		}
		nIndex = arKeyPos[7] - 7;
		nPos = arKeyPos[7] + 3;
		nLength = szData.length - nPos;
		if (nLength > 0) {
			System.arraycopy(szData, nPos, szBuf, nIndex, nLength);
		}

		DES2 des2 = new DES2();
		byte[] encryptData = des2.DesEncrypt(arKey, szBuf, 0);
		String encryptString = new String(encryptData);
		int ret = 0;
		for (int i = 0; i < G_AhthoStrings.length; i++) {
			String src = G_AhthoStrings[i];
			String tgt = encryptString.substring(0, src.length());
			if (tgt.equals(src)) {
				ret = i + 1;
				break;
			}
		}
		return ret;
	}

	public byte[] G_Encrypt(byte[] szData, String dateStr) {
		if (szData.length <= 0)
			throw new RuntimeException("input params illegal!");
		// The date is parsed in the default zone and read back through a default-zone Calendar, so
		// the fields are the wall-clock values written in dateStr.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			date = sdf.parse(dateStr);
		} catch (Exception e) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		byte[] arAddon = { 22, 22, 65, 84, 48, 18, 36 };
		byte[] arDate = new byte[7];
		byte[] arKey = new byte[8];
		byte[] arKeyPos = new byte[8];
		int nYear = c.get(Calendar.YEAR);
		arDate[0] = (byte) (nYear / 100);
		arDate[1] = (byte) (nYear % 100);
		arDate[2] = (byte) (c.get(Calendar.MONTH) + 1);
		arDate[3] = (byte) c.get(Calendar.DATE);
		arDate[4] = (byte) c.get(Calendar.HOUR_OF_DAY);
		arDate[5] = (byte) c.get(Calendar.MINUTE);
		arDate[6] = (byte) c.get(Calendar.SECOND);

		arKeyPos[0] = (byte) (arDate[5] / 10);
		arKeyPos[1] = (byte) (arKeyPos[0] + 1);
		arKeyPos[2] = (byte) (arDate[5] % 10 + 7);
		arKeyPos[3] = (byte) (arKeyPos[2] + 1);
		arKeyPos[4] = (byte) (arDate[6] / 10 + 17);
		arKeyPos[5] = (byte) (arKeyPos[4] + 1);
		arKeyPos[6] = (byte) (arDate[6] % 10 + 24);
		arKeyPos[7] = (byte) (arKeyPos[6] + 1);

		arAddon[0] += (byte) (arDate[6] % 2);
		arAddon[1] += (byte) (arDate[6] % 3);
		arAddon[2] += (byte) (arDate[6] % 4);
		arAddon[3] += (byte) (arDate[6] % 6);
		arAddon[4] += (byte) (arDate[6] % 9);
		arAddon[5] += (byte) (arDate[6] % 12);
		arAddon[6] += (byte) (arDate[6] % 3);

		for (int i = 0; i < 7; i++)
			arKey[i] = (byte) (arDate[i] + arAddon[i]);

		// Fixed, which is why G_Decrypt derives only seven date fields from the key.
		arKey[7] = 8;
		DES2 des2 = new DES2();
		int i, nRetLength = szData.length;
		// Short input is zero-padded to 32 bytes before enciphering.
		if (nRetLength < 32)
			nRetLength = 32;
		byte[] szBuf = new byte[nRetLength];
		for (i = szData.length; i < nRetLength; i++)
			szBuf[i] = '\0';
		System.arraycopy(szData, 0, szBuf, 0, szData.length);
		byte[] encryptData = des2.DesEncrypt(arKey, szBuf, 1);
		// The ten extra bytes are ret[0] and ret[1], which let G_Decrypt find the key positions,
		// and the eight key bytes.
		nRetLength = encryptData.length + 10;
		byte[] ret = new byte[nRetLength];

		ret[0] = arKey[5];
		ret[1] = arKey[6];
		for (i = 0; i < 8; i++) {
			ret[arKeyPos[i] + 2] = arKey[i];
		}
		int nIndex;
		int nPos;
		int nLength;
		if (arKeyPos[0] != 0) {
			System.arraycopy(encryptData, 0, ret, 2, arKeyPos[0]);
		}
		// Fills the gaps between key bytes in order; adjacent positions such as 3 and 4 leave a
		// zero-length gap that is skipped.
		for (i = 1; i < 8; i++) {
			nIndex = arKeyPos[i - 1] - i + 1;
			nPos = arKeyPos[i - 1] + 3;
			nLength = arKeyPos[i] - arKeyPos[i - 1] - 1;
			if (nLength + nIndex > encryptData.length)
				nLength = encryptData.length - nIndex;
			if (nLength > 0) {
				System.arraycopy(encryptData, nIndex, ret, nPos, nLength);
			}
		}
		nIndex = arKeyPos[7] - 7;
		nPos = arKeyPos[7] + 3;
		nLength = encryptData.length - nIndex;
		if (nLength > 0) {
			System.arraycopy(encryptData, nIndex, ret, nPos, nLength);
		}
		return ret;
	}

	public byte[] G_Encrypt(byte[] szData) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Formats the current time in the zone G_Decrypt compares in, so the encoded fields match
		// on decoding.
		TimeZone timeZone = TimeZone.getTimeZone("Hongkong");
		sdf.setTimeZone(timeZone);
		String dateStr = sdf.format(new Date());
		return G_Encrypt(szData, dateStr);
	}

	public static void main(String[] args) {
		DHAEncrypt enc = new DHAEncrypt();
		// Encrypts one of the names G_Decrypt recognises, then prints the token in hex and the
		// value G_Decrypt returns for it.
		String dataStr = "dh_client_android";
		byte[] data = dataStr.getBytes();
		byte[] ret = enc.G_Encrypt(data);
		System.out.println("encrypt result length " + ret.length);
		for (byte aRet : ret) {
			String str = String.format("%02X", aRet);
			System.out.print(str);
		}
		System.out.println();
		int type = enc.G_Decrypt(ret);
		System.out.println("decrypt result:" + type);
	}
}
