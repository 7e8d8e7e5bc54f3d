/*
 * Opens CommonWebViewActivity with a "bundle" extra holding "url" and "title", and checks through
 * the WebView's shadow that the page loads and the title shows. It also checks that the back key
 * steps back inside the page and that a received page title is split at its "|".
 */
package com.sohu.auto.helper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.TitleNavBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class CommonWebViewActivityTest {

	/**
	 * Returns the controller after setup, so the activity has gone through its start-up lifecycle
	 * before the test reads its views.
	 */
	private ActivityController<CommonWebViewActivity> open(String url, String title) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class);
		intent.putExtra("bundle", bundle);
		return Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup();
	}

	@Test
	public void opensTheGivenPageUnderItsTitleAndBackStepsBackInIt() {
		CommonWebViewActivity activity = open("http://127.0.0.1:9/agreement.html", "代缴服务商协议书").get();
		WebView web = (WebView) activity.findViewById(R.id.earlierwidgets_web_view);
		assertEquals("http://127.0.0.1:9/agreement.html", shadowOf(web).getLastLoadedUrl());
		TitleNavBarView bar = (TitleNavBarView) activity.findViewById(R.id.authorizationTitleNavBarView);
		assertEquals("代缴服务商协议书", bar.getMessageTextView().getText().toString());

		// The shadow WebView has no history of its own, so canGoBack is forced true; the back key
		// is then consumed, returning true, with goBack called once.
		shadowOf(web).setCanGoBack(true);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
	}

	@Test
	public void aPageTitleWithAFlagIsSplitFromIt() {
		CommonWebViewActivity activity = open("http://127.0.0.1:9/a.html", null).get();
		// getTitle is set after setup, so the next received title is taken apart: "违章服务商|1" gives
		// mTitle and puts "1" in mTitleStrings[1].
		activity.getTitle = true;
		WebView web = (WebView) activity.findViewById(R.id.earlierwidgets_web_view);
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "违章服务商|1");
		assertEquals("违章服务商", activity.mTitle);
		assertEquals("1", activity.mTitleStrings[1]);
	}
}
