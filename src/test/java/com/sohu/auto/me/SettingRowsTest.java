package com.sohu.auto.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.me.ui.activity.SettingDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingRowsTest {
    @Before
    public void setUp() throws Exception {
        MeTestServer.start();
        Session.getInstance().logout();
    }

    /** 清理缓存: the row shows the cache's size; once confirmed the cache is emptied and shows 0M. */
    @Test
    public void clearingTheCacheEmptiesItAndShowsZero() throws Exception {
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "a.jpg"))) {
            out.write(new byte[1024 * 1024]);
        }
        SettingDetailActivity activity = Robolectric.setupActivity(SettingDetailActivity.class);
        TextView size = activity.findViewById(R.id.tv_setting_cache_size);
        assertEquals("1.00M", size.getText().toString());

        activity.findViewById(R.id.rl_setting_clear_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.sohu.auto.base.R.id.bt_dialog_ok).performClick();
        for (int i = 0; i < 100 && !"0M".equals(size.getText().toString()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("0M", size.getText().toString());
        assertEquals(0, RuntimeEnvironment.getApplication().getCacheDir().listFiles().length);
    }

    /** 关于 opens the about page of the same screen. */
    @Test
    public void theAboutRowOpensTheAboutPage() {
        SettingDetailActivity activity = Robolectric.setupActivity(SettingDetailActivity.class);
        activity.findViewById(R.id.rl_setting_about).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SettingDetailActivity.TYPE_ABOUT, next.getIntExtra("TYPE", -1));
        assertTrue(Robolectric.buildActivity(SettingDetailActivity.class, next).setup().get()
                .findViewById(R.id.tv_about_edition) != null);
    }
}
