/*
 * Seeds a local stub server with a small car catalogue and drives the screens that pick a car from
 * it. These cover the brand, model and specs walk, the list of picked cars, the specs picker for a
 * car that has none yet, and the model changer. Helpers wait for an expandable list to get its
 * adapter, then click a child row by its flat position, so each step waits for the server's
 * asynchronous answer. Picked cars live in one database for the whole process, so setUp empties it
 * before each case, and cases that seed it start from nothing.
 */
package com.sohu.auto.helpernew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.AddCarSpecsActivity;
import com.sohu.auto.helpernew.activity.CarSelectActivity;
import com.sohu.auto.helpernew.activity.CarTypeActivity;
import com.sohu.auto.helpernew.activity.ChangeCarModelActivity;
import com.sohu.auto.helpernew.database.SelectedCarListDB;
import com.sohu.auto.helpernew.entity.SelectedCarInfo;
import com.sohu.auto.helpernew.utils.SharedPreferenceHelper;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static com.sohu.auto.base.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking a car from the car database (brand, model, specs) and keeping the picked cars. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class CarPickTest {
    /**
     * Each top-level key is a server table and each array entry one record; entries point upward
     * through brand_id, sub_brand_id and model_id. Only model 102 (迈腾) has specs, spread over
     * 2005, 2016 and 2017, which the year grouping and filtering are checked against.
     */
    private static final String CATALOGUE = "{"
            + "\"hn_brands\": [{\"id\": 1, \"name\": \"大众\", \"first_letter\": \"D\"},"
            + " {\"id\": 2, \"name\": \"奥迪\", \"first_letter\": \"A\"}],"
            + "\"hn_sub_brands\": [{\"id\": 11, \"name\": \"一汽-大众\", \"brand_id\": 1}],"
            + "\"hn_models\": [{\"id\": 101, \"name\": \"速腾\", \"sub_brand_id\": 11},"
            + " {\"id\": 102, \"name\": \"迈腾\", \"sub_brand_id\": 11}],"
            + "\"hn_specs\": [{\"id\": 201, \"name\": \"2016款 1.8T\", \"year\": 2016, \"model_id\": 102},"
            + " {\"id\": 202, \"name\": \"2005款 2.0\", \"year\": 2005, \"model_id\": 102},"
            + " {\"id\": 203, \"name\": \"2017款 2.0T\", \"year\": 2017, \"model_id\": 102}]}";

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Every key is added as a table of that name, one record per array element.
        JsonObject catalogue = new JsonParser().parse(CATALOGUE).getAsJsonObject();
        for (String name : catalogue.keySet()) {
            catalogue.getAsJsonArray(name).forEach(e -> server.records().add(name, e.getAsJsonObject()));
        }
        // the picked cars' table is kept once per process: start each case without any
        SelectedCarListDB db = SelectedCarListDB.getInstance(RuntimeEnvironment.getApplication());
        // Each picked car is removed both by model id and by specs id, so a row goes whichever id
        // the table keys it on.
        for (SelectedCarInfo info : db.getSelectedCarInfos()) {
            db.deleteSelectedCarInfoByModelId(info.modelId + "");
            db.deleteSelectedCarInfoBySpecsId(info.specsId + "");
        }
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /** The expandable list of that id once its rows have come. */
    private static ExpandableListView loaded(Activity activity, int listId) throws Exception {
        // The list exists only once its fragment's view is attached, and gets its adapter only
        // once the rows arrive, so the view is checked for null before its adapter.
        TestServer.await(() -> activity.findViewById(listId) != null
                && ((ExpandableListView) activity.findViewById(listId)).getExpandableListAdapter() != null);
        return (ExpandableListView) activity.findViewById(listId);
    }

    /** Taps a child row of an expandable list, as a finger on that row would. */
    private static void tapChild(Activity activity, int listId, int group, int child) throws Exception {
        ExpandableListView list = loaded(activity, listId);
        // The group is expanded first so the child has a place in the flat list; a collapsed
        // group's children are not among the visible rows.
        list.expandGroup(group);
        // The click goes by flat position only, so no view and an id of 0 are passed.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
    }

    /** The row the list shows at that position (the rows are built by the screen's adapter). */
    private static View row(ListView list, int position) {
        // A null convert view makes the adapter build a fresh row that is not attached to the
        // list.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Builds the 大众 迈腾 (model 102) picked-car entry; cases pass null specs for a car still waiting
     * for its specs.
     */
    private static SelectedCarInfo passat(Integer specsId, String specsName) {
        SelectedCarInfo info = new SelectedCarInfo();
        info.brandId = 1;
        info.brandName = "大众";
        info.modelId = 102;
        info.modelName = "迈腾";
        info.specsId = specsId;
        info.specsName = specsName;
        info.specsYear = 0;
        return info;
    }

    /**
     * Nests the car, wrapped by Parceler under "selectedCarInfo", in a "bundle" extra, the shape
     * these screens are opened with in this class.
     */
    private static Intent withCar(Class<?> screen, SelectedCarInfo info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("selectedCarInfo", Parcels.wrap(info));
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("bundle", bundle);
    }

    @Test
    public void carTypeWalksFromBrandToModelToSpecsNewestYearFirst() throws Exception {
        AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
        // The brand groups load asynchronously, so the wait is for both brands in mBrandGroups
        // before the screen builds its list.
        app.getBrandGroups();
        TestServer.await(() -> app.mBrandGroups.size() == 2);

        CarTypeActivity activity = Robolectric.buildActivity(CarTypeActivity.class).setup().get();
        // groups: the hot brands, then A (奥迪), D (大众)
        tapChild(activity, R.id.itv_car_brand_fragment_brand_groups, 2, 0);
        // The model list's group 0 is the only sub-brand, 一汽-大众; its child 1 is 迈腾 (102), the
        // model with specs.
        tapChild(activity, R.id.itv_model_list_fragment_content, 0, 1);
        // 2017, then 2016; the 2005 specs are too old to be listed
        assertEquals(2, loaded(activity, R.id.itv_specs_list_fragment_content).getExpandableListAdapter().getGroupCount());
        // Group 1 is the 2016 year, whose only specs is 201.
        tapChild(activity, R.id.itv_specs_list_fragment_content, 1, 0);

        assertTrue(activity.isFinishing());
        Bundle result = shadowOf(activity).getResultIntent().getExtras();
        // The result carries the whole path, down to the sub-brand the tap passed through.
        assertEquals(1, result.getInt("rootBrandId"));
        assertEquals("一汽-大众", result.getString("subBrandName"));
        assertEquals(102, result.getInt("modelID"));
        assertEquals(201, result.getInt("specsID"));
        assertEquals("2016款 1.8T", result.getString("specsName"));
    }

    @Test
    public void leavingCarTypeBeforeTheModelsComeKeepsTheAppUp() throws Exception {
        AutoApplication app = (AutoApplication) RuntimeEnvironment.getApplication();
        app.getBrandGroups();
        TestServer.await(() -> app.mBrandGroups.size() == 2);

        // The controller is kept so the screen's lifecycle can be ended after the tap.
        ActivityController<CarTypeActivity> screen = Robolectric.buildActivity(CarTypeActivity.class).setup();
        tapChild(screen.get(), R.id.itv_car_brand_fragment_brand_groups, 2, 0);
        // Runs the fragment change the brand tap queued, so the models request goes out before the
        // screen is torn down.
        screen.get().getSupportFragmentManager().executePendingTransactions();
        // the user leaves while 大众's models are on their way; their answer comes after
        screen.pause().stop().destroy();
        // Once the request has reached the server, the late answer is given time to be handled;
        // the case passes if that throws nothing.
        TestServer.await(() -> server.requests().stream().anyMatch(r -> r.contains("/rootBrands/1/brandModels")));
        AppTestSupport.settle(1000);
    }

    @Test
    public void carSelectKeepsTheCarPickedThroughCarType() throws Exception {
        CarSelectActivity first = Robolectric.buildActivity(CarSelectActivity.class).setup().get();
        // With the table emptied in setUp, the no-car panel shows once the load ends.
        TestServer.await(() -> first.findViewById(R.id.ll_select_car_activity_no_car).getVisibility() == View.VISIBLE);
        first.findViewById(R.id.bt_select_car_activity_add_car).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(first).getNextStartedActivityForResult();
        // The add button starts the brand walk for a result.
        assertEquals(CarTypeActivity.class.getName(), pick.intent.getComponent().getClassName());

        // The bundle stands for what the brand walk hands back, so that screen does not have to
        // run here.
        Bundle picked = new Bundle();
        picked.putInt("rootBrandId", 1);
        picked.putString("rootBrandName", "大众");
        picked.putInt("modelID", 102);
        picked.putString("modelName", "迈腾");
        picked.putInt("specsID", 201);
        picked.putString("specsName", "2016款 1.8T");
        picked.putInt("specsYear", 2016);
        // Handing the result back makes the screen keep the car and finish with it as its own
        // result.
        shadowOf(first).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtras(picked));
        assertTrue(first.isFinishing());
        assertEquals(201, shadowOf(first).getResultIntent().getIntExtra("specsID", 0));

        // the next time the list holds it, under its header row
        CarSelectActivity second = Robolectric.buildActivity(CarSelectActivity.class).setup().get();
        ListView cars = (ListView) second.findViewById(R.id.lv_selected_cars);
        // A second screen reads the kept car: two rows are the header and that car, so position 1
        // is the car.
        TestServer.await(() -> cars.getAdapter() != null && cars.getAdapter().getCount() == 2);
        assertEquals(View.GONE, second.findViewById(R.id.ll_select_car_activity_no_car).getVisibility());
        cars.performItemClick(null, 1, 0);
        assertTrue(second.isFinishing());
        assertEquals("迈腾", shadowOf(second).getResultIntent().getStringExtra("modelName"));
    }

    /** On a 411x800 screen the row above the picked cars is the one that goes back without choosing a car. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void theRowAboveTheCarsGoesBackWithoutChoosing() throws Exception {
        // One car plus the header row makes two child views once the list is laid out.
        SelectedCarListDB.getInstance(RuntimeEnvironment.getApplication()).addSelectedCarInfo(passat(201, "2016款 1.8T"));
        CarSelectActivity activity = Robolectric.buildActivity(CarSelectActivity.class).setup().get();
        ListView cars = (ListView) activity.findViewById(R.id.lv_selected_cars);
        // getChildCount counts laid-out rows, so this waits for layout, which the screen size in
        // the qualifier allows.
        TestServer.await(() -> cars.getChildCount() == 2);
        // Child 0 is the header row above the cars.
        tap(cars.getChildAt(0));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // OK with no extras means no car was chosen.
        assertNull(shadowOf(activity).getResultIntent().getExtras());
    }

    @Test
    public void addCarSpecsStoresThePickedSpecsForTheSyncedCar() throws Exception {
        SelectedCarListDB db = SelectedCarListDB.getInstance(RuntimeEnvironment.getApplication());
        // The table entry and the intent hold the same model with no specs, so the picked specs
        // have an entry to be written to.
        db.addSelectedCarInfo(passat(null, null));

        AddCarSpecsActivity activity = Robolectric.buildActivity(AddCarSpecsActivity.class,
                withCar(AddCarSpecsActivity.class, passat(null, null))).setup().get();
        // Group 0 is the newest year, 2017, whose only specs is 203; the 2005 specs are not
        // listed.
        tapChild(activity, R.id.itv_specs_list_fragment_content, 0, 0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(203, shadowOf(activity).getResultIntent().getIntExtra("specsID", 0));
        // The entry is now found by the new specs id, so the picked specs were stored on it.
        assertEquals("2017款 2.0T", db.getSelectedCarInfoBySpecsId("203").specsName);
    }

    @Test
    public void addCarSpecsMarksAModelWithoutSpecs() throws Exception {
        SelectedCarListDB db = SelectedCarListDB.getInstance(RuntimeEnvironment.getApplication());
        // Switches the entry to 速腾 (101), which has no specs in the catalogue.
        SelectedCarInfo sagitar = passat(null, null);
        sagitar.modelId = 101;
        sagitar.modelName = "速腾";
        db.addSelectedCarInfo(sagitar);

        AddCarSpecsActivity activity = Robolectric.buildActivity(AddCarSpecsActivity.class,
                withCar(AddCarSpecsActivity.class, sagitar)).setup().get();
        View none = activity.findViewById(R.id.ll_fragment_car_specs_no_content);
        // the panel shows from the start: wait for the specs' answer to mark the model
        TestServer.await(() -> Integer.valueOf(CarSelectActivity.LIST_ITEM_DISABLED).equals(db.getSelectedCarInfos().get(0).specsId));
        assertEquals(View.VISIBLE, none.getVisibility());
        // No result is set, so the screen stays without handing back a car.
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void changeCarModelListsTheBrandsModelsAndReturnsTheSpecs() throws Exception {
        ChangeCarModelActivity activity = Robolectric.buildActivity(ChangeCarModelActivity.class,
                withCar(ChangeCarModelActivity.class, passat(201, "2016款 1.8T"))).setup().get();
        // The brand comes from the car, so group 0's child 1 is 迈腾, and specs group 0's child 0 is
        // 203, the newest.
        tapChild(activity, R.id.itv_model_list_fragment_content, 0, 1);
        tapChild(activity, R.id.itv_specs_list_fragment_content, 0, 0);
        assertTrue(activity.isFinishing());
        Bundle result = shadowOf(activity).getResultIntent().getExtras();
        // The brand id is under the screen's own key constant; the other ids use the plain keys.
        assertEquals(1, result.getInt(ChangeCarModelActivity.RESULT_DATA_BRAND_ID));
        assertEquals(102, result.getInt("modelID"));
        assertEquals(203, result.getInt("specsID"));
    }

    @Test
    public void deletingTheChosenCarChoosesTheNextAndAnEmptyListOffersToAdd() throws Exception {
        SelectedCarListDB db = SelectedCarListDB.getInstance(RuntimeEnvironment.getApplication());
        db.addSelectedCarInfo(passat(201, "2016款 1.8T"));
        // The pause keeps the second car strictly newer than the first, which the newest-first
        // order below depends on.
        Thread.sleep(5);
        db.addSelectedCarInfo(passat(203, "2017款 2.0T"));
        SharedPreferenceHelper prefs = SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        // Marks specs 201 as the chosen car.
        prefs.save("spSaveSelectedCarKey", 201);

        CarSelectActivity activity = Robolectric.buildActivity(CarSelectActivity.class).setup().get();
        ListView cars = (ListView) activity.findViewById(R.id.lv_selected_cars);
        // the header, then the newest first: 2017, 2016 (the chosen one)
        TestServer.await(() -> cars.getAdapter().getCount() == 3);
        // Row 2, the 2016 car, shows the chosen mark.
        assertEquals(View.VISIBLE, row(cars, 2).findViewById(R.id.tv_car_selected).getVisibility());
        // Delete mode brings up the finish button and the rows' delete controls.
        activity.findViewById(R.id.actionbar_delete).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.actionbar_finish).getVisibility());

        // Deleting the chosen car moves the choice to 203, the one left, and the list shrinks to
        // the header and one row.
        row(cars, 2).findViewById(R.id.ll_delete).performClick();
        assertEquals(203, prefs.getInt("spSaveSelectedCarKey"));
        assertNull(db.getSelectedCarInfoBySpecsId("201"));
        assertEquals(2, cars.getAdapter().getCount());
        // Row 1 is now the 2017 car; deleting it empties the table, which brings back the no-car
        // panel and hides the add button.
        row(cars, 1).findViewById(R.id.ll_delete).performClick();
        assertEquals(0, db.getSelectedCarInfos().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_select_car_activity_no_car).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.actionbar_add).getVisibility());
        // leaving with nothing chosen hands back no car
        activity.onBackPressed();
        assertNull(shadowOf(activity).getResultIntent().getExtras());
    }
}
