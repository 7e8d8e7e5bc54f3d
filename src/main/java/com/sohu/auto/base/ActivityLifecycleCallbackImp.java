/*
 * Tracks whether the app is in the foreground by counting started activities across all
 * activities: the count going from zero to one in onActivityStarted marks entering the foreground,
 * and returning to zero in onActivityStopped marks leaving it. On leaving, the leave time and
 * running duration are saved to shared preferences. They are uploaded on the next foreground
 * entry, or in onActivityCreated for a launch through a splash activity. The time spent in the
 * background decides whether a splash is routed to on the next resume or the interstitial showing
 * state is reset. All state is static, so every reader of these fields sees the same values.
 */
package com.sohu.auto.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.sohu.auto.base.InterstitialAd.InterstitialManager;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.SecureUtils;
import com.sohu.auto.base.utils.StatisticsManager;
import com.sohu.auto.base.utils.StatisticsUtils;
import com.sohu.auto.social.ShareUtils;

public class ActivityLifecycleCallbackImp implements Application.ActivityLifecycleCallbacks {

    public static final String SP_KEY_LEAVE_TIME = "sp_key_leave_time";
    public static final String SP_KEY_DURATION = "sp_key_duration";

    //统计app存活时间相关数据
    public static long appLaunchTime;
    /**
     * Number of activities between onActivityStarted and onActivityStopped; zero means none is
     * visible.
     */
    public static int activityCount = 0;//用来记录activity的生命周期
    /**
     * Despite the name, it holds the time the app last went to the background; 0 means it has not
     * gone to the background yet in this process.
     */
    public static long lastForegroundTime = 0;
    public static boolean shouldShowSplash = false;
    public static boolean isColdLaunch = false; //由于首次进入会依次执行onCreate()和onStart(),所以导致启动次数会被多算一次

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        //冷启动,则认为是首次启动Splash页面 (只有在初始化的时候是成立的)
        if (activityCount == 0 && activity.getLocalClassName().contains("SplashActivity")) {
            appLaunchTime = System.currentTimeMillis();
            // Tells onActivityStarted, which runs next for the same activity, not to upload the
            // foreground exit data for this launch; the flag is cleared when the app next goes to
            // the background.
            isColdLaunch = true;
            //保证启动过启动引导页
            if (Session.getInstance().isInviteGuideShowed()) {
                long leaveTime = ShareUtils.getLongSP(activity, SP_KEY_LEAVE_TIME);
                long duration = ShareUtils.getLongSP(activity, SP_KEY_DURATION);
                if (leaveTime > 0) {
                    StatisticsUtils.uploadAppExitData(20702, leaveTime, duration);
                    StatisticsManager.getInstance().loadDataFromFile();
                }
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

        //只在第一个Activity启动时设置Session
        if (activityCount == 0) {
            //进入前台时更新app是否存活状态
            StatisticsUtils.isAppAlive = true;
            // A new session id for each foreground entry, built from DeviceInfo.getUMID and a
            // timestamp.
            StatisticsManager.getInstance().setSessionID(DeviceInfo.getUMID(BaseApplication.getBaseApplication()) +
                    SecureUtils.getTimeStamp());
            if (!isColdLaunch) {
                //如果不是冷启动,则上传app活着网关信息以及存活时长
                long leaveTime = ShareUtils.getLongSP(activity, SP_KEY_LEAVE_TIME);
                long duration = ShareUtils.getLongSP(activity, SP_KEY_DURATION);
                StatisticsUtils.uploadAppExitData(20701, leaveTime, duration);
                StatisticsUtils.uploadAppLaunchData(20604);
            }
        }

        // Chooses by time in the background: after 40 minutes only the splash flag is set, and
        // after 15 minutes only the interstitial state is reset. On the first start
        // lastForegroundTime is 0, so the thirty-minute check fails and the ten-minute check
        // passes.
        if (activityCount == 0 && isOverThirtyMinute()) {
            shouldShowSplash = true;
        } else if (activityCount == 0 && isOverTenMinute()) {
            InterstitialManager.getInstance().resetShowingState();
        }
        activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Cleared after routing, so only the first resume after a long background opens the splash
        // route.
        if (shouldShowSplash) {
            RouterManager.getInstance().startActivity("/advert/splash");
            shouldShowSplash = false;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        // The last visible activity has stopped, so the app is now in the background.
        if (activityCount == 0) {
            long nowTimeStamp = System.currentTimeMillis();
            lastForegroundTime = nowTimeStamp;
            // 初始化插屏广告
            InterstitialManager.getInstance().init();
            //app退到后台的时候, 保存行为数据
            StatisticsManager.getInstance().saveDataToFile();
            ShareUtils.setLongSP(activity, SP_KEY_LEAVE_TIME, System.currentTimeMillis());
            // Example: launched at 1,000,000 ms and backgrounded at 1,600,000 ms stores a duration
            // of 600,000 ms.
            ShareUtils.setLongSP(activity, SP_KEY_DURATION, System.currentTimeMillis() - appLaunchTime);
            //重置本次是否冷启动的标志位
            isColdLaunch = false;
            //退到后台时,更新app是否存活状态
            StatisticsUtils.isAppAlive = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * True when the app was never backgrounded or more than 600,000 ms (10 minutes) have passed
     * since.
     */
    public static boolean isOverTenMinute() {
        return lastForegroundTime == 0 || (System.currentTimeMillis() - lastForegroundTime) > 10 * 60 * 1000;
    }

    /**
     * Needs a recorded background time, so it is false until the first backgrounding; the
     * threshold is 1,800,000 ms.
     */
    public static boolean isOverThirtyMinute() {
        return lastForegroundTime != 0 && (System.currentTimeMillis() - lastForegroundTime) > 30 * 60 * 1000;
    }

}
