/*
 * Opens the callback activity and hands it sign-in responses directly through onResp, checking
 * only whether the screen finishes.
 */
package com.sohu.auto.helper.wxapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** WeChat's callback screen: a sign-in answer is turned into a binding, a cancel just closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WXEntryActivityTest {

    @Test
    public void signInCodeTheServerRefusesClosesTheScreen() throws Exception {
        // Only this case reaches the network, so only it starts the local server.
        AppTestSupport.startServer();
        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        assertFalse(screen.isFinishing());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "unknown-code";
        screen.onResp(resp);
        // the token exchange goes to the local server, which knows no such code
        AppTestSupport.waitUntil(() -> {
            // With the looper paused, posted results run only when the main looper is idled, so
            // each poll idles it before reading isFinishing; the wait gives up after 10000 ms.
            shadowOf(Looper.getMainLooper()).idle();
            return screen.isFinishing();
        }, 10000);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelClosesTheScreen() {
        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        screen.onResp(resp);
        // No wait here: a cancel is expected to finish the screen within onResp itself.
        assertTrue(screen.isFinishing());
    }
}
