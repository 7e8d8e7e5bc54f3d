/*
 * Exercises the share dialog built for one article with share id 42 and source 20501, shown over a
 * plain Robolectric activity. Tapping WeChat should store a share result, show the success toast,
 * post a StatShareDataEvent carrying those ids and close the dialog. Tapping copy should put the
 * URL on the clipboard and store no share result. Only the WeChat test subscribes this class to
 * EventBus; tearDown unregisters it after each test.
 */
package com.sohu.auto.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.sohu.auto.base.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareDialogTest {
    /**
     * The last statistics event received; it stays null in any test that has not registered with
     * the bus.
     */
    private StatShareDataEvent mEvent;

    @Subscribe
    public void onShare(StatShareDataEvent event) {
        mEvent = event;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The content is attached before show() so that the share buttons act on it; the same id 42
     * and source 20501 are what the event assertions compare against.
     */
    private ShareDialog show(Activity activity, ShareContent content) {
        ShareDialog dialog = ShareDialog.getInstance(activity, "Article", 42L, 20501).withShareContent(content);
        dialog.show();
        return dialog;
    }

    @Test
    public void sharingToWeChatRecordsTheResultAndTheShare() {
        EventBus.getDefault().register(this);
        Activity activity = Robolectric.setupActivity(Activity.class);
        ShareDialog dialog = show(activity, new ShareContent("title", "cover", "desc", "http://x/1"));

        dialog.findViewById(R.id.tv_share_wechat).performClick();

        assertTrue(ShareUtils.getShareResult(activity, ShareUtils.SP_QUIZ_SHARE_RESULT));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Long.valueOf(42L), mEvent.shareId);
        assertEquals(Integer.valueOf(20501), mEvent.shareFrom);
        // shareTo carries the platform as its SocialType ordinal, not as the enum itself.
        assertEquals(Integer.valueOf(SocialType.WECHAT.ordinal()), mEvent.shareTo);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void copyPutsTheLinkOnTheClipboardWithoutSharing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ShareDialog dialog = show(activity, new ShareContent.Builder().setTitle("t").setUrl("http://x/2").build());

        dialog.findViewById(R.id.tv_share_copy).performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://x/2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying is not counted as a share, so the stored share result read back here stays
        // false.
        assertFalse(ShareUtils.getShareResult(activity, ShareUtils.SP_QUIZ_SHARE_RESULT));
    }
}
