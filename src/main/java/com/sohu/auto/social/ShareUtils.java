/*
 * Stores and reads boolean, string and long values in one private SharedPreferences file, and adds
 * a missing protocol to image URLs. Each getter and setter opens that file by name, so a value
 * written by setStringSP under a key comes back from getStringSP with the same key. Reading a key
 * with a getter of a different type makes SharedPreferences throw ClassCastException, and the
 * catch turns that into the getter's default. Every method prints and swallows any exception, so
 * callers only ever see defaults, never failures.
 */
package com.sohu.auto.social;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareUtils {
    /**
     * Name of the preference file opened by all six accessors; changing it leaves values already
     * saved under the old name unreachable.
     */
    private static final String SHARED_PREFERENCE = "auto_app_info";

    //分享的结果，如果成功分享为true，失败为false
    public static final String SP_QUIZ_SHARE_RESULT = "quiz_share_result";


    //下面是H5相关的sp字段
    //app js版本
    public static final String SP_APP_JS = "sp_app_js";
    //app css版本
    public static final String SP_APP_CSS = "sp_app_css";
    //vue min js 版本
    public static final String SP_VUE_MIN_JS = "sp_vue_min_js";
    //app js最后的下载链接
    public static final String SP_LAST_URL_APP_JS = "sp_last_url_app_js";
    //app css最后的下载链接
    public static final String SP_LAST_URL_APP_CSS = "sp_last_url_app_css";
    //vue min js最后的下载链接
    public static final String SP_LAST_URL_VUE_MIN_JS = "sp_last_url_vue_min_js";


    //这块是中部按钮
    public static final String SP_MID_BUTTON_CLICK_PATH = "mid_button_click_path";
    /**
     * Together with SP_MID_BUTTON_CLICK_PATH and SP_SHOW_MID_BUTTON, these keys form one trio of
     * click path, icon and show flag, and the three up-right keys below repeat that pattern.
     */
    public static final String SP_MID_BUTTON_ICON = "mid_button_icon";
    public static final String SP_SHOW_MID_BUTTON = "show_mid_button";
    public static final String SP_UP_RIGHT_BUTTON_CLICK_PATH = "up_right_button_click_path";
    public static final String SP_UP_RIGHT_BUTTON_ICON = "up_right_button_icon";
    public static final String SP_SHOW_UP_RIGHT_BUTTON = "show_up_right_button";
    public static final String SP_ACTIVITY_CENTER_URL = "activity_center_url";


    /**
     * Holds the prefixes that checkUrl tests; fields in an interface are implicitly public static
     * final, while the interface itself is package-private.
     */
    interface ImageProtocol {
        String HTTP = "http";
        String HTTPS = "https";
    }

    /**
     * 为url图片地址添加协议
     */
    public static String checkUrl(String url) {
        // A null url skips the test and comes back as null; any value that already starts with the
        // "http" prefix, which "https" also starts with, comes back unchanged.
        if (url != null && (!url.startsWith(ImageProtocol.HTTP) && !url.startsWith(ImageProtocol
                .HTTPS))) {
            url = "http:" + url;
        }
        return url;
    }


    public static void setShareResult(Context context, String key, boolean value) {

        SharedPreferences sharedPreferences;
        try {
            sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE, Context
                    .MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            // commit writes synchronously on the calling thread and returns a success flag, which
            // is not checked here.
            edit.putBoolean(key, value).commit();
        } catch (Exception e) {
            // A null context or a failed write ends here, so the caller cannot tell that nothing
            // was saved.
            e.printStackTrace();
        }

    }

    public static Boolean getShareResult(Context context, String key) {
        SharedPreferences sharedPreferences;
        // Boxed but never null: it stays false when the key is missing or the read throws.
        Boolean sp_back = false;
        try {
            sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE, Context
                    .MODE_PRIVATE);
            sp_back = sharedPreferences.getBoolean(key, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sp_back;

    }

    public static void setStringSP(Context context, String key, String value) {
        SharedPreferences sharedPreferences;
        try {
            sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(key, value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getStringSP(Context context, String key) {
        SharedPreferences sharedPreferences;
        // Returned for both a missing key and any failure, so callers cannot tell an absent value
        // from a stored empty string.
        String sp_back = "";
        try {
            sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE, Context
                    .MODE_PRIVATE);
            sp_back = sharedPreferences.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sp_back;
    }


    public static void setLongSP(Context context, String key, long value) {
        SharedPreferences sharedPreferences;
        try {
            sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putLong(key, value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getLongSP(Context context, String key) {
        SharedPreferences sharedPreferences;
        // 0 serves as the "missing" value, so a stored 0 and an absent key look the same to the
        // caller.
        long sp_back = 0;
        try {
            sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE, Context
                    .MODE_PRIVATE);
            sp_back = sharedPreferences.getLong(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sp_back;
    }
}
