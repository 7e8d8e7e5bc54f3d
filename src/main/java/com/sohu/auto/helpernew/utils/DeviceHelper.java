package com.sohu.auto.helpernew.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Device identity for moving the cars that an older version kept under the device.
 */
public class DeviceHelper {
    private final Context mContext;

    private DeviceHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static DeviceHelper getInstance(Context context) {
        return new DeviceHelper(context);
    }

    /** The IMEI, or "" when the device has none or it may not be read. */
    public String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
