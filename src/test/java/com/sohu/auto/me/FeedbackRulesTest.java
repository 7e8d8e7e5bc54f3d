/*
 * Checks the feedback form's rules: when 提交 can be tapped, and what the back button does once
 * advice is typed. setUp opens SettingDetailActivity with TYPE 1, under which it shows this form,
 * and keeps its advice field for both tests.
 */
package com.sohu.auto.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sohu.auto.me.ui.activity.SettingDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FeedbackRulesTest {
    private SettingDetailActivity activity;
    private EditText content;

    @Before
    public void setUp() throws Exception {
        MeTestServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingDetailActivity.class).putExtra("TYPE", 1);
        activity = Robolectric.buildActivity(SettingDetailActivity.class, intent).setup().get();
        content = activity.findViewById(R.id.feedback_content);
    }

    /** 提交 can be tapped only while the advice is filled in, whatever the contact field holds. */
    @Test
    public void anEmptyAdviceCannotBeCommitted() {
        View commit = activity.findViewById(R.id.feedback_commit);
        ((EditText) activity.findViewById(R.id.feedback_contact_Information)).setText("13800000000");
        // The contact is filled first, so the button staying off shows that the contact alone does
        // not enable it.
        assertFalse(commit.isClickable());

        content.setText("建议");
        assertTrue(commit.isClickable());
        // Clearing the advice must turn the button off again, not only turn it on at the first
        // character.
        content.setText("");
        assertFalse(commit.isClickable());
    }

    /** Back with typed advice asks first: 否 stays, 是 drops it and leaves. */
    @Test
    public void leavingWithTypedAdviceAsksFirst() {
        content.setText("建议");
        ArrayList<View> back = new ArrayList<>();
        // The back arrow is looked up by its content description 返回, and the first match is used
        // for both taps.
        activity.findViewById(R.id.toolbar).findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);

        back.get(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.sohu.auto.base.R.id.bt_dialog_ok).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog's ok button is the one that keeps the form, so the activity must not be
        // finishing.
        assertFalse(activity.isFinishing());

        back.get(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.sohu.auto.base.R.id.bt_dialog_cancel).performClick();
        ShadowLooper.idleMainLooper();
        // The cancel button drops the advice and finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
