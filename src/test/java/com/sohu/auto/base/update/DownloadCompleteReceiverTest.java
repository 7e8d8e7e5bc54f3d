/*
 * Checks the receiver for finished downloads. It reacts only to the download whose id the app
 * saved in shared preferences. For that download it posts an event to EventBus carrying the id and
 * the receiver's static trigger, and on a shown screen that event leads to an install dialog. The
 * test class subscribes itself to collect posted events, so it must register before the receiver
 * runs and unregister afterwards.
 */
package com.sohu.auto.base.update;

import android.app.DownloadManager;
import android.content.Intent;

import com.sohu.auto.base.event.UpdateApkDownloadCompleteEvent;
import com.sohu.auto.base.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloadCompleteReceiverTest {

    /**
     * Collects every event EventBus delivers to this test instance while it is registered; the
     * first test reads it only after unregistering.
     */
    private final List<UpdateApkDownloadCompleteEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(UpdateApkDownloadCompleteEvent event) {
        events.add(event);
    }

    @Test
    public void onlyTheAppsOwnDownloadIsAnnouncedWithItsTrigger() {
        // Id 42 is saved as the app's own download, so of the two broadcasts below only the one
        // with id 42 should produce an event; id 7 is a download the app did not start.
        SharedPreferencesUtils.saveDownloadApkId(RuntimeEnvironment.getApplication(), 42L);
        // The static trigger is copied into the event, which is why the assertion below expects
        // this value 1 back.
        DownloadCompleteReceiver.trigger = 1;
        EventBus.getDefault().register(this);
        try {
            DownloadCompleteReceiver receiver = new DownloadCompleteReceiver();
            receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
            receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 42L));
        } finally {
            // Unregistering in finally keeps this instance off the default EventBus even if
            // onReceive throws, so later tests don't push events into this list.
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, events.size());
        assertEquals(Long.valueOf(42L), events.get(0).downloadApkId);
        assertEquals(Integer.valueOf(1), events.get(0).trigger);
    }

    /** The shown screen offers to install the apk the app itself downloaded on the user's request. */
    @Test
    public void theShownScreenOffersTheFinishedApkForInstall() {
        com.sohu.auto.base.guide.GuideActivity screen =
                org.robolectric.Robolectric.buildActivity(com.sohu.auto.base.guide.GuideActivity.class).setup().get();
        // the user confirmed an update: its download is the app's
        SharedPreferencesUtils.saveDownloadApkId(screen, 43L);
        DownloadCompleteReceiver.trigger = 1;
        new DownloadCompleteReceiver().onReceive(screen, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 43L));
        // Runs pending main-looper work so the dialog started by the broadcast is showing before
        // it is looked up.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InstallDialog && dialog.isShowing());
        // The cancel view must close the dialog without anything else being needed.
        dialog.findViewById(com.sohu.auto.base.R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
