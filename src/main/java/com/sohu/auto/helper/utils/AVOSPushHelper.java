/*
 * Wraps the AVOS push installation in one lazily created instance that holds the current
 * installation, subscribes channels through PushService and tags the installation with owner, city
 * and location fields. Each setter puts one field and then starts a background save, so every call
 * uploads on its own and callers don't wait for the result.
 */
package com.sohu.auto.helper.utils;

import android.content.Context;

import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.PushService;

import java.util.List;

/**
 * 
 *         AVOS推送服务助手类，主要是对AVOS推送的封装
 * 
 */

public class AVOSPushHelper {

    /**
     * Fetched once in the constructor; every setter writes to this same installation object.
     */
    private AVInstallation installation;
    private static AVOSPushHelper instance;
    /**
     * Static and set only when the first getInstance call builds the instance; contexts passed to
     * later getInstance calls are ignored, and channel subscriptions always use this one.
     */
    private static Context context;

    private final String AVOS_PUSH_LOCATION = "location";
    private final String AVOS_PUSH_OWNER = "owner";
    private final String AVOS_PUSH_CITY = "city";

    // Constructor
    private AVOSPushHelper(Context context) {
        installation = AVInstallation.getCurrentInstallation();
        AVOSPushHelper.context = context;
    }

    public static synchronized AVOSPushHelper getInstance(Context context) {

        if (instance == null) {
            instance = new AVOSPushHelper(context);
        }

        return instance;
    }

    /**
     * 设置渠道: subscribes to every channel in the list, then saves the
     * installation.
     */
    public void setChannels(List<String> channels, Class clazz) {

        for (String channle : channels) {
            PushService.subscribe(context, channle, clazz);
        }
        installation.saveInBackground();

    }

    public void setOwnerId(String ownerId) {
        // add owner id.
        installation.put(AVOS_PUSH_OWNER, ownerId);
        installation.saveInBackground();

    }

    public void setCityCode(String cityCode) {
        // add city code.
        installation.put(AVOS_PUSH_CITY, cityCode);
        installation.saveInBackground();

    }

    public void setLocation(double latitude, double longitude) {
        // 添加location,用户地址.
        if (0 == latitude) {
            return;
        }
        if (0 == longitude) {
            return;
        }
        AVGeoPoint location = new AVGeoPoint(latitude, longitude);
        installation.put(AVOS_PUSH_LOCATION, location);
        installation.saveInBackground();

    }

}
