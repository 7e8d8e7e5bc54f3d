/*
 * Starts the helper home against the stub server's records and checks what it fetches as it opens.
 * newerBuild adds a version record newer than the app, so an update dialog appears, and update
 * finds that dialog among those shown. The first test adds a message of a third type and waits
 * until the dialog and an unread count of 3 are both there. The second serves a download under
 * /files/, confirms the dialog and reads the content URI of the install intent. Each test adds its
 * records before AppTestSupport.startEarlier and the activity's setup.
 */
package com.sohu.auto.helper.modules.home;

import static com.sohu.auto.helper.modules.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.AppTestSupport.ServerRule;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.dialog.CustomAlertDialog;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the helper home asks for as it opens, before a city is picked: the newest build (and where its download goes) and the messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class HomeUpdateAndMessagesTest {
	/**
	 * The stub server that the screens talk to: records() is seeded by the tests, and get() takes
	 * extra request handlers.
	 */
	@Rule
	public final ServerRule server = new ServerRule();

	@Test
	public void offersTheNewerBuildAndCountsTheSubjectsWithMessages() throws Exception {
		newerBuild();
		// a message of a third subject besides the records' two
		JsonObject message = new JsonObject();
		message.addProperty("id", 303);
		message.addProperty("title", "保险到期提醒");
		message.addProperty("url", "/h5/message/303.html");
		message.addProperty("type", "3");
		server.records().add("earlier_messages", message);
		ClientSession.getInstance().IMEI = "home-device-9";

		AppTestSupport.startEarlier();
		NewHelperActivity a = Robolectric.buildActivity(NewHelperActivity.class).setup().get();
		// Waits on both results at once, because either may arrive first; asserting as soon as one
		// had landed would fail now and then.
		waitFor(() -> update() != null && a.AppState.unreadCount == 3);
		// The dialog's text is the record's updateContent.
		assertEquals("新增年检提醒", ((TextView) update().findViewById(R.id.messageTextView)).getText().toString());
		assertEquals(3, a.AppState.unreadCount);
		// Guards against a request made on opening being answered with 404, which the screen would
		// show as this toast.
		assertFalse(ShadowToast.showedToast("服务器错误(404)"));
	}

	@Test
	public void theDownloadedBuildIsKeptInTheAppsFilesAndOpenedThroughItsProvider() throws Exception {
		newerBuild();
		// Reports external storage as mounted for the download step.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Answers GETs under /files/, the prefix of the record's url, with a four-byte body typed
		// as an Android package.
		server.get().handle("GET", "/files/", req -> new LocalServer.Reply(200, "application/vnd.android.package-archive", new byte[] { 'P', 'K', 3, 4 }));
		AppTestSupport.startEarlier();
		Robolectric.buildActivity(NewHelperActivity.class).setup();
		waitFor(() -> update() != null);
		// Confirming the dialog starts the download, and the install screen follows when it is
		// done.
		update().findViewById(R.id.okButton).performClick();

		// The install intent is started asynchronously, so it is polled for rather than read at
		// once.
		Intent install = AppTestSupport.waitForNextActivity(AppTestSupport.SLOWDOWN * 10000);
		// The file is named DriverHelper.apk, not DriverHelper-3.9.apk from the url, and it is
		// handed over through the app's file provider as a content URI rather than as a file path.
		assertEquals("content://com.sohu.auto.helper.fileprovider/files/DriverHelper.apk", install.getDataString());
	}

	/** A build newer than this one (3.85) on the download site. */
	private void newerBuild() {
		JsonObject build = new JsonObject();
		// The string fields go in through the loop, while mustUpdate is added separately as the
		// number 0.
		for (String[] f : new String[][] { { "productName", "DriverHelper_Android" }, { "version", "3.9" }, { "pubDate", "20150901" },
				{ "desc", "违章查询" }, { "versionDesc", "4.4.0" }, { "updateContent", "新增年检提醒" }, { "url", "/files/DriverHelper-3.9.apk" } }) {
			build.addProperty(f[0], f[1]);
		}
		build.addProperty("mustUpdate", 0);
		server.records().add("earlier_app_versions", build);
	}

	/** The update dialog shown, or null. */
	private static Dialog update() {
		// ShadowDialog keeps every dialog shown during the test, dismissed ones included, so
		// isShowing filters those out.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof CustomAlertDialog && d.isShowing()) {
				return d;
			}
		}
		return null;
	}
}
