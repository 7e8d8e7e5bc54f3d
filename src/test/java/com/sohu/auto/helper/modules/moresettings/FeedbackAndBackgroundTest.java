/*
 * Robolectric tests for the older feedback screen and the background picker. The feedback test
 * checks the embedded page URL and that empty text is refused without a new dialog. It then waits
 * for the kind picker, picks one and finds the sent text, with its type, in the stub server's
 * records. The background test presets an index in the user session, taps another grid cell and
 * reads the index back through a new UserSession to prove it was saved, not only marked in memory.
 */
package com.sohu.auto.helper.modules.moresettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.UserSession;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The older feedback screen sends typed text as the kind picked; the background screen keeps the pick. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class FeedbackAndBackgroundTest {

	@Test
	public void feedbackRefusesEmptyTextAndSendsTheTextAsThePickedKind() throws Exception {
		LocalServer server = AppTestSupport.startServer();
		FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		assertEquals("意见反馈", ((TextView) a.findViewById(R.id.titleMessageTextView)).getText().toString());
		// The embedded page loads the server's feedback page with the device id as a query
		// parameter.
		assertTrue(shadowOf(a.webView).getLastLoadedUrl().startsWith(server.url() + "/feedback/mobile/fuser/feedback.at?deviceId="));

		// The latest dialog is recorded before submitting, so a refused submit can be told apart
		// by showing no newer dialog.
		AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
		a.findViewById(R.id.submit_button).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		assertEquals(loading, ShadowAlertDialog.getLatestAlertDialog());

		EditText text = (EditText) a.findViewById(R.id.feedback_content_edit);
		text.setText("违章查询太慢");
		a.findViewById(R.id.submit_button).performClick();
		// A valid text makes the screen show a new dialog listing the feedback kinds; the test
		// waits until it replaces the recorded one.
		AppTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != loading, 10000);
		AlertDialog kinds = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(3, kinds.getListView().getAdapter().getCount());
		assertEquals("程序错误", kinds.getListView().getAdapter().getItem(1));
		// Position 1 of the three kinds is sent as type "2", one more than its list position.
		shadowOf(kinds).clickOnItem(1);
		AppTestSupport.waitUntil(() -> "反馈已提交".equals(ShadowToast.getTextOfLatestToast()), 10000);
		// After a successful send the text box is cleared.
		assertEquals("", text.getText().toString());
		List<JsonObject> sent = server.records().where("earlier_feedback", "content", "违章查询太慢");
		assertEquals(1, sent.size());
		assertEquals("2", sent.get(0).get("type").getAsString()); // the picked kind, 程序错误
	}

	@Test
	public void thePickedBackgroundIsTheOnlyOneSelectedAndIsKept() {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		// The index is stored before the screen is built, so the grid starts with cell 2 marked.
		app.userSession.setBackgroundIndex(2);
		ChangeBackgroundActivity a = Robolectric.buildActivity(ChangeBackgroundActivity.class).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.bg_grid);
		assertEquals(10, grid.getAdapter().getCount());
		assertEquals(true, a.selectedFlags.get(2));

		// Tapping cell 5 must both save index 5 and move the selection mark off cell 2, leaving a
		// single selected flag.
		grid.performItemClick(null, 5, 5);
		shadowOf(Looper.getMainLooper()).idle();
		// A fresh UserSession for the same device id reads the index from storage, showing the
		// pick was persisted.
		assertEquals(5, new UserSession(app, ClientSession.getInstance().IMEI).getBackgroundIndex());
		assertEquals(true, a.selectedFlags.get(5));
		assertEquals(false, a.selectedFlags.get(2));
	}
}
