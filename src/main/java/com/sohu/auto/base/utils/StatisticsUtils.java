package com.sohu.auto.base.utils;

import android.content.pm.PackageInfo;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.entity.StatisticsData;
import com.sohu.auto.base.entity.StatisticsDataExtra;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * App-wide statistics: UMeng events and the app's own events (launch, exit, installed apps,
 * violation cards) through StatisticsManager.
 */
public class StatisticsUtils {

    private static final long EVENT_APP_LAUNCH = 10001L;
    private static final long EVENT_APP_EXIT = 10002L;
    private static final long EVENT_APP_LIST = 10003L;
    private static final long EVENT_VIOLATION_CARD_CLICK = 10031L;

    /** Whether the app is in the foreground. */
    public static boolean isAppAlive;

    /** A UMeng event, with one parameter when key is given. */
    public static void umentStat(String eventId, String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        if (key != null) {
            map.put(key, value);
        }
        MobclickAgent.onEvent(BaseApplication.getBaseApplication(), eventId, map);
    }

    public static StatisticsData genFinalData(StatisticsDataExtra extra, Long eventId) {
        StatisticsData data = new StatisticsData();
        data.event_id = eventId;
        data.time = System.currentTimeMillis();
        data.extral = extra;
        data.session_id = StatisticsManager.getInstance().session_id;
        return data;
    }

    /** @param launchType how the app was started (cold start, back from the background, ...) */
    public static void uploadAppLaunchData(int launchType) {
        StatisticsDataExtra extra = new StatisticsDataExtra();
        extra.launch_type = launchType;
        StatisticsManager.getInstance().uploadCollection(genFinalData(extra, EVENT_APP_LAUNCH));
    }

    /** @param exitType how the app was left; leaveTime when; duration how long it was used (ms) */
    public static void uploadAppExitData(int exitType, long leaveTime, long duration) {
        StatisticsDataExtra extra = new StatisticsDataExtra();
        extra.exit_type = exitType;
        extra.duration = duration;
        StatisticsData data = genFinalData(extra, EVENT_APP_EXIT);
        data.time = leaveTime;
        StatisticsManager.getInstance().uploadCollection(data);
    }

    /** The packages installed on the device. */
    public static void uploadAppList() {
        List<PackageInfo> packages = BaseApplication.getBaseApplication().getPackageManager().getInstalledPackages(0);
        String[] names = new String[packages.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = packages.get(i).packageName;
        }
        StatisticsDataExtra extra = new StatisticsDataExtra();
        extra.total_list = names;
        StatisticsManager.getInstance().uploadCollection(genFinalData(extra, EVENT_APP_LIST));
    }

    public static void uploadViolationCardClickData(long itemId, int itemType, int clickType) {
        StatisticsDataExtra extra = new StatisticsDataExtra();
        extra.item_id = itemId;
        extra.item_type = itemType;
        extra.click_type = clickType;
        StatisticsManager.getInstance().uploadCollection(genFinalData(extra, EVENT_VIOLATION_CARD_CLICK));
    }
}
