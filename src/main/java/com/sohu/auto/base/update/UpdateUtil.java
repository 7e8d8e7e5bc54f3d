/*
 * Static helpers around the DownloadManager entry for the update APK; its id and version code live
 * in SharedPreferences, and a stored id of -1 means no download. queryAndCheckDownloadedApk turns
 * the stored id into an existing local file. installApk checks that file's package name and
 * signatures against the running app before it launches the system installer, and the dialog
 * builders wire those installs to UpdateDialog buttons. isAnyRunningDownloadTask and
 * clearLocalDownloadInfo let UpdateManager skip duplicate downloads and drop stale ones.
 */
package com.sohu.auto.base.update;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.utils.FileUtils;
import com.sohu.auto.base.utils.SharedPreferencesUtils;
import com.tencent.bugly.crashreport.BuglyLog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateUtil {
    /**
     * 从AndroidManifest.xml中的Meta标签中的获取指定的字段的值
     *
     * @param ctx Context
     * @param key meta名称
     * @return meta的值
     */
    public static String getAppMetaData(Context ctx, String key) {
        // Returns null in these cases: the context is null, the key is empty, the package can't be
        // resolved, there is no meta-data bundle, or the key is absent or not stored as a string.
        String value = null;
        if (null == ctx || TextUtils.isEmpty(key)) {
            return value;
        }

        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (null != packageManager) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (null != applicationInfo) {
                    if (null != applicationInfo.metaData) {
                        value = applicationInfo.metaData.getString(key);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * Returns null unless the stored id names a download that DownloadManager reports as
     * successful and whose local file still exists.
     */
    public static File queryAndCheckDownloadedApk(Context context) {
        DownloadManager downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = SharedPreferencesUtils.getDownloadApkId(context);

        File targetApkFile = null;
        if (downloadId != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            // With this filter, a download that is pending, running or failed yields an empty
            // cursor, so it counts as not downloaded.
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);

            Cursor cur = downloader.query(query);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(uriString)) {
                        // Only the path part of the local URI is used as the file location.
                        targetApkFile = new File(Uri.parse(uriString).getPath());
                    }
                }
                cur.close();
            }

            // If the file was deleted outside the app, the entry is also removed from
            // DownloadManager so it is not found again.
            if (targetApkFile != null && !targetApkFile.exists()) {
                downloader.remove(downloadId);
                targetApkFile = null;
            }
        }

        return targetApkFile;
    }


    @TargetApi(Build.VERSION_CODES.O)
    public static void installApk(Activity activity, long downloadApkId) {
        // An id that is not the stored update download is ignored.
        long id = SharedPreferencesUtils.getDownloadApkId(activity);

        if (downloadApkId == id) {
            File apk = queryAndCheckDownloadedApk(activity);
            installApk(activity, apk);
        }
    }


    @TargetApi(Build.VERSION_CODES.O)
    public static void installApk(Activity activity, File apkFile) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        // The APK must carry this app's package name and exactly the installed signature set.
        // Otherwise the mismatch is logged and nothing starts.
        if (apkFile != null) {
            if (!isSignedAsInstalledPackage(activity, apkFile)) {
                BuglyLog.w("installApk", "Update apk does not match the installed package!");
                return;
            }
            Uri uri;
            uri = FileUtils.getUriFromFile(activity, apkFile);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(install);
        } else {
            BuglyLog.w("installApk", "Update apk has not been download yet!");
        }
    }


    private static boolean isSignedAsInstalledPackage(Context context, File apkFile) {
        PackageManager packageManager = context.getPackageManager();
        // Reads the archive without installing it. A null result means the file is not a readable
        // APK.
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null) {
                return false;
            }
            // Sets ignore order and duplicates. Example: archive {A,B} matches installed {B,A},
            // but {A} against {A,B} fails.
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Returns the dialog unshown and resolves the file from the id only at click time.
     * showUpdateViewWithApkFile instead shows at once and installs a known file.
     */
    public static UpdateDialog getUpdateViewWithApkId(Activity activity, long downloadApkId, String releaseNote) {
        UpdateDialog dialog = new UpdateDialog(activity);
        dialog.withDescription(releaseNote).setApkDownloaded(true, v -> {
            installApk(activity, downloadApkId);
            dialog.dismiss();
        });

        return dialog;
    }

    public static void showUpdateViewWithApkFile(Activity activity, File apkFile, String releaseNote) {
        UpdateDialog dialog = new UpdateDialog(activity);
        dialog.withDescription(releaseNote).setApkDownloaded(true, v -> {
            installApk(activity, apkFile);
            dialog.dismiss();
        }).show();
    }


    /**
     * Queries only the stored download id. Returns true when that entry is neither failed nor
     * successful; returns false when it failed or succeeded, is missing, or the query returned
     * null.
     */
    public static boolean isAnyRunningDownloadTask() {
        DownloadManager manager = (DownloadManager) BaseApplication.getBaseApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        boolean anyRunning;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(SharedPreferencesUtils.getDownloadApkId(BaseApplication.getBaseApplication()));

        Cursor cursor = manager.query(query);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    switch (status) {
                        // 下载失败或已完成都不算正在下载
                        case DownloadManager.STATUS_FAILED:
                        case DownloadManager.STATUS_SUCCESSFUL:
                            anyRunning = false;
                            break;
                        default:
                            anyRunning = true;
                            break;
                    }

                    // A running row ends the scan with true. Otherwise the last row's result is
                    // returned.
                    if (anyRunning) {
                        break;
                    }
                } while (cursor.moveToNext());
            } else {
                anyRunning = false;
            }
            cursor.close();
        } else {
            anyRunning = false;
        }

        return anyRunning;
    }


    /**
     * Removes the stored DownloadManager entry and its file, if an id is stored. It then resets
     * both stored values to -1 so later checks see no download.
     */
    public static void clearLocalDownloadInfo() {
        Context appContext = BaseApplication.getBaseApplication();
        long downloadApkId = SharedPreferencesUtils.getDownloadApkId(appContext);
        if (downloadApkId != -1) {
            DownloadManager manager = (DownloadManager)appContext.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.remove(downloadApkId);
        }

        // With -1 stored, any non-negative server version_code is above it, so
        // compareWithCurrentVision calls this again. With no stored id, that only repeats the
        // resets.
        SharedPreferencesUtils.setDownloadApkVersionCode(appContext, -1);
        SharedPreferencesUtils.saveDownloadApkId(appContext, -1L);
    }


    /**
     * Valid only when the stored download code is above the installed versionCode. Example:
     * installed 120, stored 121 → true; stored 120 or -1 → false. If the package lookup fails, the
     * result stays true.
     */
    public static boolean isLocalDownloadApkValid() {
        boolean isValid = true;
        Context appContext = BaseApplication.getBaseApplication();
        int downloadApkVersionCode = SharedPreferencesUtils.getDownloadApkVersionCode(appContext);

        try {
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            if (packageInfo.versionCode >= downloadApkVersionCode) {
                isValid = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            BuglyLog.e("UpdateUtil", "PackageName " + appContext.getPackageName() + " is NOT found!");
        }

        return isValid;
    }
}
