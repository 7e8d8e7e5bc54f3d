/*
 * Shows PermissionDialogFragment for the camera request type through a fragment manager, then
 * checks its layout and its close button. Under the paused looper, both the show transaction and
 * the dismissal take effect only once the main looper is idled. For that reason each step is
 * followed by idle before any views or the fragment manager are read.
 */
package com.sohu.auto.base.widget.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.sohu.auto.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PermissionDialogFragmentTest {

    @Test
    public void theCameraRequestShowsItsIntroAndItsCloseButtonTellsTheListener() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        // Each listener method appends its own label, so the list records which callbacks ran and
        // in what order.
        PermissionDialogFragment dialog = PermissionDialogFragment.getInstance(PermissionDialogFragment.Type.TYPE_REQUEST_CAMERA,
                new PermissionDialogFragment.ClickListener() {
                    @Override
                    public void confirmClick() {
                        clicks.add("confirm");
                    }

                    @Override
                    public void dismissClick() {
                        clicks.add("dismiss");
                    }
                });
        dialog.show(activity.getSupportFragmentManager(), "permission");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = dialog.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_permission_intro).getVisibility());
        // For the camera type the intro text is visible while the not-agree view is gone.
        assertEquals(View.GONE, root.findViewById(R.id.tv_not_agree).getVisibility());
        // The dialog can't be cancelled by back or an outside tap, so the test closes it through
        // the close icon.
        assertFalse(dialog.isCancelable());

        root.findViewById(R.id.iv_dismiss).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(java.util.Collections.singletonList("dismiss"), clicks);
        // A null lookup by the tag given to show means the fragment was removed, not just hidden.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("permission"));
    }
}
