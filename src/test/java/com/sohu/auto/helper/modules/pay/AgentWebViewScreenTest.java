/*
 * Checks two agent web screens under Robolectric by calling their WebView's clients by hand
 * instead of loading real pages. Each screen starts with a "bundle" extra holding the "url", plus
 * a "title" for AgentWebView. The tests then feed in title and page-finished callbacks and send
 * back keys. They check whether back steps inside the web content or finishes the screen.
 */
package com.sohu.auto.helper.modules.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.widget.TitleNavBarView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An agent's web pages (AgentWebViewActivity and the older AgentWebView): titled by the page, back steps through the page's own history until the first page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class AgentWebViewScreenTest {

	@Rule
	public final PayTestServer.Server server = new PayTestServer.Server();

	/**
	 * Sends a back key-down straight to onKeyDown and returns whether the screen consumed it.
	 */
	private static boolean back(AgentWebViewActivity activity) {
		return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void thePageNamesTheScreenAndBackRunsThePagesOwnStepBack() {
		String root = server.get().url() + "/sasp/wap/inception?agentId=1";
		Bundle bundle = new Bundle();
		bundle.putString("url", root);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgentWebViewActivity.class);
		intent.putExtra("bundle", bundle);
		AgentWebViewActivity activity = Robolectric.buildActivity(AgentWebViewActivity.class, intent).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.earlierwidgets_web_view);
		TitleNavBarView bar = (TitleNavBarView) activity.findViewById(R.id.authorizationTitleNavBarView);
		// The shadow records each URL passed to the WebView without fetching it, so the start URL
		// from the bundle is the last one recorded.
		assertEquals(root, shadowOf(web).getLastLoadedUrl());
		// no title yet: the plain navigation shows instead of the title bar
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.earlierwidgets_web_navigation).getVisibility());

		// A title fed through the chrome client makes the title bar visible with that text.
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "代缴服务商");
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals("代缴服务商", ((TextView) bar.getMessageTextView()).getText().toString());

		// After a page other than the start URL finishes, back is consumed by loading the script
		// call javascript:go() into the page, and the screen stays open.
		shadowOf(web).getWebViewClient().onPageFinished(web, server.get().url() + "/sasp/wap/step2");
		assertTrue(back(activity));
		assertEquals("javascript:go()", shadowOf(web).getLastLoadedUrl());
		assertFalse(activity.isFinishing());

		// Once the start URL is finished again, back is still consumed but now finishes the
		// activity.
		shadowOf(web).getWebViewClient().onPageFinished(web, root);
		assertTrue(back(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theAgentsServicePageOpensUnderItsTitleAndAFlaggedPageClosesOnBack() {
		// AgentWebView takes its bar title from the bundle, so the bar is visible before any page
		// reports a title.
		String root = server.get().url() + "/sasp/wap/inception?sat=&said=";
		Bundle bundle = new Bundle();
		bundle.putString("url", root);
		bundle.putString("title", "违章服务商");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgentWebView.class);
		intent.putExtra("bundle", bundle);
		AgentWebView activity = Robolectric.buildActivity(AgentWebView.class, intent).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.earlierwidgets_web_view);
		TitleNavBarView bar = (TitleNavBarView) activity.findViewById(R.id.authorizationTitleNavBarView);
		assertEquals(root, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals("违章服务商", ((TextView) bar.getMessageTextView()).getText().toString());

		// a page whose title carries the flag 1 closes on back, wherever it is
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "订单详情|1");
		// The shown title drops the flag part. Back then finishes the screen even though the
		// current page is not the start URL.
		shadowOf(web).getWebViewClient().onPageFinished(web, server.get().url() + "/sasp/wap/order?id=1");
		assertEquals("订单详情", ((TextView) bar.getMessageTextView()).getText().toString());
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.isFinishing());
	}
}
