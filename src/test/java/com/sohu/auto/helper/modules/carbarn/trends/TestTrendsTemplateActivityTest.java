/*
 * Seeds the stub server with a show template, has the application load it, and polls until it
 * arrives. Only then does it open the activity, which builds its form from that loaded template.
 * The template holds three fields and two city mappings. City 110000 maps to ids 7101 and 7102, so
 * those ids are expected as view ids in the form and 7103 is not. The first test also checks that
 * a value breaking a field's regex raises that rule's desc as a toast. It then checks that valid
 * values are logged under tag Print as "carInfo".
 */
package com.sohu.auto.helper.modules.carbarn.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The car form template's test screen: it builds the form the server's template asks of the
 * device's city, refuses a field that breaks its rule, and logs the car info read from the form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class TestTrendsTemplateActivityTest {

	@Test
	public void buildsTheCitysFormAndReadsTheCarTyped() throws Exception {
		LocalServer server = LocalServer.shared();
		// Each basicParam entry's id becomes the view id of its input, and each regulars entry
		// pairs a regex with the toast text shown when the value fails it. cityMapping lists, per
		// city code, the comma-separated ids of the fields that city's form gets.
		server.records().add("earlier_show_template", new JsonParser().parse("{\"basicParam\":["
				+ "{\"id\":7101,\"name\":\"carNum\",\"title\":\"车牌号\",\"type\":\"text\",\"upperlower\":0,"
				+ "\"regulars\":[{\"matcher\":\"^[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5}$\",\"desc\":\"请输入正确的车牌号\"}]},"
				+ "{\"id\":7102,\"name\":\"engineNum\",\"title\":\"发动机号\",\"type\":\"text\",\"upperlower\":0,"
				+ "\"regulars\":[{\"matcher\":\"^[A-Z0-9]{6}$\",\"desc\":\"请输入发动机号后6位\"}]},"
				+ "{\"id\":7103,\"name\":\"evin\",\"title\":\"车架号\",\"type\":\"text\",\"upperlower\":0}],"
				+ "\"cityMapping\":[{\"cityeCode\":\"110000\",\"paramIds\":\"7101,7102\"},"
				+ "{\"cityeCode\":\"440100\",\"paramIds\":\"7101,7103\"}]}").getAsJsonObject());
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		// Set before the load so the form follows the 110000 mapping: plate and engine fields, no
		// frame-number field.
		app.sAdminCode = "110000";
		app.getNewShowTemplate(null, null, false);
		// The template arrives asynchronously. The loop idles the main looper each round so
		// callbacks posted there run, and gives up after 10 seconds so the assertNotNull below
		// reports the failure.
		long end = System.currentTimeMillis() + 10000;
		while (app.mNewShowTemplate == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertNotNull(app.mNewShowTemplate);

		TestTrendsTemplateActivity a = Robolectric.buildActivity(TestTrendsTemplateActivity.class).setup().get();
		LinearLayout carInfo = a.findViewById(R.id.carInfoLayout);
		EditText plate = carInfo.findViewById(7101);
		EditText engine = carInfo.findViewById(7102);
		assertNotNull(plate);
		assertNotNull(engine);
		assertEquals(null, carInfo.findViewById(7103)); // Guangzhou's field, not Beijing's
		// The title is looked up from the EditText's parent, so it checks the row that holds this
		// field, not just any title in the layout.
		assertEquals("车牌号", ((TextView) ((android.view.View) plate.getParent()).findViewById(R.id.trendsTitleTextView))
				.getText().toString());

		// One character, A, then only four digits: the plate rule wants five after the letter, so
		// the check fails with its desc and nothing is logged.
		plate.setText("京A1234");
		a.findViewById(R.id.button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowLog.getLogsForTag("Print").stream().noneMatch(l -> l.msg.startsWith("carInfo")));

		// Now the plate has five characters after the letter and the engine number is six
		// uppercase letters or digits, so both rules pass.
		plate.setText("京A12345");
		engine.setText("A12345");
		a.findViewById(R.id.button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag("Print").stream().anyMatch(l -> l.msg.startsWith("carInfo : [carNum : 京A12345 ,")
				&& l.msg.contains("engineNum : A12345")));
	}

	/**
	 * The only field carries "values" as an empty string; the check is that parsing still yields a
	 * template whose first field keeps id 7201.
	 */
	@Test
	public void aFieldWithAnEmptyValuesListStillLoadsTheTemplate() throws Exception {
		LocalServer.shared().records().add("earlier_show_template", new JsonParser().parse("{\"basicParam\":["
				+ "{\"id\":7201,\"name\":\"carNum\",\"title\":\"车牌号\",\"type\":\"text\",\"values\":\"\"}],"
				+ "\"cityMapping\":[{\"cityeCode\":\"110000\",\"paramIds\":\"7201\"}]}").getAsJsonObject());
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		// Robolectric gives each test a fresh application, so mNewShowTemplate starts null and the
		// poll below waits for this load alone.
		app.getNewShowTemplate(null, null, false);
		long end = System.currentTimeMillis() + 10000;
		while (app.mNewShowTemplate == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertNotNull(app.mNewShowTemplate);
		assertEquals(7201, app.mNewShowTemplate.newBasicParams.get(0).id);
	}
}
