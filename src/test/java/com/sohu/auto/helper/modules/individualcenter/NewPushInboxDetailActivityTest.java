/*
 * Opens the detail screen that a notification launches, with the message in the same Bundle shape
 * and with the new-task and clear-top flags, and checks the title and content it shows. Unlike the
 * plain detail screen, back here starts the inbox list before finishing.
 */
package com.sohu.auto.helper.modules.individualcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.NewInboxMsgDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The message a notification opens shows the message; back leads to the inbox. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class NewPushInboxDetailActivityTest {

	@Test
	public void showsTheNotifiedMessageAndBackOpensTheInbox() {
		NewInboxMsgDetail detail = new NewInboxMsgDetail();
		detail.title = "北京尾号限行轮换通知";
		detail.author = "小助手";
		detail.datetime = "2015-06-25 09:00";
		detail.content = "7月起限行尾号轮换。";
		// as the alarm receiver's notification sends it
		Bundle bundle = new Bundle();
		// The same key and Bundle extra name that the list screen uses, so both detail screens
		// read messages alike.
		bundle.putSerializable("newInboxMsgDetail", detail);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPushInboxDetailActivity.class);
		intent.putExtra("bundle", bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// setup() runs create, start and resume with this intent, filling the views before the
		// checks.
		NewPushInboxDetailActivity a = Robolectric.buildActivity(NewPushInboxDetailActivity.class, intent).setup().get();
		assertEquals("北京尾号限行轮换通知", ((TextView) a.findViewById(R.id.inbox_detail_title)).getText().toString());
		assertEquals("7月起限行尾号轮换。", ((TextView) a.findViewById(R.id.inbox_detail_content)).getText().toString());
		a.findViewById(R.id.inbox_detail_back).performClick();
		// Back starts the inbox list, and then this screen finishes.
		assertEquals(NewInboxActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
