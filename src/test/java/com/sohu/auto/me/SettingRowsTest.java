/*
 * Drives the settings screen's rows with no TYPE extra: cache size and clearing, the about row,
 * the Wi-Fi switch and the account rows. Each test starts the test server signed out, and only the
 * account test signs a user in. Clicks are made directly with performClick, and any screen a row
 * opens is checked through the intent it queued. Confirmations go through the latest dialog's OK
 * button, and the cache is cleared off the main thread, so that test waits for the label to
 * change.
 */
package com.sohu.auto.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import com.sohu.auto.account.ui.activity.UserInfoActivity;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.me.ui.activity.LogoutAccountActivity;
import com.sohu.auto.me.ui.activity.SettingDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
        // Puts a one MiB file in a subfolder of the app cache, so the size row has a known value
        // to show.
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "a.jpg"))) {
            out.write(new byte[1024 * 1024]);
        }
        SettingDetailActivity activity = Robolectric.setupActivity(SettingDetailActivity.class);
        TextView size = activity.findViewById(R.id.tv_setting_cache_size);
        // 1024 × 1024 bytes of zeros is shown as "1.00M".
        assertEquals("1.00M", size.getText().toString());

        activity.findViewById(R.id.rl_setting_clear_cache).performClick();
        // The clear row asks first, and pressing the dialog's OK is what starts the clearing.
        ShadowDialog.getLatestDialog().findViewById(com.sohu.auto.base.R.id.bt_dialog_ok).performClick();
        // the cache is emptied on a thread of its own (a loaded machine may take seconds)
        AppTestSupport.idleUntil(() -> "0M".equals(size.getText().toString()), 30000, 0);

        assertEquals("0M", size.getText().toString());
        // Zero entries means the "img" folder itself was removed too, not only the file inside it.
        assertEquals(0, RuntimeEnvironment.getApplication().getCacheDir().listFiles().length);
    }

    /** 关于 opens the about page of the same screen. */
    @Test
    public void theAboutRowOpensTheAboutPage() {
        SettingDetailActivity activity = Robolectric.setupActivity(SettingDetailActivity.class);
        activity.findViewById(R.id.rl_setting_about).performClick();
        // The about row starts the same activity from itself, so the intent is read from that
        // activity's shadow.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingDetailActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes a missing TYPE extra fail instead of matching by chance.
        assertEquals(SettingDetailActivity.TYPE_ABOUT, next.getIntExtra("TYPE", -1));
        // Building the started intent proves the about page really lays out its version text.
        assertTrue(Robolectric.buildActivity(SettingDetailActivity.class, next).setup().get()
                .findViewById(R.id.tv_about_edition) != null);
    }

    /** The Wi-Fi download switch keeps the user's choice for the next visit. */
    @Test
    public void theWifiDownloadChoiceIsKept() {
        SettingDetailActivity activity = Robolectric.setupActivity(SettingDetailActivity.class);
        Switch wifi = activity.findViewById(R.id.switch_wifi_download);
        // Flipping whatever the switch shows proves that a change is stored, whichever value is
        // the default.
        boolean chosen = !wifi.isChecked();
        wifi.setChecked(chosen);

        // A second, fresh instance can only show the choice if it was kept outside the first
        // activity.
        SettingDetailActivity again = Robolectric.setupActivity(SettingDetailActivity.class);
        assertEquals(chosen, ((Switch) again.findViewById(R.id.switch_wifi_download)).isChecked());
    }

    /** Signed in, 我的账号 and 注销账号 open the user's info and the account-closing screen. */
    @Test
    public void signedInTheAccountRowsOpenTheirScreens() throws Exception {
        // Signing in is required, because signed out these rows are hidden.
        MeTestServer.addUser("13944440002", "pass123", 0, 0);
        MeTestServer.signIn("13944440002", "pass123");
        SettingDetailActivity activity = Robolectric.setupActivity(SettingDetailActivity.class);

        activity.findViewById(R.id.rl_setting_account).performClick();
        // Each next() call removes one intent from the queue, so each check must follow its own
        // click in order.
        assertEquals(UserInfoActivity.class.getName(), next().getComponent().getClassName());
        activity.findViewById(R.id.rl_setting_log_out).performClick();
        assertEquals(LogoutAccountActivity.class.getName(), next().getComponent().getClassName());
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
