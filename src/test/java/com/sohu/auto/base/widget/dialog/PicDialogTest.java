/*
 * Checks that PicDialog's close icon first calls the close listener and then dismisses, so the
 * dismiss listener runs second.
 */
package com.sohu.auto.base.widget.dialog;

import android.app.Activity;

import com.sohu.auto.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PicDialogTest {

    @Test
    public void closeTellsTheListenerThenDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        PicDialog dialog = new PicDialog(activity)
                .withCloseListener(v -> events.add("close"))
                .withOnDismissListener(d -> events.add("dismiss"));
        dialog.show();
        dialog.findViewById(R.id.iv_close).performClick();
        // Dialog dismiss listeners are delivered through the main looper, so it is idled before
        // the order is asserted.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(java.util.Arrays.asList("close", "dismiss"), events);
    }
}
