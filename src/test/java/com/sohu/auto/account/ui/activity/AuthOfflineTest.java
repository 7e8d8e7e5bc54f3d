/*
 * Checks that the sign-in screen refuses to sign in when the emulated connectivity service reports
 * no active network. It expects the fixed network toast, a session that stays signed out and a
 * screen that stays open. setUp starts the test server and adds the user whose credentials are
 * typed. It then logs out, so a session left by an earlier test can't make the final assertion
 * pass or fail.
 */
package com.sohu.auto.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sohu.auto.account.R;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.me.MeTestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthOfflineTest {
    @Before
    public void setUp() throws Exception {
        MeTestServer.start();
        MeTestServer.addUser("13911120001", "pass123", 0, 0);
        Session.getInstance().logout();
    }

    /** Offline, the sign-in screens refuse to send and say the network is unavailable. */
    @Test
    public void offlineTheSignInIsRefusedWithTheNetworkToast() {
        AccountLoginActivity activity = Robolectric.setupActivity(AccountLoginActivity.class);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This comes after setupActivity, so the screen is created with the default network and
        // only the click sees none.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((EditText) activity.findViewById(R.id.et_account_login_mobile)).setText("13911120001");
        ((EditText) activity.findViewById(R.id.et_account_login_password)).setText("pass123");
        ((CheckBox) activity.findViewById(R.id.cb_agreed_protocol)).setChecked(true);

        activity.findViewById(R.id.btn_account_login).performClick();
        // Runs the work the click posted, so the toast exists before its text is read.
        ShadowLooper.idleMainLooper();

        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        // The credentials match the server's user, so a signed-out session shows the refusal came
        // before any sign-in took effect.
        assertFalse(Session.getInstance().isLogin());
        assertFalse(activity.isFinishing());
    }
}
