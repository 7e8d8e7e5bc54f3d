/*
 * Robolectric tests for the older settings screen, run on a fixed-size screen configuration. The
 * first test goes through the city pick and its saving, reloads weather and query cities after a
 * result, opens help and hands the city back on the back key. The others check the share dialog's
 * moments item through reflection and that the recommend row loads both lists before it opens the
 * recommended apps screen. Result delivery is simulated with receiveResult or direct
 * onActivityResult calls instead of running the other screens.
 */
package com.sohu.auto.helper.modules.moresettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.WeatherCityListActivity;
import com.sohu.auto.helper.base.components.umengsocial.bean.ShareContent;
import com.sohu.auto.helper.entitys.Recommand;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The older settings screen: the city picked is kept and shown, weather and query cities reload, help opens, back hands the city on; the recommend row opens the recommended apps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class, qualifiers = "w411dp-h800dp")
public class MoreSettingsActivityTest {

	@Test
	public void keepsThePickedCityReloadsItsDataAndHandsItBack() throws Exception {
		AppTestSupport.startServer();
		ClientSession.getInstance().IMEI = "earlier-device-1";
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		MoreSettingsActivity a = Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();
		assertEquals("设置", ((TextView) a.findViewById(R.id.titleMessageTextView)).getText().toString());

		// The account row opens the weather city list; its result is delivered next without that
		// screen running.
		AppTestSupport.tap(a.findViewById(R.id.account_layout));
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(WeatherCityListActivity.class.getName(), pick.getComponent().getClassName());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("provinces", "北京").putExtra("name", "北京").putExtra("code", "110000"));
		// The picked city is shown as province and name joined by "-", and its code is kept both
		// in the application field and in the saved settings.
		assertEquals("北京-北京", ((TextView) a.findViewById(R.id.user_city)).getText().toString());
		assertEquals("110000", app.adminCode);
		assertEquals("110000", app.settings.getString("adminCode"));

		// back from an account change: today's weather and the query cities are loaded again
		a.onActivityResult(2, Activity.RESULT_OK, null);
		// The weather text starts with the "weather=" prefix, so a value longer than the prefix
		// means the reply has been written.
		AppTestSupport.waitUntil(() -> app.violationCities != null
				&& app.settings.getString("weatherinfo").length() > "weather=".length(), 10000);
		assertEquals("weather= 北京 -5~4℃ 晴 3级", app.settings.getString("weatherinfo"));
		assertTrue(app.violationCities.size() > 0);

		AppTestSupport.tap(a.findViewById(R.id.help_layout));
		assertEquals(SimpleWebViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Tapping help stores the local help page in the application's webUrl, which
		// SimpleWebViewActivity then loads.
		assertEquals("file:///android_asset/help.html", app.webUrl);

		// Back does not just close: it finishes with RESULT_OK and returns the chosen city code
		// "110000".
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("110000", shadowOf(a).getResultIntent().getStringExtra("code"));
	}

	@Test
	public void theMomentsCellSharesItsOwnPage() {
		MoreSettingsActivity a = Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();
		AppTestSupport.tap(a.findViewById(R.id.share_recommend_layout));
		// The share dialog and its items are private, so reflection reads them after the share row
		// is tapped.
		Object dialog = ReflectionHelpers.getField(a, "shareDialog");
		ShareContent moments = ReflectionHelpers.getField(dialog, "momentsItem");
		ShareContent wechat = ReflectionHelpers.getField(dialog, "wechatItem");
		assertNotNull(moments.webpageContent);
		assertEquals("http://download.xinghe.example", moments.webpageContent.targetUrl);
		// The moments and wechat items must hold separate page objects, so setting the moments
		// page does not change the wechat one.
		assertNotSame(wechat.webpageContent, moments.webpageContent);
	}

	@Test
	public void recommendRowLoadsBothListsAndOpensThem() throws Exception {
		LocalServer server = AppTestSupport.startServer();
		JsonObject rec = new JsonObject();
		rec.addProperty("type", "5");
		rec.addProperty("name", "违章助手");
		rec.addProperty("desc", "查违章");
		rec.addProperty("icon", "");
		rec.addProperty("url", "http://apps.example/helper.apk");
		// One seeded row is expected in both groups below: it is read as child 0 of group 0 and of
		// group 1.
		server.records().add("older_recommend", rec);
		MoreSettingsActivity a = Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();

		AppTestSupport.tap(a.findViewById(R.id.recommend_layout));
		// The row first loads both lists from the server and only then opens the list screen, so
		// the test waits for the started intent.
		Intent open = AppTestSupport.waitForNextActivity(10000);
		assertEquals(RecommendListActivity.class.getName(), open.getComponent().getClassName());
		// The started intent is used to build the list screen, so the lists the row loaded are the
		// ones shown.
		RecommendListActivity list = Robolectric.buildActivity(RecommendListActivity.class, open).setup().get();
		ExpandableListAdapter adapter = ((ExpandableListView) list.findViewById(R.id.list_recommend)).getExpandableListAdapter();
		assertEquals(2, adapter.getGroupCount());
		assertEquals("违章助手", ((Recommand) adapter.getChild(0, 0)).title);
		assertEquals("http://apps.example/helper.apk", ((Recommand) adapter.getChild(1, 0)).downloadUrl);
	}
}
