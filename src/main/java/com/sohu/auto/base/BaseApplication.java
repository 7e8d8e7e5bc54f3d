/*
 * Base application class that stores itself in a static field for global access. In onCreate it
 * runs a different initialization for each app process, chosen by the suffix of the process name.
 * Subclasses supply the debug flag, build flavor and user agent, which feed the shared debug
 * configuration and the network session. Only the main process registers the activity lifecycle
 * and memory callbacks, loads cached province data and schedules idle-time work; the web, crash
 * and channel processes set up smaller subsets.
 */
package com.sohu.auto.base;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.multidex.MultiDex;

import com.mob.MobSDK;
import com.sohu.auto.base.InterstitialAd.InterstitialManager;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.localstorage.LocalStorageManager;
import com.sohu.auto.base.manager.UMengManager;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.push.PushManager;
import com.sohu.auto.base.selectcity.CityHelper;
import com.sohu.auto.base.update.UpdateUtil;
import com.sohu.auto.base.utils.CommonUtils;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.StatisticsUtils;
import com.sohu.auto.social.SocialApplication;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

import timber.log.Timber;

/**
 * @Description 自定义BaseApplication
 */

public abstract class BaseApplication extends Application implements Serializable{

    /**
     * 进程名称:主
     */
    protected static final String PROCESS_MAIN = "";
    /**
     * 进程名称:渠道
     */
    protected static final String PROCESS_CHANNEL = ":channel";
    /**
     * 进程名称:网页
     */
    protected static final String PROCESS_WEB = ":web";
    /**
     * 进程名称:异常crash
     */
    protected static final String PROCESS_CRASH = ":crash";

    /**
     * Set at the start of onCreate; a call to getBaseApplication before that returns null.
     */
    private static Application mApplication; // 静态变量: 当前Application
    /**
     * Static, so it is kept per process and resets when the process restarts.
     */
    private static boolean redPacketShowed;//全局红包是否已弹出过

    public static Application getBaseApplication() {
        return mApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 初始化Multidex支持
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that the initializers below, which may call getBaseApplication, see
        // this instance.
        mApplication = this;
        DebugConfig.DEBUG = debug();
        DebugConfig.FLAVOR = getFlavor();
        // DEBUG and FLAVOR are assigned before reset and before the process initializers, which
        // read DebugConfig.DEBUG.
        DebugConfig.reset();

        // Removes the package name from the process name, so "<package>:web" becomes ":web" and
        // the main process, named after the package, becomes "". A name that matches none of the
        // four constants gets no initialization.
        String process = CommonUtils.getProcessName(this, android.os.Process.myPid()).replace(getPackageName(), "");
        closeAndroidPDialog();
        // 根据具体的进程做初始化操作
        if (PROCESS_CHANNEL.equals(process)) {
            //渠道初始化
            initUMeng();
        } else if (PROCESS_MAIN.equals(process)) {
            initInMainProcess();
            // The launch statistic is uploaded only from the main process.
            StatisticsUtils.uploadAppLaunchData(20601);
        } else if (PROCESS_WEB.equals(process)) {
            initInWebProcess();
        } else if (PROCESS_CRASH.equals(process)) {
            initInCrashProcess();
        }

    }

    protected void initInMainProcess() {
        // Registering here means only main-process activities update the foreground tracking.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbackImp());
        registerComponentCallbacks(new ComponentCallbackImpl());
        Session.getInstance();
        // The session singleton is obtained first, then init gives it the user agent, and the
        // device id is appended to that agent afterwards; the crash and web processes repeat the
        // same three steps.
        Session.init(getUserAgent());
        Session.getInstance().addDeviceIdToUA(DeviceInfo.getDeviceId(this));
        getProvinceConditions();
        //启动时初始化插屏广告
        InterstitialManager.getInstance().init();
        //初始化bugly上报
        CrashReport.initCrashReport(getApplicationContext(), DebugConfig.BUGLY_APP_ID, false);
        BuglyLog.setCache(20 * 1024);
        if (DebugConfig.DEBUG) {
            Timber.plant(new Timber.DebugTree());
        }

        initUMeng();

        //城市选择初始化
        CityHelper.getInstance().init(this);

        //MobSDK初始化
        MobSDK.init(this, DebugConfig.SHARE_SDK_APP_KEY, DebugConfig.SHARE_SDK_APP_SECRET);
        //router注册
        RouterManager.init(DebugConfig.DEBUG, this);
        // 在空闲时执行一些不是很紧急的任务
        Looper.myQueue().addIdleHandler(() -> {
            // equals is called on FLAVOR, so getFlavor must not return null in the main process.
            if (DebugConfig.FLAVOR.equals("driveHelper")) {
                SocialApplication.initByDriveHelper();
            }
            // When UpdateUtil reports the locally downloaded package as not valid, its saved
            // download info is cleared.
            if (!UpdateUtil.isLocalDownloadApkValid()) {
                UpdateUtil.clearLocalDownloadInfo();
            }
            return false;
        });

    }

    protected void initInCrashProcess() {
        Session.getInstance();
        Session.init(getUserAgent());
        Session.getInstance().addDeviceIdToUA(DeviceInfo.getDeviceId(this));
        if (DebugConfig.DEBUG) {
            Timber.plant(new Timber.DebugTree());
        }

        initUMeng();

    }

    protected void initInWebProcess() {
        Session.getInstance();
        Session.init(getUserAgent());
        Session.getInstance().addDeviceIdToUA(DeviceInfo.getDeviceId(this));
        CrashReport.initCrashReport(getApplicationContext(), DebugConfig.BUGLY_APP_ID, false);
        if (DebugConfig.DEBUG) {
            Timber.plant(new Timber.DebugTree());
        }
        //router注册
        RouterManager.init(DebugConfig.DEBUG, this);

        initUMeng();
    }

    /**
     * Used by all four handled processes: analytics debug mode follows DEBUG, then the analytics
     * manager and push are initialized.
     */
    private void initUMeng() {
        //开启log日志以及debug模式,记录app启动信息
        MobclickAgent.setDebugMode(DebugConfig.DEBUG);
        UMengManager.init(this, DebugConfig.DEBUG);

        PushManager.init(this);
    }

    private void closeAndroidPDialog() {
    }

    /**
     * 先缓存一些公用信息
     */
    private void getProvinceConditions() {
        LocalStorageManager localStorageManager = new LocalStorageManager(this);
        localStorageManager.getProvinceConditions();
    }

    public static boolean getRedPacketShowed() {
        return redPacketShowed;
    }

    public static void setRedPacketShowed(boolean redPacketShowed) {
        BaseApplication.redPacketShowed = redPacketShowed;
    }

    /**
     * Read once in onCreate into DebugConfig.DEBUG.
     */
    protected abstract boolean debug();

    /**
     * Stored in DebugConfig.FLAVOR and compared with "driveHelper" in the idle task.
     */
    protected abstract String getFlavor();

    /**
     * Passed to Session.init in the main, web and crash processes.
     */
    public abstract String getUserAgent();

}
