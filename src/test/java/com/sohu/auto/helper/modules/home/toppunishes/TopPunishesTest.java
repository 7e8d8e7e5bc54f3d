/*
 * Calls the three TopPunishes requests for city 110000 against the local server and checks the
 * parsed responses. Every callback stores its response, or the error, in one shared
 * AtomicReference. await spins the main looper until that slot is filled, then clears it. The
 * calls must therefore run one after another, each awaited before the next starts. ClientSession's
 * cache helper gets a CacheDB on the test application before any request.
 */
package com.sohu.auto.helper.modules.home.toppunishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sohu.auto.base.AppTestSupport.ServerRule;
import com.sohu.auto.framework.db.CacheDB;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.protocol.BaseResponse;
import com.sohu.auto.helper.entitys.PunishDetail;
import com.sohu.auto.helper.protocol.toppunishes.GetDistrictsResponse;
import com.sohu.auto.helper.protocol.toppunishes.GetPunishDetailResponse;
import com.sohu.auto.helper.protocol.toppunishes.GetTopPunishesResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** The violation hot spots of a city (HotRegionMainActivity's data) from the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopPunishesTest {

    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * The one slot all callbacks write into; await empties it after each read.
     */
    private final AtomicReference<BaseResponse> answer = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        ClientSession.cacheDBHelper = new CacheDB(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs at most 1000 rounds of 10 ms, about 10 s. Each round drains the main looper so that
     * callbacks queued there can run.
     */
    private BaseResponse await() throws Exception {
        for (int i = 0; i < 1000 && answer.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer", answer.get());
        // getAndSet(null) clears the slot. Without it, the next await would return this same
        // answer at once.
        BaseResponse r = answer.getAndSet(null);
        return r;
    }

    @Test
    public void districtsRankingAndDetailOfACity() throws Exception {
        // The error callback stores into the same slot. A failure therefore ends the wait early,
        // and the cast on the next line fails instead of the wait timing out.
        TopPunishes.getDistricts("110000", (response, request, thread) -> answer.set(response),
                (error, request, thread) -> answer.set(error));
        GetDistrictsResponse districts = (GetDistrictsResponse) await();
        assertEquals(2, districts.mDistricts.size());
        assertEquals("海淀区", districts.mDistricts.get(0).name);

        // the whole city, most violations first
        TopPunishes.getTopPunishes("110000", "all", "", (response, request, thread) -> answer.set(response));
        com.sohu.auto.helper.entitys.TopPunishes city = ((GetTopPunishesResponse) await()).mTopPunishes;
        assertEquals(3, city.mTopPunishesPunishes.size());
        assertEquals("国贸桥下", city.mTopPunishesPunishes.get(0).area);
        // The index is a string rank, and "1" marks the area with the most violations.
        assertEquals("1", city.mTopPunishesPunishes.get(0).index);
        assertEquals("2015-06-03", city.updateTime);

        // one district only
        TopPunishes.getTopPunishes("110000", "district", "海淀区", (response, request, thread) -> answer.set(response));
        com.sohu.auto.helper.entitys.TopPunishes haidian = ((GetTopPunishesResponse) await()).mTopPunishes;
        assertEquals(2, haidian.mTopPunishesPunishes.size());
        assertEquals("1250", haidian.mTopPunishesPunishes.get(0).count);

        // The detail is requested by area name, using the top area from the city ranking above.
        TopPunishes.getPunishDetail("110000", "国贸桥下", (response, request, thread) -> answer.set(response));
        PunishDetail detail = ((GetPunishDetailResponse) await()).mPunishDetail;
        assertEquals("2100", detail.count);
        assertEquals(2, detail.mPunishDetailContents.size());
        // Shares come back as strings with the percent sign included.
        assertEquals("75%", detail.mPunishDetailContents.get(0).percent);
    }
}
