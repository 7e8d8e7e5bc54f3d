/*
 * Answers the app's questions about the device. Connection state comes from ConnectivityManager's
 * active network. Screen size and dp/sp/px conversions come from the display metrics. It also
 * gives the Android id, the user agent and the first IPv4 address, reports the notification switch
 * and offers a shortcut to the app's settings page. Every method is static and holds no state,
 * reading fresh values on each call.
 */
package com.sohu.auto.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * What the app asks about the device: network, screen, ids.
 */
public class DeviceInfo {

    /**
     * Codes returned by getNetworkType; NONE also covers an active network that is not connected.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    private static NetworkInfo activeNetwork(Context context) {
        // The service is fetched from the application context rather than from the context passed
        // in.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiEnabled(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** NETWORK_NONE, NETWORK_WIFI or NETWORK_MOBILE. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than Wi-Fi, such as mobile data or Ethernet, is reported as
        // NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /** A screen taller than 16:9 (an all-screen phone). */
    public static boolean isFullScreenDevice(Activity activity) {
        DisplayMetrics dm = getDisplayMetrics(activity);
        // The short and long sides are used so rotation doesn't matter: 1080x2160 gives 2.0 and
        // counts, while 1080x1920 gives about 1.78 and does not; the w > 0 check avoids dividing
        // by zero.
        int w = Math.min(dm.widthPixels, dm.heightPixels), h = Math.max(dm.widthPixels, dm.heightPixels);
        return w > 0 && (float) h / w > 1.97f;
    }

    public static int dip2px(Context context, float dp) {
        // Rounded rather than truncated: 1.5 dp at density 2.75 is 4.125 px and becomes 4.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics(context)));
    }

    public static int dip2Px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int px2dip(Context context, float px) {
        // At density 3, 100 px is 33.3 dp and rounds to 33.
        return Math.round(px / getDisplayMetrics(context).density);
    }

    public static int sp2px(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getDisplayMetrics(context)));
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty string replaces null, so callers never see null.
        return id == null ? "" : id;
    }

    /** The device id reported to UMeng analytics. */
    public static String getUMID(Context context) {
        return getDeviceId(context);
    }

    public static String getUserAgent(Context context) {
        String ua = System.getProperty("http.agent");
        // Falls back to a string built from the OS release and model when the http.agent property
        // is unset.
        return ua == null ? "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL : ua;
    }

    /** The first non-loopback IPv4 address of the device. */
    public static String getIP() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // Four address bytes means IPv4, so IPv6 addresses are skipped.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no network interface
        }
        // Empty when no interface has a non-loopback IPv4 address or when enumerating the
        // interfaces threw.
        return "";
    }

    public static boolean isNotificationEnable(Context context) {
        // Reflects the user's switch for this app's notifications.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens the system's notification settings of this app. */
    public static void toNotificationSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets the call work from a non-activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
