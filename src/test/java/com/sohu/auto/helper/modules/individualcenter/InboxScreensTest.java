/*
 * Drives the inbox screens against the local stub server. The new inbox fills a pull-to-refresh
 * list, a tapped row hands its message to the detail screen, and back trims the stored messages
 * and restarts at the init screen. The old inbox toasts the application's unread count while it
 * lives, and it opens the new inbox.
 */
package com.sohu.auto.helper.modules.individualcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.NewInboxMessage;
import com.sohu.auto.helper.entitys.NewInboxMsgDetail;
import com.sohu.auto.helper.modules.login.InitActivity;
import com.sohu.auto.helper.base.view.pullview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The device's inbox fills from the server, opens a message's detail and leaves for the start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class InboxScreensTest {

	@Before
	public void server() throws Exception {
		AppTestSupport.startServer();
		// Set before any activity is built, because the inbox starts loading during setup().
		ClientSession.getInstance().IMEI = "earlier-device-1";
	}

	@Test
	public void newInboxListsTheNotesNewestFirstAndOpensOne() throws Exception {
		NewInboxActivity a = Robolectric.buildActivity(NewInboxActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
		// The adapter also counts header and footer rows: one header, one footer and a count of 6
		// mean 4 messages, the first at position headers.
		int headers = list.getHeaderViewsCount();
		// Polls for up to 10000 ms; the next line asserts again, so a wait that runs out still
		// fails with the real count.
		AppTestSupport.waitUntil(() -> list.getAdapter().getCount() - headers - list.getFooterViewsCount() == 4, 10000);
		assertEquals(4, list.getAdapter().getCount() - headers - list.getFooterViewsCount());
		NewInboxMessage first = (NewInboxMessage) list.getAdapter().getItem(headers);
		// The first data row is the newest note, 504.
		assertEquals("504", first.nid);

		// Positions include header rows, so the first message sits at index headers, not 0.
		list.performItemClick(list.getChildAt(headers), headers, 0);
		Intent detail = AppTestSupport.waitForNextActivity(10000);
		assertEquals(NewInboxDetailActivity.class.getName(), detail.getComponent().getClassName());
		NewInboxMsgDetail shown = (NewInboxMsgDetail) detail.getBundleExtra("bundle").getSerializable("newInboxMsgDetail");
		assertEquals(((NewInboxMessage) list.getAdapter().getItem(headers)).nid, shown.nid);
		assertTrue(shown.url.startsWith("file:///android_asset/note"));

		// leaving keeps only the newest message on the device and, with no home screen yet, starts over
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, a.autoApplication.mNewInBoxMessageDB.getList().size());
		assertEquals("504", a.autoApplication.mNewInBoxMessageDB.getList().get(0).nid);
		assertEquals(InitActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void oldInboxToastsArrivalsAndOpensTheNewInbox() {
		InboxActivity a = Robolectric.buildActivity(InboxActivity.class).setup().get();
		assertEquals("通知栏", ((TextView) a.findViewById(R.id.titleMessageTextView)).getText().toString());
		a.autoApplication.sNewMessage = 3;
		// The toast uses the application's counter, 3, not the argument 1.
		a.onMessageArrived(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("3条未读消息", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.okImageView).performClick();
		assertEquals(NewInboxActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.autoApplication.sMainActivityStart = 1;
		a.findViewById(R.id.cancelLinearLayout).performClick();
		assertTrue(a.isFinishing());
		// getNextStartedActivity removes what it returns, so the new-inbox intent is already gone
		// and null means cancel started nothing.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void aClosedInboxToastsNoMoreArrivals() {
		ActivityController<InboxActivity> inbox = Robolectric.buildActivity(InboxActivity.class).setup();
		AutoApplication app = inbox.get().autoApplication;
		inbox.pause().stop().destroy();
		app.sNewMessage = 3;
		// Sent to the application with the inbox destroyed, so no toast may appear.
		app.onMessageArrived(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
