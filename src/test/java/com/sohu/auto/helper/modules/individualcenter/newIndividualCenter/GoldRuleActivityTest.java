/*
 * Opens the gold rules screen with the local stub server running and checks its title. It checks
 * that the web view was pointed at the rules page under the server's address, that the server
 * answers that address with a page mentioning 金币, and that back closes the screen.
 */
package com.sohu.auto.helper.modules.individualcenter.newIndividualCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The gold rules screen shows the rules page of the local server; back closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class GoldRuleActivityTest {

	@Test
	public void showsTheRulesPage() throws Exception {
		LocalServer server = AppTestSupport.startServer();
		GoldRuleActivity a = Robolectric.buildActivity(GoldRuleActivity.class).setup().get();
		assertEquals("金币规则", ((TextView) a.findViewById(R.id.titleMessageTextView)).getText().toString());
		// The web view is the layout's first child.
		WebView page = (WebView) ((FrameLayout) a.findViewById(R.id.webViewLayout)).getChildAt(0);
		// The shadow records the last url requested; the test then fetches that url itself to see
		// the server serve it.
		String url = shadowOf(page).getLastLoadedUrl();
		assertEquals(server.url() + "/mcms/coupon/resources/index.html", url);
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		assertEquals(200, c.getResponseCode());
		assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("金币"));
		// Back on this screen finishes it directly.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}
}
