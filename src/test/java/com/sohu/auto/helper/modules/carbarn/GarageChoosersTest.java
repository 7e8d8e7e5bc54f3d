/*
 * Robolectric tests for the garage's pickers: the two brand pickers, the used-car brand, year and
 * trim picker, the plate prefix grid, the query-city picker and the VIN help screen. brands()
 * seeds the fake server with two brands, two sub-brands and three models, runs the start, and taps
 * the add-car form's brand row so the application loads them. The picker activities built after
 * that read the loaded data. Tests drive expandable lists through clickChild, then check the
 * intents the pickers start or return and the toasts they show. cities() runs the start for the
 * city data and builds the list of cities already chosen.
 */
package com.sohu.auto.helper.modules.carbarn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sohu.auto.base.AppTestSupport.ServerRule;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.modules.carbarn.entitys.SelectRtaContent;
import com.sohu.auto.helper.modules.trunk.UsedCarEstimationMainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The garage's pickers: brand, series, model year and trim, city, and the VIN help. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class GarageChoosersTest {
	/**
	 * Set in setUp from Robolectric's application; its mProvincesList is checked after the city
	 * picker finishes.
	 */
	private AutoApplication app;
	@Rule
	public final ServerRule server = new ServerRule();

	@Before
	public void setUp() {
		app = (AutoApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Brands 奥迪 (一汽奥迪: A4L, A6L) and 大众 (上汽大众: 朗逸) on the server, loaded by the app as after
	 * the start the garage form's brand row loads them (no screen of the app opens these pickers).
	 */
	private void brands() throws Exception {
		// Brand ids 1 and 2 are the values the pickers later return as brandIdString.
		server.records().add("hn_brands", json("{\"id\":1,\"name\":\"奥迪\",\"first_letter\":\"A\"}"));
		server.records().add("hn_brands", json("{\"id\":2,\"name\":\"大众\",\"first_letter\":\"D\"}"));
		server.records().add("hn_sub_brands", json("{\"id\":11,\"name\":\"一汽奥迪\",\"brand_id\":1}"));
		server.records().add("hn_sub_brands", json("{\"id\":21,\"name\":\"上汽大众\",\"brand_id\":2}"));
		server.records().add("hn_models", json("{\"id\":100,\"name\":\"A4L\",\"sub_brand_id\":11}"));
		server.records().add("hn_models", json("{\"id\":101,\"name\":\"A6L\",\"sub_brand_id\":11}"));
		server.records().add("hn_models", json("{\"id\":200,\"name\":\"朗逸\",\"sub_brand_id\":21}"));
		AppTestSupport.startEarlier();
		AddCarActivity form = Robolectric.buildActivity(AddCarActivity.class,
				new Intent(app, AddCarActivity.class).putExtra("bundle", new Bundle())).setup().get();
		form.findViewById(R.id.brandSeriesLayout).performClick();
		// The started intent is not used; its arrival only shows that brands and models have
		// loaded.
		AppTestSupport.waitForNextActivity(10000); // the brand screen, once brands and models are in
	}

	private static JsonObject json(String text) {
		return new JsonParser().parse(text).getAsJsonObject();
	}

	/** Clicks child (group, child) of an expandable list as a user's tap does. */
	private static void clickChild(ExpandableListView list, int group, int child) {
		// Expanded first so the child has a flat position in the list.
		list.expandGroup(group);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		View v = adapter.getChildView(group, child, false, null, list);
		// Turns (group, child) into the list row index performItemClick takes: with group 0
		// expanded and no header views, child (0, 0) is flat row 1.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(v, flat, adapter.getChildId(group, child));
	}

	private static void idle() {
		// Runs the main looper's pending tasks, such as a posted toast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void hotBrandOpensItsSeries() throws Exception {
		brands();
		BrandActivity a = Robolectric.buildActivity(BrandActivity.class).setup().get();
		ViewGroup hot = (ViewGroup) ((ViewGroup) a.findViewById(R.id.hotBrandHorizontalScrollView)).getChildAt(0);
		// Both seeded brands appear in the hot strip, 大众 at index 1, which is passed as
		// brandPosition.
		assertEquals(2, hot.getChildCount()); // 奥迪 and 大众 are hot brands
		hot.getChildAt(1).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SeriesActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("大众", next.getStringExtra("brandNameString"));
		assertEquals(1, next.getIntExtra("brandPosition", -1));
	}

	@Test
	public void brandListHandsBackTheChosenModel() throws Exception {
		brands();
		BrandActivity a = Robolectric.buildActivity(BrandActivity.class).setup().get();
		// Group 0, child 0 is 奥迪, whose id "1" goes to the series screen.
		clickChild((ExpandableListView) a.findViewById(R.id.listView), 0, 0);
		Intent series = shadowOf(a).getNextStartedActivity();
		assertEquals("1", series.getStringExtra("brandIdString"));

		SeriesActivity s = Robolectric.buildActivity(SeriesActivity.class, series).setup().get();
		// The title carries a leading space before the brand name.
		assertEquals(" 奥迪", ((TextView) s.findViewById(R.id.seriesTetleTv)).getText().toString());
		// Child 1 of 一汽奥迪 is A6L, id 101.
		clickChild((ExpandableListView) s.findViewById(R.id.seriesListView), 0, 1);
		assertTrue(s.isFinishing());
		Intent result = shadowOf(s).getResultIntent();
		assertEquals("101", result.getStringExtra("seriesIdString"));
		assertEquals("A6L", result.getStringExtra("seriesNameString"));
	}

	@Test
	public void newBrandPickerShowsTheBrandsSeriesAndReturnsTheModel() throws Exception {
		brands();
		NewBrandActivity a = Robolectric.buildActivity(NewBrandActivity.class).setup().get();
		ExpandableListView brands = a.findViewById(R.id.listView);
		// Group 2 is D, whose child 0 is 大众.
		assertEquals(3, brands.getExpandableListAdapter().getGroupCount()); // 热, A, D
		clickChild(brands, 2, 0);
		assertEquals(" 大众", ((TextView) a.findViewById(R.id.seriesTetleTv)).getText().toString());
		clickChild((ExpandableListView) a.findViewById(R.id.seriesListView), 0, 0);
		Intent result = shadowOf(a).getResultIntent();
		assertEquals("200", result.getStringExtra("seriesIdString"));
		assertEquals("2", result.getStringExtra("brandIdString"));
		assertEquals(1, result.getIntExtra("brandPosition", -1));
	}

	@Test
	public void usedCarPickerLoadsTheModelsYearsAndTrimsFromTheServer() throws Exception {
		brands();
		// Two trims of model 100 (A4L), one from 2005 and one from 2015.
		for (String[] t : new String[][] { { "9001", "2005", "2005款 1.8T" }, { "9002", "2015", "2015款 2.0T" } }) {
			JsonObject trim = new JsonObject();
			trim.addProperty("id", t[0]);
			trim.addProperty("modelId", "100");
			trim.addProperty("year", t[1]);
			trim.addProperty("name", t[2]);
			trim.addProperty("price", 30);
			server.records().add("earlier_trims", trim);
		}
		UserCarBrandActivity a = Robolectric.buildActivity(UserCarBrandActivity.class).setup().get();
		// This tap and the next reach A4L, the model whose id "100" comes back as seriesIdString.
		clickChild((ExpandableListView) a.findViewById(R.id.listView), 1, 0);
		clickChild((ExpandableListView) a.findViewById(R.id.seriesListView), 0, 0);
		ListView years = a.findViewById(R.id.secondlistView);
		// Idles the looper until the years arrive from the server.
		AppTestSupport.idleUntil(() -> years.getAdapter() != null, 10000, 0);
		assertEquals(2, years.getAdapter().getCount());
		TextView title = a.findViewById(R.id.secondTitleTv);
		assertEquals("年款", title.getText().toString());

		// The order of the years is not fixed, so the index of 2005 is looked up.
		int old = "2005".equals(years.getAdapter().getItem(0)) ? 0 : 1;
		Thread.sleep(1100); // a tap of an earlier test may still be within the double-click interval
		years.performItemClick(null, old, old);
		idle();
		// 2005 is refused with a toast, and the title stays on the year step.
		assertEquals("对不起，暂不支持2006年以前的车款评估！", ShadowToast.getTextOfLatestToast());
		assertEquals("年款", title.getText().toString());

		Thread.sleep(1100); // the list ignores a second tap within the double-click interval
		// The other index holds 2015, which moves the list on to that year's trims.
		years.performItemClick(null, 1 - old, 1 - old);
		assertEquals("车款", title.getText().toString());
		assertEquals("2015款 2.0T", years.getAdapter().getItem(0));
		Thread.sleep(1100);
		// Tapping the trim starts the estimation screen with the chosen year and model.
		years.performItemClick(null, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(UsedCarEstimationMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2015", next.getStringExtra("carModelYearString"));
		assertEquals("100", next.getStringExtra("seriesIdString"));
	}

	@Test
	public void areaGridShowsTheGivenPrefixes() {
		// The grid shows the prefixes passed in contentStrings, in that order.
		CarAreaActivity a = Robolectric.buildActivity(CarAreaActivity.class,
				new Intent(app, CarAreaActivity.class).putExtra("contentStrings", new String[] { "京", "津", "沪" }))
				.setup().get();
		GridView grid = a.findViewById(R.id.carAreaGridView);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("沪", grid.getAdapter().getItem(2));
	}

	/** The query cities the start loads (北京; 广东 with 广州 and 深圳), 深圳 already chosen. */
	private ArrayList<SelectRtaContent> cities() throws InterruptedException {
		// The start loads the query cities; 深圳 is marked as chosen only by its name.
		AppTestSupport.startEarlier();
		ArrayList<SelectRtaContent> chosen = new ArrayList<>();
		SelectRtaContent c = new SelectRtaContent();
		c.string = "深圳";
		chosen.add(c);
		return chosen;
	}

	@Test
	public void cityPickerReturnsTheChosenCityAndRefusesOneAlreadyChosen() throws Exception {
		// cityCode 440300 is shown as the current city, 深圳.
		Intent intent = new Intent(app, RTAActivity.class).putExtra("cityCode", "440300").putExtra("selectContent", cities());
		RTAActivity a = Robolectric.buildActivity(RTAActivity.class, intent).setup().get();
		assertEquals("深圳", ((TextView) a.findViewById(R.id.currentRtaTextView)).getText().toString());
		ExpandableListView list = a.findViewById(R.id.cityList);
		assertEquals(3, list.getExpandableListAdapter().getGroupCount()); // hot cities, 北京, 广东

		// Group 2 is 广东, and child 1 is 深圳, already in the chosen list.
		clickChild(list, 2, 1); // 深圳, already chosen
		idle();
		assertEquals("已经是可选城市，不可以重复选择", ShadowToast.getTextOfLatestToast());
		// The refusal keeps the picker open.
		assertTrue(!a.isFinishing());

		// Child 0 is 广州, returned with code 440100.
		clickChild(list, 2, 0);
		idle();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("440100", shadowOf(a).getResultIntent().getStringExtra("code"));
		// The picker's hot-city group is removed again, leaving 北京 and 广东.
		assertEquals(2, app.mProvincesList.size()); // the hot group is taken out again
	}

	@Test
	public void vinHelpExplainsWhereToFindTheNumber() {
		VINActivity a = Robolectric.buildActivity(VINActivity.class).setup().get();
		assertEquals("车架号", ((TextView) a.findViewById(R.id.titleMessageTextView)).getText().toString());
		assertTrue(((TextView) a.findViewById(R.id.finding_VIN_text_three)).getText().toString().contains("仪表板左侧"));
		// Cancel closes the help screen.
		a.findViewById(R.id.cancelTextView).performClick();
		assertTrue(a.isFinishing());
	}
}
