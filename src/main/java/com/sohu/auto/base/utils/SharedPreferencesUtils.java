/*
 * Reads and writes app settings as typed values in the private SharedPreferences file
 * auto_app_info, one getter and setter per key. Each call looks the file up again from the given
 * Context, so any Context of the app reaches the same data. Some setters use commit, which writes
 * synchronously and blocks until done, and others use apply, which returns at once and writes in
 * the background. Getters return a fixed default when a key was never written.
 */
package com.sohu.auto.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import java.util.HashSet;
import java.util.Set;

public class SharedPreferencesUtils {

    private static final String MANUAL_LOCATION_CITY_CODE = "manualLocationCityCode";

    public static void saveInquiryUserInfo(Context context, String userName, String mobile) {

        // Both values go in one edit, so name and mobile are committed together.
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        sp.edit().putString("inquiry_user_name", userName)
                .putString("inquiry_user_mobile", mobile).commit();
    }

    public static String getInquiryUserName(Context context) {

        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        // Returns null when no inquiry user was ever saved.
        return sp.getString("inquiry_user_name", null);
    }

    public static String getInquiryUserMobile(Context context) {

        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        return sp.getString("inquiry_user_mobile", null);
    }

    public static void setManualCityCode(Context context, String cityCode) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        // commit finishes writing before the log line runs.
        sp.edit().putString(MANUAL_LOCATION_CITY_CODE, cityCode).commit();
        LogUtils.e("application exit", "setmanualLocationCityCode");
    }

    public static String getManualLocationCityCode(Context context) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        // An empty string, not null, means no city was chosen manually.
        return sp.getString(MANUAL_LOCATION_CITY_CODE, "");
    }

    public static void savePushUserId(Context context, String userId) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        sp.edit().putString("spPushTypeUserID", userId).commit();
    }

    public static String getPushUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        return sp.getString("spPushTypeUserID", "");
    }

    public static void saveDownloadApkId(Context context, Long ApkId) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        // The boxed Long is unboxed for putLong, so ApkId must not be null.
        sp.edit().putLong("prefs_consts.download_apk_id_prefs", ApkId).commit();
    }

    public static Long getDownloadApkId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        // -1 means no download id has been stored.
        return sp.getLong("prefs_consts.download_apk_id_prefs", -1);
    }

    public static Long getLastSyncNewsDetailTemplateTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        // -1 means no template sync has been recorded yet.
        return sp.getLong("last_sync_news_detail_template_time", -1);
    }

    public static void setLastSyncNewsDetailTemplateTime(Context context, long time) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        sp.edit().putLong("last_sync_news_detail_template_time", time).commit();
    }

    public static Set<String> getLoggedUserInThisDevice(Context context) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        // The returned set belongs to SharedPreferences and must not be modified; an empty new set
        // is returned when the key is absent.
        return sp.getStringSet("spLoggedUsersInThisDevice", new HashSet<String>());
    }

    public static void setLoggedUserInThisDevice(Context context, String newLoggedUser) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        // 复制一份，不能直接修改SharedPreferences返回的集合
        Set<String> loggedUsers = new HashSet<>(getLoggedUserInThisDevice(context));
        // Adding a user already present writes nothing, so the set never holds duplicates and
        // repeated logins cost no disk write.
        if(!loggedUsers.contains(newLoggedUser)) {
            loggedUsers.add(newLoggedUser);
            sp.edit().putStringSet("spLoggedUsersInThisDevice", loggedUsers).commit();
        }
    }

    /**
     * 获取上次检查更新时间
     */
    public static long getLastCheckUpdateTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        // 0 means updates were never checked.
        return sp.getLong("spLastCheckUpdateTime", 0);
    }

    /**
     * 保存上次检查更新时间
     */
    public static void setLastCheckUpdateTime(Context context, long lastCheckUpdateTime) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        sp.edit().putLong("spLastCheckUpdateTime", lastCheckUpdateTime).apply();
    }

    /**
     *  更新提醒对话框中是否提醒，默认为true
     */
    public static boolean getWifiDownloadFlag(Context context) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        // Defaults to true when the flag was never set.
        return sp.getBoolean("spWifiDownloadFlag", true);
    }

    public static void setWifiDownloadFlag(Context context, boolean wifiDownloadFlag) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        sp.edit().putBoolean("spWifiDownloadFlag", wifiDownloadFlag).apply();
    }
    /**
     * 获取发现更新提示的状态
     * true 有新版本，false 无新版本或者已经看过新版本提示
     * @param context context
     * @return boolean
     */
    public static boolean getUpdateNotificationNew(Context context) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        // Defaults to false until a new version is recorded.
        return sp.getBoolean("spUpdateNotificationNew", false);
    }

    public static void setUpdateNotificationNew(Context context, boolean updateNotificationNew) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        sp.edit().putBoolean("spUpdateNotificationNew", updateNotificationNew).apply();
    }

    /**
     * 下载apk版本关键字段
     */
    public static int getDownloadApkVersionCode(Context context) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        // -1 means no APK version has been saved.
        return sp.getInt("spDownloadApkVersionCode", -1);
    }

    /**
     * 保存下载apk的版本号
     */
    public static void setDownloadApkVersionCode(Context context, int downloadApkVersion) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        sp.edit().putInt("spDownloadApkVersionCode", downloadApkVersion).apply();
    }

    public static int getSplashAdIndex(Context context) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        // Starts at 0 when no splash index was stored.
        return sp.getInt("spSplashAdIndex", 0);
    }

    public static void setSplashAdIndex(Context context, int splashAdIndex) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        sp.edit().putInt("spSplashAdIndex", splashAdIndex).apply();
    }

    public static void setPermissionSplashFlag(Context context, boolean permissionSplashFlag) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        sp.edit().putBoolean("spPermissionSplashFlag", permissionSplashFlag).apply();
    }

    public static boolean getPermissionSplashFlag(Context context) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        // Defaults to false until setPermissionSplashFlag writes true.
        return sp.getBoolean("spPermissionSplashFlag", false);
    }

    public static void setPermissionCameraFlag(Context context, boolean permissionCameraFlag) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        sp.edit().putBoolean("spPermissionCameraFlag", permissionCameraFlag).apply();
    }

    public static boolean getPermissionCameraFlag(Context context) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        // Defaults to false until setPermissionCameraFlag writes true.
        return sp.getBoolean("spPermissionCameraFlag", false);
    }

    public static void setHistorySearchJson(Context context, String historyJson) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        sp.edit().putString("spHistorySearchJson", historyJson).apply();
    }

    public static String getHistorySearchJson(Context context) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        // The history is kept as a single JSON string, empty when none was saved; parsing is left
        // to the caller.
        return sp.getString("spHistorySearchJson", "");
    }

    public static void setOwnerServiceStatusBarColor(Context context, int color) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        sp.edit().putInt("sp_owner_service_status_bar_color", color).apply();
    }

    /**
     * 获取需要判断persion主页的状态栏颜色
     */
    public static int getOwnerServiceStatusBarColor(Context context) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        // Defaults to Color.WHITE when no colour was stored.
        return sp.getInt("sp_owner_service_status_bar_color", Color.WHITE);
    }

    public static String getCurrentProvinceName(Context context) {
        String currentProvinceName;
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        // Reads the value written by setCurrentProvinceName through the same key literal,
        // defaulting to 北京; renaming the key means changing both methods.
        currentProvinceName = sp.getString("sp_current_province_code", "北京");
        return currentProvinceName;
    }

    public static void setCurrentProvinceName(Context context, String provinceName) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        sp.edit().putString("sp_current_province_code", provinceName).apply();
    }

    public static String getCurrentProvinceCode(Context context) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        // Reads the value written by setCurrentProvinceCode through the same key literal,
        // defaulting to 110000; renaming the key means changing both methods.
        return sp.getString("sp_current_province_name", "110000");
    }

    public static void setCurrentProvinceCode(Context context, String provinceCode) {
        SharedPreferences sp = context.getSharedPreferences("auto_app_info", Context.MODE_PRIVATE);
        sp.edit().putString("sp_current_province_name", provinceCode).apply();
    }

}
