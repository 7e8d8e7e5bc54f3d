/*
 * Checks that CheckInInfoActivity, started with the level target extra, hosts MyLevelFragment
 * under the level title. It also checks that the fragment's web view is pointed at the assets page
 * of the configured server, with the session's auth token sent as a header. The server address
 * comes from a system property; tearDown clears it so later tests in the same JVM do not inherit
 * it.
 */
package com.sohu.auto.helpernew;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.CheckInInfoActivity;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.entity.account.HelperToken;
import com.sohu.auto.helpernew.fragment.MyLevelFragment;
import com.sohu.auto.helpernew.utils.NetworkUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The level page opens in CheckInInfoActivity with the signed-in user's token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CheckInInfoActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(NetworkUtil.SERVER_PROPERTY);
    }

    @Test
    public void levelPageLoadsWithTheAuthTokenFromTheLocalServer() {
        // The expected URL is built on this base. Robolectric's WebView records what it is asked
        // to load without fetching it, so nothing needs to listen on this port.
        System.setProperty(NetworkUtil.SERVER_PROPERTY, "http://127.0.0.1:9");
        HelperToken token = new HelperToken();
        token.authToken = "token-7";
        // The token is set before the activity is built, so it is in place when setup() creates
        // the fragment and its first load.
        Session.getInstance(RuntimeEnvironment.getApplication()).setHelperToken(token);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckInInfoActivity.class)
                .putExtra(CheckInInfoActivity.CHECK_IN_INFO_TO, CheckInInfoActivity.CHECK_IN_INFO_LEVEL);
        CheckInInfoActivity activity = Robolectric.buildActivity(CheckInInfoActivity.class, intent).setup().get();

        android.support.v4.app.Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_check_in_activity_content);
        assertTrue(fragment instanceof MyLevelFragment);
        assertEquals("我的等级", ((TextView) activity.getSupportActionBar().getCustomView()
                .findViewById(R.id.actionbar_title)).getText().toString());
        WebView webView = (WebView) fragment.getView().findViewById(R.id.wv_base_web_view_fragment);
        assertEquals("http://127.0.0.1:9/app.helper.example/wz/myself/assets.html", shadowOf(webView).getLastLoadedUrl());
        // The header is read from the additional headers of that same load call, next to the URL
        // checked above.
        assertEquals("token-7", shadowOf(webView).getLastAdditionalHttpHeaders().get("X-SA-AUTH"));
    }
}
