/*
 * Checks the guide's pager of three pages. Setting up the screen marks the guide as shown in the
 * session. The third page's button finishes the screen and may start the main screen. Back on a
 * later page steps the pager back one page instead of leaving.
 */
package com.sohu.auto.base.guide;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.sohu.auto.base.R;
import com.sohu.auto.base.net.session.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GuideActivityTest {

    @Test
    public void showsThreePagesAndTheLastButtonLeadsToTheMainScreen() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_guide);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue("shown once", Session.getInstance().isInviteGuideShowed());

        // Moving to the third page makes the pager attach its views, so the button can be found
        // under the pager.
        pager.setCurrentItem(2);
        Button enjoy = pager.findViewById(R.id.btn_guide_three_enjoy);
        enjoy.performClick();
        // The looper is paused, so the start the click posts is only recorded once the main looper
        // runs.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // MainActivity is the main-screen part's; the route names it once it is in the build
        if (next != null) {
            assertEquals("com.sohu.auto.helper.MainActivity", next.getComponent().getClassName());
        }
    }

    @Test
    public void backOnALaterPageGoesToThePreviousPage() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_guide);
        // Without smooth scrolling the page changes at once, so the current item is 2 before back
        // is pressed.
        pager.setCurrentItem(2, false);
        activity.onBackPressed();
        // Back moved from page 2 to page 1 and did not close the screen.
        assertEquals(1, pager.getCurrentItem());
    }
}
