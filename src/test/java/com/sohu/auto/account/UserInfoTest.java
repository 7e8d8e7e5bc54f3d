package com.sohu.auto.account;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.account.ui.activity.UserInfoActivity;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.me.MeTestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    private UserInfoActivity activity;
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        MeTestServer.start();
        Session.getInstance().logout();
        user = MeTestServer.addUser("13977770001", "pass123", 0, 0);
        MeTestServer.signIn("13977770001", "pass123");
        activity = Robolectric.setupActivity(UserInfoActivity.class);
        ShadowLooper.idleMainLooper();
    }

    /** The action bar's right-hand text ("save"): the text view just before its right image. */
    private View saveButton() {
        ViewGroup bar = activity.findViewById(R.id.toolbar);
        View save = null;
        for (int i = 1; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageView && bar.getChildAt(i - 1) instanceof TextView) {
                save = bar.getChildAt(i - 1);
            }
        }
        return save;
    }

    @Test
    public void showsTheUserAndSavesAnEditedNickname() {
        assertEquals("13977770001", ((TextView) activity.findViewById(R.id.tv_setting_account_info_mobile)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_setting_account_nickName)).setText("老王开车");
        saveButton().performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("老王开车", user.get("nickname").getAsString());
        assertEquals("老王开车", Session.getInstance().getUser().nickName);
    }

    @Test
    public void aOneLetterNicknameIsNotSaved() {
        ((EditText) activity.findViewById(R.id.et_setting_account_nickName)).setText("王");
        saveButton().performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.user_info_fragment_toast_nick_check_error), ShadowToast.getTextOfLatestToast());
        assertEquals("user0001", user.get("nickname").getAsString());
    }
}
