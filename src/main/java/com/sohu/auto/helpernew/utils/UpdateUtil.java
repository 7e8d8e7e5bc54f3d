/*
 * Asks a remote service whether a newer app build exists and offers it to the user, and downloads
 * an APK through the system download manager. checkUpdate sends the app name, the manifest channel
 * read by getAppMetaData and the platform. It hands a successful reply to showUpdateTips, which
 * compares the reply with the installed versionCode. downloadApk stands apart from that flow: it
 * queues the file into the public Downloads folder and records the queued id in shared
 * preferences.
 */
package com.sohu.auto.helpernew.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.network.service.AppHomeNetWork;
import com.sohu.auto.helpernew.view.UpdateView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UpdateUtil {

    /**
     * showToast is passed through so that a quiet background check shows nothing when no newer
     * build exists; a failed request shows nothing at all.
     */
    public static void checkUpdate(final Activity activity, final boolean showToast) {
        AppHomeNetWork.getInstance().checkUpdate("driverhelper", getAppMetaData(activity, "UMENG_CHANNEL"),
                "android", new Callback<AppHomeNetWork.UpdateResponse>() {
            @Override
            public void success(AppHomeNetWork.UpdateResponse updateResponse, Response response) {
                showUpdateTips(updateResponse, activity, showToast);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    private static void showUpdateTips(AppHomeNetWork.UpdateResponse updateResponse,Activity activity, final boolean showToast) {
        PackageInfo packageInfo;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // A dialog appears only when the server code is strictly greater and a release note
            // exists. For example, installed 30 and served 30, or served 31 with an empty note,
            // both take the toast branch.
            if (updateResponse.version_code == null || updateResponse.version_code <= packageInfo.versionCode ||
                    updateResponse.release_note == null || "".equals(updateResponse.release_note)) {
                if (showToast) {
                    ToastUtil.shortShow(activity, "当前已是最新版本");
                }
                return;
            }
            Dialog dialog = UpdateView.createUpdateView(activity, R.style.CustomDialog,
                    updateResponse.release_note, updateResponse.url, updateResponse.version);
            dialog.show();
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }
    public static void downloadApk(Context context, String url, String storeApkName) {
        if (url == null || url.isEmpty()) {
            return;
        }
        DownloadManager.Request request;
        try {
            // Building the request can throw for a URI that the download manager rejects; that
            // case and an empty URL both return without starting a download.
            request = new DownloadManager.Request(Uri.parse(url.trim()));
        } catch (Exception e) {
            return;
        }
        request.setTitle("违章查询");
        request.setDescription("新版本更新");
        // The media scan and the completion notification are set only on API level 11 and up,
        // where those calls exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, storeApkName);
        Context appContext = context.getApplicationContext();
        DownloadManager dm = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue starts the download and returns its id, which is saved under this preference
        // key.
        SharedPreferenceHelper.getInstance(appContext).save("prefs_consts.download_apk_id_prefs", dm.enqueue(request));
    }
    public static String getAppMetaData(Context ctx, String key) {
        // Returns null for a null context or an empty key, and also when the meta-data bundle is
        // missing, the key is absent, or the value is not a string.
        if (ctx == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String resultData = null;
        try {
            PackageManager pm = ctx.getPackageManager();
            if (pm != null) {
                ApplicationInfo ai = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (ai != null) {
                    if (ai.metaData != null) {
                        resultData = ai.metaData.getString(key);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return resultData;
    }
}
