/*
 * Static helpers used across the app: process lookups through ActivityManager, choosing the
 * current city code, null checks, truncating number formatting, reading an OkHttp response body as
 * text, and a login gate. The methods do not depend on each other, and the only state is two
 * static fields.
 */
package com.sohu.auto.base.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.selectcity.CityHelper;

import java.io.IOException;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.text.DecimalFormat;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class CommonUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static int tipCountDown = 3;

    /**
     * Returns the name of the running process whose pid matches, or null when no process matches
     * or the system returns no list.
     */
    public static String getProcessName(Application cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps != null) {
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        }
        return null;
    }

    /**
     * return application is foreground or background
     *
     * @param packageName com.xxx.android
     * @param context     Context
     * @return boolean
     */
    public static boolean isApplicationShowing(String packageName, Context context) {
        boolean isAppRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (null != appProcesses) {
            // The loop does not stop at the first match, so the result is true if any process with
            // that name is foreground or visible.
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : appProcesses) {
                if (runningAppProcessInfo.processName.equals(packageName)) {
                    if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            || runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                        isAppRunning = true;
                    }
                }
            }
        }
        return isAppRunning;
    }

    /**
     * 获取城市code
     */
    public static String getCityCode(Context context) {
        // A manually chosen city takes priority over the located one; an empty result from both is
        // normalized to null.
        String cityCode = SharedPreferencesUtils.getManualLocationCityCode(context);
        if (StringUtils.isEmpty(cityCode)) {
            cityCode = CityHelper.getInstance().getCurrentCityCode();
            if (StringUtils.isEmpty(cityCode)) {
                cityCode = null;
            }
        }
        return cityCode;
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, @Nullable Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /**
     * 保留N位小数(不进位)
     *
     */
    public static String parseNumberRoundDown(Number number, int precision) {
        if (number == null) {
            return "";
        }
        // The pattern has no grouping and allows up to precision optional fraction digits, and
        // RoundingMode.DOWN truncates toward zero: with precision 2, 3.14159 gives "3.14", -2.567
        // gives "-2.56", and 2.5 gives "2.5" because '#' drops trailing zeros.
        StringBuilder sBuilder = new StringBuilder("###################.");
        for (int i = 0; i < precision; i++) {
            sBuilder.append("#");
        }
        DecimalFormat fnum = new DecimalFormat(sBuilder.toString());
        fnum.setRoundingMode(RoundingMode.DOWN);
        return fnum.format(number);
    }

    /**
     * 读取响应体的字符串内容
     */
    public static String readStringFromBody(ResponseBody body) throws IOException {
        BufferedSource source = body.source();
        long contentLength = body.contentLength();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();
        Charset charset = UTF8;
        MediaType contentType = body.contentType();
        if (contentType != null) {
            try {
                // The charset comes from the Content-Type header and defaults to UTF-8; an
                // unsupported charset makes the method return an empty string.
                charset = contentType.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                return "";
            }
        }
        // Reading a clone leaves the buffered body unconsumed, so it can still be read afterwards.
        // A declared length of zero yields "", while an unknown length (-1) is still read.
        String responseStr = contentLength != 0 ? buffer.clone().readString(charset) : "";
        return responseStr;
    }


    /**
     * Returns true when logged in. Otherwise it returns false and opens the login route with
     * isToReLogin set to "false", unless SecureUtils.isBlackIndustry() reports true.
     */
    public static boolean checkLogin() {
        boolean status = false;

        if (!Session.getInstance().isLogin()) {
            if(!SecureUtils.isBlackIndustry()) {
                RouterManager.getInstance().createUri("/account/login").addParams("isToReLogin", "false").buildByUri();
            }
        }else {
            status = true;
        }

        return status;
    }
}
