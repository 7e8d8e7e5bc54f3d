/*
 * Sets a user, opens the service chat, and idles the main looper so the history load finishes;
 * with nothing stored, it ends in the all-loaded toast. Sending one message adds a single user row
 * to the pull-to-refresh list. A second instance of the screen then loads that message back as
 * history.
 */
package com.sohu.auto.helper.modules.trunk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.pullview.PullToRefreshListView;
import com.sohu.auto.helper.entitys.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The service chat: a sent message is listed as the user's, and the conversation's history comes
 * back when the screen opens again (the chat service itself is a stand-in; see stubs/com/avos).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class NISSANServiceActivityTest {

	@Test
	public void sentMessageIsListedAndComesBackAsHistory() {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		// Both chat screens below run under this same user in the same application.
		app.sUser = new User();
		app.sUser.said = "u-1";
		NISSANServiceActivity a = Robolectric.buildActivity(NISSANServiceActivity.class).setup().get();
		// Runs the queued main-thread tasks, including the history callback that raises the toast.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已加载全部消息", ShadowToast.getTextOfLatestToast()); // an empty history
		a.onSend("保养预约");
		// getRefreshableView returns the inner ListView, the one that holds the adapter.
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).populateItems();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("保养预约", ((TextView) list.getChildAt(0).findViewById(R.id.tv_user_service_text)).getText().toString());

		// A new activity in the same application; its count of 1 is the sent message read back.
		NISSANServiceActivity again = Robolectric.buildActivity(NISSANServiceActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView history = ((PullToRefreshListView) again.findViewById(R.id.listView)).getRefreshableView();
		assertEquals(1, history.getAdapter().getCount());
	}
}
