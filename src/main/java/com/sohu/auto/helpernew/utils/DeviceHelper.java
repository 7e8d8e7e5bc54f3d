package com.sohu.auto.helpernew.utils;

import android.content.Context;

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

    /** The device's id under which the earlier version keeps its garage (ClientSession's IMEI). */
    public String getIMEI() {
        return com.sohu.auto.framework.net.ClientSession.getInstance().IMEI;
    }
}
