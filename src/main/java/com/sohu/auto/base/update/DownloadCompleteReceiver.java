package com.sohu.auto.base.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sohu.auto.base.event.UpdateApkDownloadCompleteEvent;
import com.sohu.auto.base.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Hears the system's "download complete" for the app's new version (the download whose id
 * UpdateManager saved) and tells the screens, with the trigger UpdateManager set: 1 when the user
 * asked for the update (install dialog), 0 for a silent download (update notification).
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    public static int trigger;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (id != -1 && id == SharedPreferencesUtils.getDownloadApkId(context)) {
            EventBus.getDefault().post(new UpdateApkDownloadCompleteEvent(id, trigger));
        }
    }
}
