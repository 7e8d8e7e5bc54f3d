/*
 * Drives the headline's add-link screen. The first test types into the link field and taps the
 * action bar's fourth child, the control that submits. It checks the toast for refused input and
 * the result handed back for a good link. The second test checks that the soft keyboard shown once
 * the screen is set up is not left showing after the user leaves.
 */
package com.sohu.auto.news.ui;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.news.R;
import com.sohu.auto.news.ui.activity.PublishHeadlineAddLinkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The headline's link form on a 411x800 screen: an empty or malformed link is refused, a good one is handed back;
 * the keyboard it brings up goes with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class AddLinkTest {

    @Test
    public void refusesEmptyAndBadLinksAndHandsBackAGoodOne() {
        PublishHeadlineAddLinkActivity activity =
                Robolectric.buildActivity(PublishHeadlineAddLinkActivity.class).setup().get();
        EditText link = activity.findViewById(R.id.et_link_address);
        ViewGroup bar = activity.findViewById(R.id.action_bar);

        // Spaces only count as empty: the refusal names an empty link, not a malformed one.
        link.setText("  ");
        AppTestSupport.tap(bar.getChildAt(3));
        assertEquals("链接不能为空", ShadowToast.getTextOfLatestToast());

        link.setText("not a link");
        AppTestSupport.tap(bar.getChildAt(3));
        assertEquals("链接错误", ShadowToast.getTextOfLatestToast());
        // A refused link leaves the screen open for another try.
        assertFalse(activity.isFinishing());

        link.setText(" https://news.example/a/1 ");
        AppTestSupport.tap(bar.getChildAt(3));
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("https://news.example/a/1",
                shadow.getResultIntent().getStringExtra(PublishHeadlineAddLinkActivity.LINK_ADDRESS));
    }

    /** The user puts the keyboard away with back, then leaves the form with back: no keyboard is left up. */
    @Test
    public void keyboardPutAwayStaysAwayOnLeaving() {
        ActivityController<PublishHeadlineAddLinkActivity> form =
                Robolectric.buildActivity(PublishHeadlineAddLinkActivity.class).setup();
        EditText link = form.get().findViewById(R.id.et_link_address);
        InputMethodManager imm = (InputMethodManager) form.get().getSystemService(Activity.INPUT_METHOD_SERVICE);
        ShadowInputMethodManager keyboard = shadowOf(imm);
        // Setup alone brings the keyboard up, so the test starts with it shown.
        assertTrue(keyboard.isSoftInputVisible());

        imm.hideSoftInputFromWindow(link.getWindowToken(), 0);
        form.get().onBackPressed();
        assertTrue(form.get().isFinishing());
        // The remaining lifecycle is run after back so the keyboard is checked once the screen is
        // destroyed, not merely finishing.
        form.pause().stop().destroy();
        assertFalse(keyboard.isSoftInputVisible());
    }
}
