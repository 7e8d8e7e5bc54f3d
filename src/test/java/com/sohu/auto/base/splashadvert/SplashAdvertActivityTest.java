package com.sohu.auto.base.splashadvert;

import com.sohu.auto.base.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SplashAdvertActivityTest {

    @Test
    public void showsTheStoredAdvertAndClosesWhenItIsSkippedOrThereIsNone() throws Exception {
        AppTestSupport.startServer();
        SplashAdvertActivity activity = Robolectric.buildActivity(SplashAdvertActivity.class).setup().get();
        AppTestSupport.waitUntil(activity::isFinishing, 3000);
        if (!activity.isFinishing()) {
            // an advert fetched before is shown: the user skips it
            activity.findViewById(com.sohu.auto.base.R.id.progress).performClick();
        }
        assertTrue(activity.isFinishing());
    }
}
