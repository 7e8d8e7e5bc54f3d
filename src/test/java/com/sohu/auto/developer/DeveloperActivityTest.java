/*
 * Walks from the settings screen to DeveloperActivity. Two crashes are first recorded through
 * CrashService. Eight taps on the version text of the about page then reveal the developer row in
 * settings, and clicking that row opens the list of recorded errors. The settings controller is
 * paused while about is open and resumed afterwards, because the row shows only after that resume.
 * The list is expected newest first, each item starting with the throwable text and its count.
 */
package com.sohu.auto.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.me.R;
import com.sohu.auto.me.ui.activity.SettingDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeveloperActivityTest {

    /** A crash reported to the crash service, as the crash handler reports it. */
    private void crash(Throwable t) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrashService.class)
                .putExtra("crashInfo", t).putExtra("isCrash", true);
        Robolectric.buildService(CrashService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void developerModeOpensTheRecordedCrashesNewestFirst() throws Exception {
        AppTestSupport.startServer();
        crash(new IllegalStateException("first"));
        crash(new NullPointerException("second"));

        // 设置 → 关于: eight taps on the version, back to 设置: its developer row
        ActivityController<SettingDetailActivity> settings = Robolectric.buildActivity(SettingDetailActivity.class).setup();
        View developer = settings.get().findViewById(R.id.rl_setting_developer);
        // Before the taps the developer row is not shown.
        assertFalse(developer.isShown());
        settings.get().findViewById(R.id.rl_setting_about).performClick();
        // Paused here so the resume below goes through a real pause and resume, the point after
        // which the row must be shown.
        settings.pause();
        Intent about = shadowOf(settings.get()).getNextStartedActivity();
        SettingDetailActivity aboutPage = Robolectric.buildActivity(SettingDetailActivity.class, about).setup().get();
        for (int i = 0; i < 8; i++) {
            aboutPage.findViewById(R.id.tv_about_edition).performClick();
        }
        aboutPage.finish();
        settings.resume();
        assertTrue(developer.isShown());
        developer.performClick();

        // Waits up to 15000 ms because the click starts the next activity asynchronously.
        Intent next = AppTestSupport.waitForNextActivity(15000);
        assertEquals(DeveloperActivity.class.getName(), next.getComponent().getClassName());
        DeveloperActivity screen = Robolectric.buildActivity(DeveloperActivity.class, next).setup().get();
        ListAdapter list = ((ListView) screen.findViewById(com.sohu.auto.base.R.id.lv_developer_error_logs)).getAdapter();
        assertEquals(2, list.getCount());
        // The NullPointerException, recorded second, comes first in the list.
        assertTrue(list.getItem(0).toString().startsWith("java.lang.NullPointerException: second\n次数：1"));
        assertTrue(list.getItem(1).toString().startsWith("java.lang.IllegalStateException: first\n次数：1"));
    }
}
