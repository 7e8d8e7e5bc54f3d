/*
 * Shows FolderSelectorDialog with two ImageFolder entries and checks each row's name, its image
 * count and its selection mark. It also checks that tapping a row passes that row's folder to the
 * listener. The selected folder is matched by its path string, which is set before show. The
 * RecyclerView is measured and laid out by hand at 480 by 800, because rows exist as children only
 * after a layout pass.
 */
package com.sohu.auto.base.widget.galleryselector;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FolderSelectorDialogTest {

    @Test
    public void listsTheFoldersMarksTheSelectedOneAndHandsOnATappedOne() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ImageFolder camera = new ImageFolder("/sdcard/DCIM", "DCIM", "/sdcard/DCIM/a.jpg", 12);
        ImageFolder shots = new ImageFolder("/sdcard/Shots", "Shots", "/sdcard/Shots/b.jpg", 3);
        FolderSelectorDialog dialog = FolderSelectorDialog.newInstance(new ArrayList<>(Arrays.asList(camera, shots)));
        // Matches the first folder's path, so only row 0 should show the selection mark.
        dialog.setSelectedFolder("/sdcard/DCIM");
        List<ImageFolder> picked = new ArrayList<>();
        dialog.setOnFolderSelectorListener(picked::add);
        dialog.show(activity.getSupportFragmentManager(), "folders");
        shadowOf(android.os.Looper.getMainLooper()).idle();

        RecyclerView list = dialog.getDialog().findViewById(R.id.rv_dialog_folder_selector);
        // Exact specs give the list a real size so both rows are bound and attached as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("DCIM", ((TextView) first.findViewById(R.id.tv_dialog_folder_name)).getText().toString());
        // The count argument 12 of the first folder is shown with the 张 suffix.
        assertEquals("12张", ((TextView) first.findViewById(R.id.tv_dialog_folder_count)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_selected_folder).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.iv_selected_folder).getVisibility());

        // The click target is the row's rl_folder_selector view, not the row root.
        list.getChildAt(1).findViewById(R.id.rl_folder_selector).performClick();
        assertEquals(Arrays.asList(shots), picked);
    }
}
