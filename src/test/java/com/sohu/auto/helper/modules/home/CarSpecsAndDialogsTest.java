/*
 * Has two tests that share the local server through ServerRule. The first seeds trims for two
 * models and one brand, and waits for the application's brand groups to hold that brand. It then
 * feeds model 101 to the trim picker as a model-list tap would. The years list must show 2025 then
 * 2024. Tapping the first trim under 2025 must return trim 1002 with its year, name and model id
 * as a RESULT_OK result, then finish the screen. The second test opens the dealers map for a city,
 * category and spec. It checks the action bar title, and that the detail panel stays hidden while
 * no dealer has arrived.
 */
package com.sohu.auto.helper.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.AppTestSupport.ServerRule;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.newentity.YearGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

/** The home's trim picker and the dialogs of the violation query, with the local server running. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class CarSpecsAndDialogsTest {
	/**
	 * Records added by trim() and to hn_brands are served by the local server through this rule.
	 */
	@Rule
	public final ServerRule server = new ServerRule();

	/** HomeTestSupport.waitFor, under the name the package's tests call. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		HomeTestSupport.waitFor(done);
	}

	/**
	 * One trim record: id, model, year and name vary; price is fixed at 30.
	 */
	private void trim(int id, int modelId, int year, String name) {
		JsonObject t = new JsonObject();
		t.addProperty("id", id);
		t.addProperty("modelId", modelId);
		t.addProperty("year", year);
		t.addProperty("name", name);
		t.addProperty("price", 30);
		server.records().add("earlier_trims", t);
	}

	@Test
	public void aModelsTrimsComeByYearNewestFirstAndAPickIsHandedBack() throws Exception {
		// Three trims for model 101 and one for model 202; the 202 trim must not appear, and the
		// test expects only the 2025 and 2024 year groups, newest first.
		trim(1001, 101, 2024, "2024款 舒适型");
		trim(1002, 101, 2025, "2025款 豪华型");
		trim(1003, 101, 2005, "2005款 标准型");
		trim(2001, 202, 2025, "别的车型");
		JsonObject audi = new JsonObject();
		audi.addProperty("id", 1);
		audi.addProperty("name", "奥迪");
		audi.addProperty("first_letter", "A");
		server.records().add("hn_brands", audi);
		AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
		app.getBrandGroups(); // the application's own load ran before this test's server
		// Waits up to 30 seconds, idling the main looper, until the single seeded brand forms the
		// one brand group.
		AppTestSupport.awaitAndIdle(() -> app.mBrandGroups.size() == 1, 30000);
		final CarSpecsActivity a = Robolectric.buildActivity(CarSpecsActivity.class).setup().get();
		// The years list lives inside secondSv, the picker's second panel.
		final ExpandableListView years = (ExpandableListView) a.findViewById(R.id.secondSv).findViewById(R.id.seriesListView);

		// as the model list's tap hands it on
		a.onModelsItemClick(101, "奥迪A4L", null, 1, "奥迪");
		// The adapter is set only once model 101's trims have come back from the server.
		waitFor(() -> years.getExpandableListAdapter() != null);
		assertEquals("奥迪A4L", ((TextView) a.findViewById(R.id.secondSv).findViewById(R.id.seriesTetleTv)).getText().toString());
		assertEquals(2, years.getExpandableListAdapter().getGroupCount());
		assertEquals(Integer.valueOf(2025), ((YearGroup) years.getExpandableListAdapter().getGroup(0)).year);
		assertEquals(Integer.valueOf(2024), ((YearGroup) years.getExpandableListAdapter().getGroup(1)).year);

		years.expandGroup(0);
		// With group 0 expanded, its header row sits at flat position getHeaderViewsCount() and
		// its first child right after it. That child is the 2025 trim, 1002.
		years.performItemClick(null, years.getHeaderViewsCount() + 1, 0);
		Intent result = shadowOf(a).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(1002, result.getIntExtra(CarSpecsActivity.RESULT_DATA_SPECS_ID, -1));
		assertEquals(2025, result.getIntExtra(CarSpecsActivity.RESULT_DATA_SPECS_YEAR, -1));
		assertEquals("2025款 豪华型", result.getStringExtra(CarSpecsActivity.RESULT_DATA_SPECS_NAME));
		assertEquals(101, result.getIntExtra("modelID", -1));
		// Idling lets any finish posted to the main looper run before isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void theDealersMapOpensWithItsTitleAndNoDealerShownBeforeTheyCome() {
		// The screen reads its city, category and spec from a Bundle stored under the extra key
		// "bundle", not from the intent's own extras.
		Bundle bundle = new Bundle();
		bundle.putString(MaintenanceDealersOnMapActivity.INTENT_EXTRA_DATA_CITY_CODE, "110000");
		bundle.putString(MaintenanceDealersOnMapActivity.INTENT_EXTRA_DATA_CATEGORY, "4s");
		bundle.putInt(MaintenanceDealersOnMapActivity.INTENT_EXTRA_DATA_SPEC_ID, 1002);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaintenanceDealersOnMapActivity.class)
				.putExtra("bundle", bundle);
		MaintenanceDealersOnMapActivity a = Robolectric.buildActivity(MaintenanceDealersOnMapActivity.class, intent)
				.setup().get();
		assertEquals(a.getString(R.string.maintenance_dealers_on_map_activity_title),
				((TextView) a.findViewById(R.id.actionbar).findViewById(R.id.actionbar_title)).getText().toString());
		assertEquals(android.view.View.GONE, a.findViewById(R.id.ll_detail).getVisibility());
	}
}
