/*
 * Tests the settings screen's sign-out, the hidden account rows, the feedback form and the about
 * page. The screen's mode comes from its TYPE extra: no extra for the rows, 1 for feedback and 0
 * for about. Feedback is checked through the feedback library's stored conversation, read back by
 * a new FeedbackAgent and synced to see whether anything was left unsent. The developer-mode flag
 * is a static field, so the test that counts taps resets it first.
 */
package com.sohu.auto.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.me.ui.activity.SettingDetailActivity;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() throws Exception {
        MeTestServer.start();
        Session.getInstance().logout();
    }

    /**
     * The fixed screen size gives the scroll view a known height, so the tap after scrolling lands
     * on the exit row.
     */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void signingOutFromSettingsEndsTheSession() throws Exception {
        MeTestServer.addUser("13944440001", "pass123", 0, 0);
        MeTestServer.signIn("13944440001", "pass123");
        SettingDetailActivity activity = Robolectric.setupActivity(SettingDetailActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_exit).getVisibility());

        // the last row, reached by scrolling the rows to their end and tapped where it shows
        View exit = activity.findViewById(R.id.rl_exit);
        // The exit row's grandparent is the scroll view that holds all the rows.
        android.widget.ScrollView rows = (android.widget.ScrollView) exit.getParent().getParent();
        // Scrolls by the full content height, which ScrollView clamps to its end, bringing the
        // last row into view.
        rows.scrollTo(0, rows.getChildAt(0).getHeight());
        AppTestSupport.tap(exit);
        // Signing out asks first, and OK on that dialog carries it out.
        ShadowDialog.getLatestDialog().findViewById(com.sohu.auto.base.R.id.bt_dialog_ok).performClick();
        // Runs the work the sign-out posted to the main thread before the session and the screen
        // are checked.
        ShadowLooper.idleMainLooper();

        assertFalse(Session.getInstance().isLogin());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signedOutTheAccountRowsAreHidden() {
        SettingDetailActivity activity = Robolectric.setupActivity(SettingDetailActivity.class);
        // With no signed-in user, the exit row is gone from the layout and not merely invisible.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_exit).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_setting_log_out).getVisibility());
    }

    @Test
    public void feedbackKeepsTheTypedAdviceWithTheContact() {
        // The TYPE extra 1 opens the feedback form, whose fields are filled below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingDetailActivity.class).putExtra("TYPE", 1);
        SettingDetailActivity activity = Robolectric.buildActivity(SettingDetailActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("希望增加加油站查询");
        ((EditText) activity.findViewById(R.id.feedback_contact_Information)).setText("13800000000");

        activity.findViewById(R.id.feedback_commit).performClick();

        // The thank-you toast shows the commit was accepted.
        assertEquals("感谢您的宝贵建议！", ShadowToast.getTextOfLatestToast());
        // A new agent reads the conversation the commit stored, and its first reply carries the
        // advice.
        Reply reply = new FeedbackAgent(activity).getDefaultConversation().getReplyList().get(0);
        // The stored text is the advice followed by the contact in the format shown.
        assertEquals("希望增加加油站查询（联系方式：13800000000)", reply.content);
        assertTrue(activity.isFinishing());
    }

    /** 提交 sends the advice: a later sync finds nothing left to send. */
    @Test
    public void committedFeedbackIsSent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingDetailActivity.class).putExtra("TYPE", 1);
        SettingDetailActivity activity = Robolectric.buildActivity(SettingDetailActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("希望增加加油站查询");
        activity.findViewById(R.id.feedback_commit).performClick();

        // A new agent reads the default conversation again, after the commit has already run.
        Conversation conversation = new FeedbackAgent(activity).getDefaultConversation();
        List<Reply> unsent = new ArrayList<>();
        // onSendUserReply collects any replies this sync still had to send, so an empty list means
        // the commit had already sent the advice.
        conversation.sync(new SyncListener() {
            @Override
            public void onReceiveDevReply(List<Reply> replies) {
            }

            @Override
            public void onSendUserReply(List<Reply> replies) {
                unsent.addAll(replies);
            }
        });
        // The conversation still holds the one committed reply.
        assertEquals(1, conversation.getReplyList().size());
        assertEquals(0, unsent.size());
    }

    @Test
    public void aboutShowsTheVersionAndEightTapsTurnOnDeveloperMode() {
        // The flag is static and outlives a single test, so it is cleared before counting.
        DebugConfig.DEVELOPER_MODE_ENABLED = false;
        // The TYPE extra 0 opens the about page with its version text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingDetailActivity.class).putExtra("TYPE", 0);
        SettingDetailActivity activity = Robolectric.buildActivity(SettingDetailActivity.class, intent).setup().get();
        TextView edition = activity.findViewById(R.id.tv_about_edition);
        assertEquals("8.4.4版", edition.getText().toString());

        // Seven taps must leave the mode off and the eighth must turn it on, which pins the count
        // to exactly eight.
        for (int i = 0; i < 7; i++) {
            edition.performClick();
        }
        assertFalse(DebugConfig.DEVELOPER_MODE_ENABLED);
        edition.performClick();
        assertTrue(DebugConfig.DEVELOPER_MODE_ENABLED);
    }
}
