/*
 * Contains Robolectric tests that open toolbox screens the way their callers do, with intents
 * built by hand or taken from a previous screen's started activity, against LocalServer.shared().
 * Server data is seeded through server.records() under named record sets. Screens that fetch
 * asynchronously are polled, either through nextStarted or by looping on the main looper until an
 * adapter fills. tapItem and the imported tap both sleep 600 ms first so the app's double-tap
 * guard does not swallow a tap. The chooser test walks the brand, series, year and trim screens,
 * passing each started intent into the next build.
 */
package com.sohu.auto.helper.modules.trunk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.sohu.auto.helper.modules.trunk.UsedCarEstimationMainActivityTest.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.database.SaveEstimationDB;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.CarModelDetail;
import com.sohu.auto.helper.entitys.UsedCarEstimationForDB;
import com.sohu.auto.helper.entitys.newentity.UsedCarEstimationResult;
import com.sohu.auto.helper.modules.carbarn.AddCarActivity;
import com.sohu.auto.helper.modules.trunk.choosecar.BrandActivity;
import com.sohu.auto.helper.modules.trunk.choosecar.SeriesActivity;
import com.sohu.auto.helper.modules.trunk.choosecar.SimpleListActivity;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The earlier toolbox's screens: the guide, the web pages (car prices, a used car's page), the
 * maintenance guide of a car, the estimate history, the live traffic map, and the used-car
 * estimate's model chooser (brand, series, year and trim lists), each opened as its caller opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class TrunkToolScreensTest {

	/**
	 * Tests seed records on this server and compare loaded addresses against its url().
	 */
	private LocalServer server;
	private AutoApplication app;

	@Before
	public void setUp() throws Exception {
		server = LocalServer.shared();
		app = (AutoApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Parses the text and casts it to an object, so each seed string must be a single JSON object
	 * or the cast throws.
	 */
	private static JsonObject json(String text) {
		return new JsonParser().parse(text).getAsJsonObject();
	}

	/** An item tap after the double-tap guard's interval. */
	private static void tapItem(ListView list, int position) throws InterruptedException {
		Thread.sleep(600);
		// A null view is passed and the id equals the position; idling afterwards runs any work
		// the click posted.
		list.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next screen the activity starts, once the server's answer has arrived. */
	private static Intent nextStarted(Activity a) throws InterruptedException {
		// Polls for up to 10000 ms, idling the main looper on each pass so callbacks from the
		// server's answer run, and returns null if nothing started in time.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(a).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			// Pauses between polls so the server's answer has time to arrive.
			Thread.sleep(20);
		}
		return null;
	}

	/**
	 * Throws if the id is missing under root or does not name a TextView.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void guideClosesOnContinue() throws Exception {
		CarVerificationGuideActivity a = Robolectric.buildActivity(CarVerificationGuideActivity.class).setup().get();
		// The imported tap sleeps past the guard before tapping.
		tap(a.findViewById(R.id.continueButton));
		assertTrue(a.isFinishing());
	}

	@Test
	public void carPricePageLoadsFromTheLocalServer() throws Exception {
		Bundle bundle = new Bundle(); // as the home screen's car price item gives it
		bundle.putString("title", "汽车报价大全");
		bundle.putString("url", "http://db.m.carportal.example/");
		InsuranceCompareActivity a = Robolectric.buildActivity(InsuranceCompareActivity.class,
				new Intent(app, InsuranceCompareActivity.class).putExtra("bundle", bundle)).setup().get();
		assertEquals("汽车报价大全", text(a.getWindow().getDecorView(), R.id.actionbar_title));
		// The page is expected to load at the local server's address with the given path "/" kept,
		// not at the given host.
		assertEquals(server.url() + "/", shadowOf((WebView) a.findViewById(R.id.wv_content)).getLastLoadedUrl());
		a.findViewById(R.id.actionbar_close).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void maintenanceListOpensTheCarsGuideFromTheServer() throws Exception {
		// Seeds one fee record for model 7301. Each liebiao row holds mileage, two flags and a
		// cost, and each lbjsj row holds a part and its price. The assertions expect the first row
		// (flags 1,0) to list two parts at cost 300, and the second (flags 1,1) to list all three
		// parts and show the free text for cost 0.
		server.records().add("hnb_maintain_fees", new JsonParser().parse("{\"modelId\":\"7301\",\"data\":[{\"tid\":\"1\","
				+ "\"tname\":\"1.6L\",\"s1\":{\"liebiao\":[[\"5000\",\"1\",\"0\",\"300\"],[\"10000\",\"1\",\"1\",\"0\"]]},"
				+ "\"s2\":{\"lbjsj\":[[\"机油\",\"120\",\"\"],[\"机滤\",\"30\",\"\"],[\"空滤\",\"50\",\"\"]]}}]}").getAsJsonObject());
		Car car = new Car();
		car.carNum = "京A12345";
		// modelId must match the seeded record's modelId for the detail screen to find its fees.
		car.modelId = "7301";
		car.brandName = "大众";
		car.modelName = "朗逸";
		app.sCarArrayList.add(car);

		CarMainTainListActivity list = Robolectric.buildActivity(CarMainTainListActivity.class).setup().get();
		ListView cars = list.findViewById(R.id.list);
		shadowOf(cars).populateItems();
		assertEquals("京A12345", text(cars.getChildAt(0), R.id.carNumTextView));
		cars.getChildAt(0).findViewById(R.id.carLayout).performClick();
		// The detail screen may start only after a server answer, so nextStarted polls for it.
		Intent detail = nextStarted(list);
		assertNotNull(detail);
		assertEquals(CarMaintainDetailActivity.class.getName(), detail.getComponent().getClassName());

		CarMaintainDetailActivity a = Robolectric.buildActivity(CarMaintainDetailActivity.class, detail).setup().get();
		ListView rows = a.findViewById(R.id.list);
		shadowOf(rows).populateItems();
		assertEquals(2, rows.getAdapter().getCount());
		View first = rows.getChildAt(0);
		assertEquals("5000", text(first, R.id.mileText));
		assertEquals("300", text(first, R.id.costValue));
		ViewGroup parts = first.findViewById(R.id.subItemLayout);
		assertEquals(2, parts.getChildCount()); // the first flag stands for the first two parts
		assertEquals("机油", text(parts.getChildAt(0), R.id.itemType));
		// Part prices are shown with the 元 suffix added to the seeded "120".
		assertEquals("120元", text(parts.getChildAt(0), R.id.value));
		// A cost of "0" is shown as the free text rather than as a number.
		assertEquals("免费", text(rows.getChildAt(1), R.id.costValue));
		assertEquals(3, ((ViewGroup) rows.getChildAt(1).findViewById(R.id.subItemLayout)).getChildCount());
	}

	@Test
	public void historyListsTheKeptEstimatesAndReopensOne() throws Exception {
		// Seeds three estimates over two days; two of them share the March 5 date.
		SaveEstimationDB db = SaveEstimationDB.getSaveEstimationDB(app);
		String[][] kept = { { "2016年3月5日", "奥迪 A6L 2015款 2.0T", "20.5" }, { "2016年3月5日", "大众 朗逸 2014款 1.6L", "6.8" },
				{ "2016年4月1日", "丰田 卡罗拉 2013款 1.8L", "7.2" } };
		for (String[] k : kept) {
			UsedCarEstimationForDB e = new UsedCarEstimationForDB();
			e.time = k[0];
			e.carName = k[1];
			e.estimatePrice = k[2];
			e.firstLicenseDate = "2015年6月1日";
			e.mileage = "3";
			e.cityCode = "110100";
			e.cityName = "北京";
			e.modelId = "100";
			db.putEstimation(e);
		}
		UsedCarEstimationHitoryActivity a = Robolectric.buildActivity(UsedCarEstimationHitoryActivity.class).setup().get();
		ExpandableListView list = a.findViewById(R.id.seriesListView);
		// Estimates are grouped by date into two groups, and group 0 holds the single April
		// estimate, so the newest day comes first.
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0)); // the newest day first

		// The group must be expanded before its child has a flat position; for a collapsed group,
		// getFlatListPosition gives -1.
		list.expandGroup(1);
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1));
		// Builds the child row from the adapter rather than from laid-out children.
		View row = list.getExpandableListAdapter().getChildView(1, 1, true, null, list);
		assertEquals("大众 朗逸 2014款 1.6L", text(row, R.id.carName));
		list.performItemClick(row, flat, 0);
		Intent shown = nextStarted(a);
		assertEquals(UsedCarEstimationResultActivity.class.getName(), shown.getComponent().getClassName());
		UsedCarEstimationResult result = (UsedCarEstimationResult) shown.getSerializableExtra("result");
		assertEquals("6.8", result.estimatePrice);
		// The stored 2015年6月1日 comes back as 2015-6-1, with no zero padding on the month or day.
		assertEquals("2015-6-1", result.firstLicenseDate);
	}

	@Test
	public void liveTrafficOpensItsMapAndCloses() throws Exception {
		LiveTrafficActivity a = Robolectric.buildActivity(LiveTrafficActivity.class).setup().get();
		TitleNavBarView bar = a.findViewById(R.id.navigation_bar_live_traffic_activity);
		assertEquals("实时路况", bar.getMessageTextView().getText().toString());
		// AMap draws no map and adds no marker under Robolectric, and its location client never reports
		assertNotNull(((MapView) a.findViewById(R.id.aMapView)).getMap());
		bar.findViewById(R.id.cancelLinearLayout).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void relatedUsedCarOpensItsPageOnTheLocalServer() throws Exception {
		// Seeds two used cars for model 100 in city 110100, matching the estimate below; their
		// page paths end 8801 and 8802.
		for (int i = 1; i <= 2; i++) {
			JsonObject car = new JsonObject();
			car.addProperty("city", "110100");
			car.addProperty("modelId", "100");
			car.addProperty("carName", "奥迪 A6L 2014款 " + i);
			car.addProperty("salePrice", "2" + i);
			car.addProperty("mileage", "4");
			car.addProperty("firstLicenseDate", "2014-05");
			car.addProperty("car_url_wap", "http://m.usedcar.example/car/880" + i + ".html");
			server.records().add("earlier_used_cars", car);
		}
		UsedCarEstimationResult estimate = new UsedCarEstimationResult();
		estimate.carName = "奥迪 A6L 2015款 2.0T";
		estimate.cityCode = "110100";
		estimate.cityName = "北京";
		estimate.modelId = "100";
		estimate.estimatePrice = "20.5";
		estimate.mileage = "3";
		estimate.firstLicenseDate = "2015-06-01";
		// The estimate travels as a Serializable "result" extra, the same key the history screen's
		// intent uses.
		UsedCarEstimationResultActivity result = Robolectric.buildActivity(UsedCarEstimationResultActivity.class,
				new Intent(app, UsedCarEstimationResultActivity.class).putExtra("result", estimate)).setup().get();
		com.sohu.auto.helper.base.view.pullview.PullToRefreshListView ptr = result.findViewById(R.id.listView);
		ListView list = ptr.getRefreshableView();
		long end = System.currentTimeMillis() + 10000;
		// Polls until the adapter reports at least 3 entries, a count that may include header
		// views, or until 10000 ms pass without failing here.
		while ((list.getAdapter() == null || list.getAdapter().getCount() < 3) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// The position skips the header views plus one more row; the expected path below, ending
		// 8801, belongs to the first seeded car.
		tapItem(list, list.getHeaderViewsCount() + 1);
		Intent page = nextStarted(result);
		assertEquals(UsedCarInfoDetailActivity.class.getName(), page.getComponent().getClassName());

		UsedCarInfoDetailActivity a = Robolectric.buildActivity(UsedCarInfoDetailActivity.class, page).setup().get();
		// The title is the estimate's car name, not the used car's name.
		assertEquals("奥迪 A6L 2015款 2.0T", text(a.getWindow().getDecorView(), R.id.titleName));
		// As on the price page, the host is replaced by the local server's while the path is kept.
		assertEquals(server.url() + "/car/8801.html", shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
		a.findViewById(R.id.back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void brandSeriesYearsAndTrimsLeadToTheEstimateAndOldYearsAreRefused() throws Exception {
		// Seeds two trims of model 7402; the 2005 one exists to trigger the year refusal below.
		for (String[] t : new String[][] { { "9101", "2005", "1.8T 手动" }, { "9102", "2015", "2.0T 自动" } }) {
			JsonObject trim = new JsonObject();
			trim.addProperty("id", t[0]);
			trim.addProperty("modelId", "7402");
			trim.addProperty("year", t[1]);
			trim.addProperty("name", t[2]);
			server.records().add("earlier_trims", trim);
		}
		// Brand 1, sub brand 11 and model 7402 link through brand_id and sub_brand_id, and the
		// model id matches the trims' modelId.
		server.records().add("hn_brands", json("{\"id\":1,\"name\":\"奥迪\",\"first_letter\":\"A\"}"));
		server.records().add("hn_sub_brands", json("{\"id\":11,\"name\":\"一汽奥迪\",\"brand_id\":1}"));
		server.records().add("hn_models", json("{\"id\":7402,\"name\":\"A4L\",\"sub_brand_id\":11}"));
		// no screen of the app opens the chooser: the brands are those the garage form's brand row
		// loads after the start
		AppTestSupport.startEarlier();
		Robolectric.buildActivity(AddCarActivity.class, new Intent(app, AddCarActivity.class).putExtra("bundle", new Bundle()))
				.setup().get().findViewById(R.id.brandSeriesLayout).performClick();
		AppTestSupport.waitForNextActivity(10000);

		BrandActivity brands = Robolectric.buildActivity(BrandActivity.class).setup().get();
		// The scroll view's first child is its content container, and that container's first child
		// is the first hot brand, which is expected to be the only seeded brand.
		ViewGroup hot = (ViewGroup) ((ViewGroup) brands.findViewById(R.id.hotBrandHorizontalScrollView)).getChildAt(0);
		hot.getChildAt(0).performClick();
		Intent seriesPick = shadowOf(brands).getNextStartedActivity();
		assertEquals("奥迪", seriesPick.getStringExtra("brandNameString"));
		SeriesActivity s = Robolectric.buildActivity(SeriesActivity.class, seriesPick).setup().get();
		ExpandableListView seriesList = s.findViewById(R.id.seriesListView);
		seriesList.expandGroup(0);
		// As in the history test, the group is expanded first so the child has a flat position.
		int flat = seriesList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
		seriesList.performItemClick(seriesList.getExpandableListAdapter().getChildView(0, 0, true, null, seriesList), flat, 0);
		Intent years = nextStarted(s);
		assertEquals(SimpleListActivity.class.getName(), years.getComponent().getClassName());

		SimpleListActivity yearList = Robolectric.buildActivity(SimpleListActivity.class, years).setup().get();
		ListView list = yearList.findViewById(R.id.listView);
		shadowOf(list).populateItems();
		assertEquals("2005款", ((TextView) list.getChildAt(0)).getText().toString());
		assertEquals("2015款", ((TextView) list.getChildAt(1)).getText().toString());
		tapItem(list, 0);
		// 2005 is before 2006, so the year is refused with a toast and no screen starts.
		assertEquals("对不起，暂不支持2006年以前的车款评估！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(yearList).getNextStartedActivity());
		tapItem(list, 1);
		Intent trims = shadowOf(yearList).getNextStartedActivity();
		// The year tap reopens SimpleListActivity with flag 1, and the list built from that intent
		// shows trims rather than years.
		assertEquals(1, trims.getIntExtra("flag", -1));

		SimpleListActivity trimList = Robolectric.buildActivity(SimpleListActivity.class, trims).setup().get();
		ListView trimRows = trimList.findViewById(R.id.listView);
		shadowOf(trimRows).populateItems();
		// Only the 2015 trim is listed, at row 0.
		assertEquals("2.0T 自动", ((TextView) trimRows.getChildAt(0)).getText().toString());
		tapItem(trimRows, 0);
		Intent chosen = shadowOf(trimList).getNextStartedActivity();
		assertEquals(UsedCarEstimationMainActivity.class.getName(), chosen.getComponent().getClassName());
		assertEquals("2015", chosen.getStringExtra("carModelYearString"));
		assertEquals("7402", chosen.getStringExtra("seriesIdString"));
		// The chosen trim's id 9102 reaches the estimate form as the tid of a CarModelDetail
		// extra.
		assertEquals("9102", ((CarModelDetail) chosen.getSerializableExtra("carModelDetail")).tid);
	}
}
