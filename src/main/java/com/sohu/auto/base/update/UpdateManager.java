/*
 * Decides when to check for a new version and what to do with one. autoCheckUpdate checks at most
 * once per 48 hours, and performCheckUpdate fetches UpdateInfo through UpdateApi. A newer
 * version_code then leads to an install prompt for an APK already downloaded, a silent Wi-Fi
 * download, a download prompt, or only a settings badge. The download id and its version code live
 * in SharedPreferences, which UpdateUtil reads too. newestUpdateInfo keeps the last reply for
 * getUpdateNotification.
 */
package com.sohu.auto.base.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.event.UpdateNewEvent;
import com.sohu.auto.base.net.NetError;
import com.sohu.auto.base.net.NetSubscriber;
import com.sohu.auto.base.utils.DeviceInfo;
import com.sohu.auto.base.utils.SharedPreferencesUtils;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.utils.TransformUtils;
import com.tencent.bugly.crashreport.BuglyLog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class UpdateManager {
    /**
     * 48 × 60 × 60 × 1000 = 172,800,000 ms.
     */
    private static final long UPDATE_CHECK_INTERVAL = 48L * 60 * 60 * 1000;
    private static UpdateManager instance;
    private Context appContext;
    private UpdateInfo newestUpdateInfo;
    private interface getUpdateInfoCallback {
        void onGetUpdateInfoSuccess(UpdateInfo updateInfo);
        void onGetUpdateInfoFail();
    }


    private UpdateManager() {
        appContext = BaseApplication.getBaseApplication();
    }


    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }


    public void autoCheckUpdate(Context activityContext) {
        // Runs only when the last successful check is at least UPDATE_CHECK_INTERVAL old.
        // Automatic checks pass false, so failures and "already newest" stay silent.
        if (isOverCheckInterval()) {
            performCheckUpdate(activityContext, false);
        }
    }


    /**
     * isFromSetting marks a user-started check: it turns on the result toasts and forces the
     * dialog path in checkConfigureAndDownload. activityContext is cast to Activity when a
     * downloaded APK is found, so it must be one.
     */
    public void performCheckUpdate(final Context activityContext, final boolean isFromSetting) {
        getUpdateInfo(new getUpdateInfoCallback() {
            @Override
            public void onGetUpdateInfoSuccess(UpdateInfo updateInfo) {
                // The time is recorded only on success, so a failed check is retried at the next
                // autoCheckUpdate.
                SharedPreferencesUtils.setLastCheckUpdateTime(appContext, System.currentTimeMillis());
                newestUpdateInfo = updateInfo;
                if (compareWithCurrentVision(newestUpdateInfo)) {
                    // An existing APK from an earlier download is offered for install instead of
                    // downloading again. compareWithCurrentVision has already cleared it if the
                    // server code is above its stored code.
                    File apkFile = UpdateUtil.queryAndCheckDownloadedApk(appContext);
                    if (apkFile != null) {
                        UpdateUtil.showUpdateViewWithApkFile((Activity) activityContext, apkFile, newestUpdateInfo.release_notes);
                    } else {
                        checkConfigureAndDownload(activityContext, newestUpdateInfo, isFromSetting);
                    }
                } else {
                    if (isFromSetting) {
                        ToastUtils.show(activityContext, "已经是最新版本了");
                    }
                }
            }

            @Override
            public void onGetUpdateInfoFail() {
                if (isFromSetting) {
                    ToastUtils.show(activityContext, "检查更新失败");
                }
            }
        });
    }


    private void getUpdateInfo(final getUpdateInfoCallback callback) {
        UpdateApi.getInstance()
                .checkUpdate()
                .compose(TransformUtils.defaultNetConfig())
                .subscribe(new NetSubscriber<UpdateInfo>() {
                    @Override
                    public void onSuccess(UpdateInfo updateInfo) {
                        callback.onGetUpdateInfoSuccess(updateInfo);
                    }


                    @Override
                    public void onFailure(NetError error) {
                        callback.onGetUpdateInfoFail();
                    }
                });
    }


    private void checkConfigureAndDownload(Context activityContext, UpdateInfo updateInfo, boolean isFromSetting) {
        // 不能弹窗，不能被后台下载
        if (!updateInfo.popup && !isFromSetting) {
            // Reached when popup is false on an automatic check: there is no dialog and no
            // download, only a badge flag for the settings screen.
            setSettingFragmentNotificationShow();
        } else {
            // A silent download needs Wi-Fi, the user's Wi-Fi download preference and an automatic
            // check. A check from settings always shows the dialog.
            if (DeviceInfo.isWifiEnabled(appContext) && isAutoDownloadEnable() && !isFromSetting) {
                // WiFi下静默下载，不显示通知
                downloadUpdate(updateInfo, true);
            } else {
                // The button starts a visible download with a completion notification, then closes
                // the dialog.
                UpdateDialog dialog = new UpdateDialog(activityContext);
                dialog.withDescription(updateInfo.release_notes)
                        .setApkDownloaded(false, v -> {
                            downloadUpdate(updateInfo, false);
                            dialog.dismiss();
                        }).show();
            }
        }
    }


    private void downloadUpdate(UpdateInfo updateInfo, boolean silent) {
        DownloadManager.Request request;
        // The stored file name is the flavor prefix plus the version string, e.g. prefix +
        // "5.2.0".
        String apkName = DebugConfig.FLAVOR == "auto" ? "sohu-auto-" : "sohu-helper-";
        String url = updateInfo.url;
        String storeApkName = apkName + updateInfo.version;

        // With no URL there is no download. A URL that the Request constructor rejects is also
        // dropped, without notice.
        if (url == null || url.isEmpty()) {
            return;
        }

        url = url.trim();
        try {
            request = new DownloadManager.Request(Uri.parse(url));
        } catch (Exception e) {
            return;
        }

        request.setTitle(DebugConfig.FLAVOR == "auto" ? "搜狐汽车" : "违章查询");
        request.setDescription("新版本更新");
        request.allowScanningByMediaScanner();
        // A silent download hides the system notification. A prompted one shows it while running
        // and after completion.
        request.setNotificationVisibility(silent ? DownloadManager.Request.VISIBILITY_HIDDEN : DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(appContext, "", storeApkName);
        DownloadManager manager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);

        // If the stored download is still in progress, this request is dropped. Otherwise the
        // earlier download entry and its file are removed before the new one is enqueued.
        if (!UpdateUtil.isAnyRunningDownloadTask()) {
            if (SharedPreferencesUtils.getDownloadApkId(appContext) != -1) {
                // 存在已经下载过的应用
                manager.remove(SharedPreferencesUtils.getDownloadApkId(appContext));
            }

            // Set before enqueue: 0 for silent, 1 for prompted.
            DownloadCompleteReceiver.trigger = silent ? 0 : 1;
            // The new id and the version code are stored together. queryAndCheckDownloadedApk,
            // installApk and compareWithCurrentVision read them later.
            SharedPreferencesUtils.saveDownloadApkId(appContext, manager.enqueue(request));
            SharedPreferencesUtils.setDownloadApkVersionCode(appContext, updateInfo.version_code);
        }
    }


    private boolean isAutoDownloadEnable() {
        return SharedPreferencesUtils.getWifiDownloadFlag(appContext);
    }


    /**
     * A server code above the stored download code clears that download. In every case the server
     * code must be above the installed versionCode.
     */
    private boolean compareWithCurrentVision(UpdateInfo updateInfo) {
        if (updateInfo != null) {
            // Example: stored download code 120, server code 121 → the stale download is removed
            // and both stored values reset to -1.
            if (updateInfo.version_code != null && updateInfo.version_code > SharedPreferencesUtils.getDownloadApkVersionCode(appContext)) {
                // 已下载的APK已过期
                UpdateUtil.clearLocalDownloadInfo();
            }

            try {
                PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
                // Example: installed 120, server 121 → true; server 120 or null → false.
                return updateInfo.version_code != null && packageInfo.versionCode < updateInfo.version_code;
            } catch (PackageManager.NameNotFoundException e) {
                BuglyLog.e(getClass().getSimpleName(), "PackageName " + appContext.getPackageName() + " is NOT found!");
            }
        }
        return false;
    }


    private boolean isOverCheckInterval() {
        long lastCheckTime = SharedPreferencesUtils.getLastCheckUpdateTime(appContext);
        return lastCheckTime == 0 || System.currentTimeMillis() - lastCheckTime >= UPDATE_CHECK_INTERVAL;
    }


    private void setSettingFragmentNotificationShow() {
        EventBus.getDefault().post(new UpdateNewEvent(true));
        SharedPreferencesUtils.setUpdateNotificationNew(appContext, true);
    }


    /**
     * Returns the prompt without showing it. It reads release notes from newestUpdateInfo, which
     * is set only after a successful performCheckUpdate.
     */
    public UpdateDialog getUpdateNotification(Activity activity, long downloadApkId) {
        return UpdateUtil.getUpdateViewWithApkId(activity, downloadApkId, newestUpdateInfo.release_notes);
    }
}
