package com.sohu.auto.base.utils;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.sohu.auto.base.BaseApplication;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing and the app's checks of its own integrity.
 */
public class SecureUtils {

    private static volatile boolean sBlackIndustry;

    /** Whether this device was found to belong to a fraud farm (set by the anti-virus check). */
    public static boolean isBlackIndustry() {
        return sBlackIndustry;
    }

    public static void setBlackIndustry(boolean blackIndustry) {
        sBlackIndustry = blackIndustry;
    }

    /** Seconds since the epoch, as the _ts request parameter. */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** MD5 (hex) of the parameters sorted by name, as name=value pairs joined by '&'. */
    public static String getNetRequestMD5(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        return md5(sb.toString());
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Whether the installed app carries a signing certificate (an unsigned build does not). */
    @SuppressWarnings("deprecation")
    public static boolean isValidSignature() {
        try {
            Application app = BaseApplication.getBaseApplication();
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            return signatures != null && signatures.length > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
