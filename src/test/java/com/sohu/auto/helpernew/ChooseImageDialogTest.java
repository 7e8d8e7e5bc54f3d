/*
 * Opens InputFragment in a bare BActivity, taps its picture button and checks the
 * ChooseImageDialog it raises. Choosing the gallery closes the dialog and starts an
 * ACTION_GET_CONTENT activity for image results. Between the two taps, the test advances the main
 * looper's clock and also lets real time pass.
 */
package com.sohu.auto.helpernew;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.fragment.InputFragment;
import com.sohu.auto.helpernew.widget.ChooseImageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picture button of the message bar raises ChooseImageDialog, whose gallery choice opens the picker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class ChooseImageDialogTest {

    @Test
    public void galleryChoiceAsksForAnImageAndCloses() throws InterruptedException {
        BActivity activity = Robolectric.buildActivity(BActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, InputFragment.newInstance()).commitNow();
        activity.findViewById(R.id.iv_choose_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ChooseImageDialog);
        assertTrue(dialog.isShowing());

        // a moment later (a second tap within 500 ms of wall-clock time is taken for a double tap and dropped)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long tapped = System.currentTimeMillis();
        // Sleeps in 50 ms steps until at least 600 ms of wall-clock time have passed, beyond the
        // 500 ms window.
        while (System.currentTimeMillis() - tapped < 600) {
            Thread.sleep(50);
        }
        dialog.findViewById(R.id.bt_choose_from_gallery).performClick();
        // The gallery choice both closes the dialog and starts the picker for a result.
        assertFalse(dialog.isShowing());
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker asks for an image of any subtype.
        assertEquals("image/*", pick.getType());
    }
}
