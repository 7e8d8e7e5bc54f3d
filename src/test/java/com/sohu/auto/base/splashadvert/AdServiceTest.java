package com.sohu.auto.base.splashadvert;

import com.sohu.auto.base.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The splash's remote load: AdService fetches this app's current adverts and the ad table keeps them. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AdServiceTest {

    @Test
    public void remoteLoadStoresThisAppsCurrentAdverts() throws Exception {
        AppTestSupport.startServer();
        List<AdInfo> answers = new ArrayList<>();
        AdHelper.getInstance().registerCompletedListener(answers::add);

        AdHelper.getInstance().loadAdFromRemote();
        AppTestSupport.waitUntil(() -> !AdInfoDBManager.getInstance().getAllAdInfo().isEmpty(), 10000);

        // the records hold advert 1 for this app (2) and advert 2 for the other app (1)
        List<AdInfo> stored = AdInfoDBManager.getInstance().getAllAdInfo();
        assertEquals(1, stored.size());
        assertEquals(1, stored.get(0).id);
        assertTrue(stored.get(0).image.endsWith("/img/splash_spring.png"));
        // nothing was stored before this launch, so it shows no advert
        assertEquals(1, answers.size());
        assertEquals(null, answers.get(0).image);
    }
}
