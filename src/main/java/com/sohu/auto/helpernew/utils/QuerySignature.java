/*
 * Returns a 32-character lowercase hex digest.
 */
package com.sohu.auto.helpernew.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs a violation query: md5 hex of "appId:cityCode:lpn".
 */
public class QuerySignature {

    public static String getSign(Integer appId, Integer cityCode, String lpn) {
        // A null Integer concatenates as "null"; appId 1, cityCode 2 and lpn "X" give "1:2:X".
        String text = appId + ":" + cityCode + ":" + lpn;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff turns the signed byte into 0..255, and %02x pads it to two hex digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform must provide MD5 and UTF-8, so this is not expected to happen at
            // runtime.
            throw new IllegalStateException(e);
        }
    }
}
