/*
 * Opens the inbox detail screen with a hand-built intent, the way the list screen sends it. A text
 * message fills the title, info and content views and keeps the web view hidden. A message with a
 * url swaps the content for the web view, and an intent without a message closes the screen during
 * setup.
 */
package com.sohu.auto.helper.modules.individualcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.NewInboxMsgDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** An inbox message opened from the list shows the message it was given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewInboxDetailActivityTest {

	/**
	 * Wraps the message as a Serializable under newInboxMsgDetail inside a Bundle extra named
	 * bundle, then runs create, start and resume through setup().
	 */
	private NewInboxDetailActivity open(NewInboxMsgDetail detail) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("newInboxMsgDetail", detail);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewInboxDetailActivity.class);
		intent.putExtra("bundle", bundle);
		ActivityController<NewInboxDetailActivity> c = Robolectric.buildActivity(NewInboxDetailActivity.class, intent);
		return c.setup().get();
	}

	@Test
	public void showsTheMessageTextAndLeavesOnBack() {
		NewInboxMsgDetail detail = new NewInboxMsgDetail();
		detail.title = "违章提醒";
		detail.author = "小助手";
		detail.datetime = "2015-06-01 08:00";
		detail.content = "您的车辆有一条新违章";
		NewInboxDetailActivity activity = open(detail);
		assertEquals("违章提醒", ((TextView) activity.findViewById(R.id.inbox_detail_title)).getText().toString());
		// The info line joins author and datetime with two spaces.
		assertEquals("小助手  2015-06-01 08:00", ((TextView) activity.findViewById(R.id.inbox_detail_info)).getText().toString());
		assertEquals("您的车辆有一条新违章", ((TextView) activity.findViewById(R.id.inbox_detail_content)).getText().toString());
		// With no url, the web view stays gone and the text content is used.
		assertEquals(View.GONE, activity.findViewById(R.id.inbox_detail_web).getVisibility());
		activity.findViewById(R.id.inbox_detail_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aMessageWithAPageShowsThePage() {
		NewInboxMsgDetail detail = new NewInboxMsgDetail();
		detail.title = "活动";
		// A url, here a bundled asset page, is enough to switch the screen to its web view.
		detail.url = "file:///android_asset/help.html";
		NewInboxDetailActivity activity = open(detail);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.inbox_detail_web).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.inbox_detail_content).getVisibility());
	}

	@Test
	public void withoutAMessageTheScreenCloses() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewInboxDetailActivity.class);
		// With no bundle extra, the screen finishes already inside setup().
		assertTrue(Robolectric.buildActivity(NewInboxDetailActivity.class, intent).setup().get().isFinishing());
	}
}
