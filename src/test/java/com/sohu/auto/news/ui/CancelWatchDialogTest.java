/*
 * Shows the unfollow dialog twice in a host, once per button. It checks that the title contains
 * the author name passed to getInstance and that the clicked button removes the dialog from the
 * fragment manager. It also checks that the listener hears the top button as confirm and the
 * bottom as cancel, in that order.
 */
package com.sohu.auto.news.ui;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.sohu.auto.news.R;
import com.sohu.auto.news.ui.widget.CancelWatchDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The unfollow question: it names the author, and each button closes it and tells its caller. */
@RunWith(RobolectricTestRunner.class)
public class CancelWatchDialogTest {

    @Test
    public void confirmAndCancelCloseTheDialogAndAnswer() {
        List<String> answers = new ArrayList<>();
        CancelWatchDialogFragment.ButtonClickListener listener = new CancelWatchDialogFragment.ButtonClickListener() {
            @Override
            public void topButtonClick() {
                answers.add("confirm");
            }

            @Override
            public void bottomButtonClick() {
                answers.add("cancel");
            }
        };
        FragmentHost host = FragmentHost.show(new Fragment());
        // Each round shows a new dialog under the same tag "watch", so the absence check after a
        // click shows that this round's dialog went.
        for (int button : new int[] {R.id.tv_cancel_watch_confirm, R.id.tv_cancel_watch_cancel}) {
            CancelWatchDialogFragment dialog = CancelWatchDialogFragment.getInstance("车评人", listener);
            dialog.show(host.getSupportFragmentManager(), "watch");
            // Commits the show now so getView is not null when the title is read.
            host.getSupportFragmentManager().executePendingTransactions();
            TextView title = dialog.getView().findViewById(R.id.tv_cancel_watch_title);
            assertTrue(title.getText().toString().contains("车评人"));
            dialog.getView().findViewById(button).performClick();
            // Idling the main looper lets the dismissal run before the tag lookup.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertNull(host.getSupportFragmentManager().findFragmentByTag("watch"));
        }
        assertEquals(java.util.Arrays.asList("confirm", "cancel"), answers);
    }
}
