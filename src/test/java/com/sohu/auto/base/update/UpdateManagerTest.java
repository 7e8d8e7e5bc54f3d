/*
 * Drives the update check against a local stub server, with the check started from a live screen.
 * When the server's upgrade record is newer than the installed version, an update dialog shows the
 * record's release notes and can start its download. An equal version produces a toast instead.
 * The paused looper mode and the polling waits are needed because the check answers
 * asynchronously. The first test adds its own record and removes it in finally, so the second test
 * sees only the sample records.
 */
package com.sohu.auto.base.update;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.R;
import com.sohu.auto.base.guide.GuideActivity;
import com.sohu.auto.base.utils.SharedPreferencesUtils;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpdateManagerTest {

    @Test
    public void aNewerVersionOnTheServerIsOfferedAndDownloadedOnConfirm() throws Exception {
        LocalServer server = AppTestSupport.startServer();
        JsonObject newer = new JsonObject();
        newer.addProperty("version", "9.0.0");
        // Version code 90000 is above the installed 84400 named in the second test, which is what
        // makes this record count as newer.
        newer.addProperty("version_code", 90000);
        newer.addProperty("release_notes", "新增罚单代缴");
        newer.addProperty("url", "/files/helper-9.0.0.apk");
        newer.addProperty("popup", true);
        server.records().add("upgrades", newer);
        try {
            GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
            UpdateManager.getInstance().performCheckUpdate(activity, true);
            // Polls for up to 10000 ms until an UpdateDialog appears, since the server's answer
            // does not arrive on the test thread straight away.
            AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog, 10000);

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(dialog);
            assertEquals("新增罚单代缴", ((TextView) dialog.findViewById(R.id.tv_update_description)).getText().toString());

            // "try it now" downloads the offered apk through the DownloadManager and closes the dialog
            dialog.findViewById(R.id.btn_update_trial).performClick();
            DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            // Looks up the shadow DownloadManager's recorded request by the id the manager saved,
            // so this also proves the download id was stored.
            DownloadManager.Request request = shadowOf(downloads).getRequest(SharedPreferencesUtils.getDownloadApkId(activity));
            // The record's relative url is resolved against the stub server's base url.
            assertEquals(server.url() + "/files/helper-9.0.0.apk", shadowOf(request).getUri().toString());
            assertFalse(dialog.isShowing());
        } finally {
            // Removing the record restores the sample data, so a later check sees 84400 as the
            // newest version again.
            server.records().remove("upgrades", newer);
        }
    }

    @Test
    public void aManualCheckWithTheInstalledVersionOnTheServerSaysItIsTheNewest() throws Exception {
        AppTestSupport.startServer();     // the sample records offer 8.4.4 (84400), the installed version
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // no apk downloaded (the manager keeps the context of the first test's application)
        SharedPreferencesUtils.setDownloadApkVersionCode(ReflectionHelpers.getField(UpdateManager.getInstance(), "appContext"), -1);
        UpdateManager.getInstance().performCheckUpdate(activity, true);
        // Waits for either outcome, so a wrongly shown dialog fails the assertions below instead
        // of running into the timeout.
        AppTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null
                || ShadowDialog.getLatestDialog() instanceof UpdateDialog, 10000);

        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        // The toast text is the up-to-date message the check shows when no newer version is found.
        assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());
    }
}
