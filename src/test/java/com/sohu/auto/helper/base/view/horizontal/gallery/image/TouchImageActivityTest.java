/*
 * Checks that TouchImageActivity is declared in the manifest used for the AutoApplication run. It
 * then builds the activity from an explicit intent with no extras, runs it to resumed, and expects
 * it not to finish itself.
 */
package com.sohu.auto.helper.base.view.horizontal.gallery.image;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.sohu.auto.helper.AutoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The image screen: declared in the manifest and opened from its own intent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class TouchImageActivityTest {

    @Test
    public void opensFromItsIntent() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TouchImageActivity.class);
        // getActivityInfo throws NameNotFoundException for an undeclared activity, which fails the
        // test through its throws clause.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(start.getComponent(), 0);
        assertNotNull(info);
        TouchImageActivity screen = Robolectric.buildActivity(TouchImageActivity.class, start).setup().get();
        assertFalse(screen.isFinishing());
    }
}
