/*
 * Robolectric tests for the smaller earlier-settings screens: about and its subclass, help and its
 * detail hand-off, the web help page, the traffic city picker, the feedback contact form and the
 * recommended apps list. Screens that read data prepared elsewhere get it first: the application's
 * webUrl, its city lists, or its two recommend lists loaded through ClientSession. Only then is
 * the activity built. Taps on expandable lists go through getFlatListPosition after the main
 * looper is idled, so the flat row index matches the expanded groups. Results are checked through
 * started intents, result codes, toasts and the stub server's stored records.
 */
package com.sohu.auto.helper.modules.moresettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.include.Version;
import com.sohu.auto.helper.protocol.more.RecommandArticleListRequest;
import com.sohu.auto.helper.protocol.more.RecommandArticleListResponse;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The earlier settings' smaller screens: about, help, the traffic city, the help page, the feedback contact, the recommended apps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class EarlierSettingsScreensTest {

	@Test
	public void aboutShowsTheVersionAndCloses() {
		// UseNoticeActivity extends AboutActivity, so both screens run the same checks and must
		// show the same title, version text and close behaviour.
		for (Class<? extends AboutActivity> screen : java.util.Arrays.asList(AboutActivity.class, UseNoticeActivity.class)) {
			AboutActivity a = Robolectric.buildActivity(screen).setup().get();
			assertEquals("关于", ((TextView) a.findViewById(R.id.titleMessageTextView)).getText().toString());
			// The version row is Version.versionDesc followed by the suffix "版".
			assertEquals(Version.versionDesc + "版", ((TextView) a.findViewById(R.id.versionTextView)).getText().toString());
			a.findViewById(R.id.cancelLinearLayout).performClick();
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void helpListsTheQuestionsAndOpensTheTappedOne() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class).putExtra("selectPosition", 4);
		HelpActivity a = Robolectric.buildActivity(HelpActivity.class, start).setup().get();
		assertEquals("帮助", ((TextView) a.findViewById(R.id.titleMessageTextView)).getText().toString());
		ExpandableListView list = a.findViewById(R.id.helpExpandableListView);
		// The help list has 18 question groups.
		assertEquals(18, list.getExpandableListAdapter().getGroupCount());

		// Tapping a group opens its answer in HelpDetaisActivity instead of expanding it, which
		// the final assert checks by seeing group 7 still collapsed.
		list.performItemClick(null, 7, list.getExpandableListAdapter().getGroupId(7));
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(HelpDetaisActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("什么是车架号、车辆识别代码、VIN码？", detail.getStringExtra("title"));
		assertTrue(detail.getStringExtra("content").startsWith("VIN（Vehicle Identification Number）"));
		assertFalse(list.isGroupExpanded(7));
	}

	@Test
	public void helpPageShowsThePageTheSettingsChose() {
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		// The screen loads whatever the application's webUrl holds, so it must be set before the
		// activity is built.
		app.webUrl = "file:///android_asset/help.html";
		SimpleWebViewActivity a = Robolectric.buildActivity(SimpleWebViewActivity.class).setup().get();
		assertEquals("file:///android_asset/help.html", shadowOf((android.webkit.WebView) a.findViewById(R.id.wv_simple_web_view)).getLastLoadedUrl());
	}

	@Test
	public void trafficCityListHandsBackTheTappedCity() throws Exception {
		AppTestSupport.startServer();
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		// Loads provinces and cities into the application asynchronously; the picker below is
		// built from these application lists.
		app.GetCityList(null, null, false);
		AppTestSupport.waitUntil(() -> app.mProvincesCount > 0, 10000);

		MoreSettingsTrafficActivity a = Robolectric.buildActivity(MoreSettingsTrafficActivity.class).setup().get();
		assertEquals("城市选择", ((TextView) a.findViewById(R.id.titleMessageTextView)).getText().toString());
		ExpandableListView list = a.findViewById(R.id.list);
		// The picker shows one group more than the provinces loaded.
		assertEquals(app.mProvincesCount + 1, list.getExpandableListAdapter().getGroupCount());
		// Expanded group 2 holds the cities of mCitiesList index 1, so tapping its child 1 must
		// return mCitiesList.get(1).get(1).code; the one extra group shifts the indexes by one.
		list.expandGroup(2);
		// Idling lets the expansion take effect, so the flat position computed next points at the
		// child row rather than at a later group.
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 1)), 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(app.mCitiesList.get(1).get(1).code, shadowOf(a).getResultIntent().getStringExtra("code"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void feedbackContactRefusesAnEmptyOneAndSavesTheTypedOne() throws Exception {
		LocalServer server = AppTestSupport.startServer();
		ClientSession.getInstance().IMEI = "settings-contact-device";
		Bundle bundle = new Bundle();
		// The screen reads its starting contact from the "contact" string of the Bundle stored
		// under the "bundle" extra.
		bundle.putString("contact", "old@example.com");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), FeedbackContactActivity.class).putExtra("bundle", bundle);
		FeedbackContactActivity a = Robolectric.buildActivity(FeedbackContactActivity.class, start).setup().get();
		assertEquals("联系方式", ((TextView) a.findViewById(R.id.titleMessageTextView)).getText().toString());
		EditText contact = a.findViewById(R.id.contact_edit_field);
		assertEquals("old@example.com", contact.getText().toString());

		// Text made only of spaces counts as empty: it is refused with a toast and the screen
		// stays open.
		contact.setText("   ");
		a.findViewById(R.id.okTextView).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请填写您的联系方式！", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		contact.setText("13800001111");
		a.findViewById(R.id.okTextView).performClick();
		// Saving goes to the server first, so the test waits for the finish; the stored contact is
		// then found by its exact text.
		AppTestSupport.waitUntil(a::isFinishing, 10000);
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		JsonObject kept = server.records().find("earlier_feedback_contacts", "contact", "13800001111");
		assertTrue(kept != null);
	}

	@Test
	public void feedbackContactWithASpaceAndChineseIsSavedAsTyped() throws Exception {
		LocalServer server = AppTestSupport.startServer();
		// Started without a bundle, so the field begins empty and holds only the text typed below.
		FeedbackContactActivity a = Robolectric.buildActivity(FeedbackContactActivity.class).setup().get();
		((EditText) a.findViewById(R.id.contact_edit_field)).setText("张先生 13800001111");
		a.findViewById(R.id.okTextView).performClick();
		AppTestSupport.waitUntil(a::isFinishing, 10000);
		assertTrue(server.records().find("earlier_feedback_contacts", "contact", "张先生 13800001111") != null);
	}

	@Test
	public void recommendListShowsTheServersTwoListsAndOpensTheTappedApp() throws Exception {
		LocalServer server = AppTestSupport.startServer();
		// Each triple is product catalog, ID and title: catalog 1 occurs twice and catalog 2 once,
		// which gives the group sizes 2 and 1 checked below.
		for (String[] rec : new String[][] { { "1", "91", "违章助手" }, { "1", "92", "加油优惠" }, { "2", "93", "二手车估价" } }) {
			JsonObject o = new JsonObject();
			o.addProperty("cid", "5");
			o.addProperty("productCatalog", rec[0]);
			for (String k : new String[] { "SIZE", "CREATOR_ID", "CREATOR_NAME", "CREATOR_DATE", "COLUMN_ID", "IMAGE_URL" }) {
				o.addProperty(k, "");
			}
			o.addProperty("ID", rec[1]);
			o.addProperty("TITLE", rec[2]);
			o.addProperty("DESCRIPT", rec[2] + "的介绍");
			o.addProperty("DOWNLOAD_URL", "http://apps.example/" + rec[1] + ".apk");
			server.records().add("earlier_recommands", o);
		}
		// the lists are loaded as the individual centre loads them before it opens the page
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		// Flag 1 fills sOwnerMust and flag 2 fills sRecommands; the list screen reads both from
		// the application when it is built.
		for (int flag = 1; flag <= 2; flag++) {
			final int f = flag;
			ClientSession.getInstance().asynGetResponse(new RecommandArticleListRequest("5", flag), (response, request, thread) -> {
				if (f == 1) {
					app.sOwnerMust = ((RecommandArticleListResponse) response).recommands;
				} else {
					app.sRecommands = ((RecommandArticleListResponse) response).recommands;
				}
			});
		}
		// Both replies arrive asynchronously and in any order, so the test waits until neither
		// list is null.
		AppTestSupport.waitUntil(() -> app.sOwnerMust != null && app.sRecommands != null, 10000);

		RecommendListActivity a = Robolectric.buildActivity(RecommendListActivity.class).setup().get();
		assertEquals(a.getString(R.string.app_recommend_title), ((TextView) a.findViewById(R.id.titleMessageTextView)).getText().toString());
		ExpandableListView list = a.findViewById(R.id.list_recommend);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Group 0 shows sOwnerMust, with the two catalog-1 rows, and group 1 shows sRecommands,
		// with the single catalog-2 row.
		assertEquals(2, adapter.getGroupCount());
		assertEquals(2, adapter.getChildrenCount(0));
		assertEquals(1, adapter.getChildrenCount(1));
		// With a null convertView the adapter builds a new row, whose title must be the catalog-2
		// app.
		android.view.View row = adapter.getChildView(1, 0, true, null, list);
		assertEquals("二手车估价", ((TextView) row.findViewById(R.id.title)).getText().toString());

		list.expandGroup(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Child 1 of group 0 is the second catalog-1 row, with ID 92, so the tap opens an
		// ACTION_VIEW intent for its download URL ending in 92.apk.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 1);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://apps.example/92.apk", open.getDataString());
	}
}
