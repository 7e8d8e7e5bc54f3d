/*
 * Process-wide uncaught-exception handler that, once init has run, decides for each crash whether
 * to kill the process quietly or to record the crash. When no activity is counted as running, the
 * process is killed at once. Otherwise, exit statistics are uploaded and saved, the throwable is
 * sent to CrashService to be logged, and the handler installed before init receives the crash.
 */
package com.sohu.auto.developer;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.sohu.auto.base.ActivityLifecycleCallbackImp;
import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.utils.StatisticsManager;
import com.sohu.auto.base.utils.StatisticsUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        // The holder class creates the single instance lazily, and Java class initialization makes
        // that creation thread-safe.
        return InstanceHolder.INSTANCE;
    }

    private CrashHandler() {
    }

    public void init() {
        // The previous handler is saved before being replaced so that uncaughtException can pass
        // foreground crashes on to it; init has to run before any crash reaches that call.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(final Thread t, final Throwable e) {
        boolean isBackground = ActivityLifecycleCallbackImp.activityCount == 0;
        if (isBackground) {
            Log.d("CrashHandler", "isBackground just kill the process without annoying users");
            Process.killProcess(Process.myPid());
        } else {
            StatisticsUtils.uploadAppExitData(20703, System.currentTimeMillis(), System.currentTimeMillis() - ActivityLifecycleCallbackImp.appLaunchTime);
            StatisticsManager.getInstance().saveDataToFile();


            try {
                Context app = BaseApplication.getBaseApplication();
                Intent crashService = new Intent(app, CrashService.class);
                crashService.putExtra("crashInfo", e);
                crashService.putExtra("isCrash", true);
                app.startService(crashService);
            } catch (Exception e2) {
                if (DebugConfig.DEBUG)
                    e2.printStackTrace();
            }
            mDefaultHandler.uncaughtException(t, e);
        }


    }

    private static class InstanceHolder {
        private final static CrashHandler INSTANCE = new CrashHandler();
    }
}
