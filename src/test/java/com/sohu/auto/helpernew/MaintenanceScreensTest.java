/*
 * Drives the maintenance screens end to end under Robolectric against a local stub server: the
 * dealer list with its filters, rows and chosen-car header, the dealer page's error-report sheet,
 * the dealers' map, a car's maintenance fees and the favourites tabs. Each test starts the stub
 * servers in setUp and stops them in tearDown, so records a test adds or removes do not carry into
 * the next one. Screens that load in the background are checked through ToolServer.await on a
 * condition. open and pullBack make the pull-to-refresh header settle, and row and names read the
 * lists.
 */
package com.sohu.auto.helpernew;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.CarMaintenanceActivity;
import com.sohu.auto.helpernew.activity.MaintainCostActivity;
import com.sohu.auto.helpernew.activity.MaintainCostDetailActivity;
import com.sohu.auto.helpernew.activity.MaintenanceBridgeActivity;
import com.sohu.auto.helpernew.activity.MaintenanceDealersOnMapActivity;
import com.sohu.auto.helpernew.activity.MyFavoriteActivity;
import com.sohu.auto.helpernew.adapter.MaintenanceDealersListAdapter;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.data.UserCarHelper;
import com.sohu.auto.helpernew.database.CarInfoDB;
import com.sohu.auto.helpernew.database.MaintenanceDealerFavoriteDB;
import com.sohu.auto.helpernew.database.MaintenanceFavoriteDB;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.entity.maintenance.Maintenance;
import com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealer;
import com.sohu.auto.helpernew.utils.SharedPreferenceHelper;
import com.sohu.auto.stubserver.LocalServer;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.sohu.auto.base.AppTestSupport.assertOnScreen;
import static com.sohu.auto.base.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Maintenance: dealers near the user, on the map, a car's maintenance fees, the favourites. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AutoApplication.class)
public class MaintenanceScreensTest {
    /**
     * The stub server started in setUp; tests add and remove its records and read the requests it
     * received, and tearDown stops it.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        TestServer.awaitStartCars();
        server = ToolServer.start();
        // Each test's dealer queries go out for this city code, the same citycode the dealer
        // record added in the second test carries.
        CityLocationHelper.getInstance(RuntimeEnvironment.getApplication()).setCityCode("1101");
    }

    @After
    public void tearDown() throws Exception {
        // Location is ended before the server stops, in reverse order of setup.
        ToolServer.endLocating();
        TestServer.stop(server);
    }

    /** On a 411x800 screen: the bar, the filters, the list and the car tab below it; a tap on a filter opens it. */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void dealersOfTheCityAreListedNearestFirstAndTheCategoryFilterNarrowsThem() throws Exception {
        CarMaintenanceActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.lv_car_maintenance_activity_dealer);
        ToolServer.locate(39.91, 116.40);
        // A position is given first, because the list stays empty until one arrives; the stub
        // answers with three dealers, nearest first.
        ToolServer.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("近店快修", names(list).get(0));
        assertEquals("远店4S", names(list).get(2));

        // The refresh header is let close before asserting what is on screen, since its open state
        // moves the rows.
        pullBack();
        assertOnScreen(activity.findViewById(R.id.actionbar_back), activity.findViewById(R.id.actionbar_right_text),
                list.getChildAt(0), activity.findViewById(R.id.tv_car_maintenance_activity_tab_car_info),
                activity.findViewById(R.id.btn_car_maintenance_activity_tab_add));
        tap(activity.findViewById(R.id.tv_car_maintenance_filter_one));
        // The filter's choices show in a popup, so it is read from the application's latest popup
        // window rather than the activity.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) filter.getContentView();
        items.getChildAt(3).findViewById(R.id.tv_car_maintenance_condition_item).performClick(); // 美容
        assertEquals("美容", ((TextView) activity.findViewById(R.id.tv_car_maintenance_filter_one)).getText().toString());
        // Choosing a category starts a refresh, which needs a position again before the narrowed
        // list of one dealer comes back.
        ToolServer.await(((PtrFrameLayout) activity.findViewById(R.id.pcfl_refresh_layout))::isRefreshing);
        ToolServer.locate(39.91, 116.40);
        ToolServer.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("美容店", names(list).get(0));
    }

    /**
     * On a 411x800 screen a dealer's row: the dealer's part opens its page, its first offer the offer's page, and
     * 还有 1 个优惠 opens the other offer in the row. On the dealer's page the report-error sheet's rows take taps.
     */
    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void aDealersRowOpensTheDealerItsOfferAndItsOtherOffers() throws Exception {
        com.google.gson.JsonObject dealer = new com.google.gson.JsonParser().parse("{\"id\": 5, \"citycode\": \"1101\","
                + " \"name\": \"套餐店\", \"type\": \"TYPE_4S\", \"categories\": [\"maintain\"], \"specIds\": [],"
                + " \"price\": 150, \"marsLat\": 39.92, \"marsLong\": 116.41, \"address\": \"西城\", \"servicePhone\": \"010-5,1\","
                + " \"distanceDesc\": \"2km\", \"maintenances\": [{\"id\": 51, \"name\": \"小保养\", \"original_price\": 300,"
                + " \"discounted_price\": 199}, {\"id\": 52, \"name\": \"大保养\", \"original_price\": 800, \"discounted_price\": 599}]}")
                .getAsJsonObject();
        // The extra dealer joins the stub's records, so the list grows from three to four rows.
        server.records().add("hnb_maintenance_dealers", dealer);
        CarMaintenanceActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.lv_car_maintenance_activity_dealer);
        ToolServer.locate(39.91, 116.40);
        ToolServer.await(() -> list.getAdapter().getCount() == 4);
        pullBack();
        // A visible row is found by the dealer's position in the adapter plus the number of header
        // views above the rows.
        View row = list.getChildAt(names(list).indexOf("套餐店") + list.getHeaderViewsCount());
        assertEquals("套餐店", ((TextView) row.findViewById(R.id.tv_car_maintenance_activity_dealer_name)).getText().toString());

        tap(row.findViewById(R.id.ll_car_maintenance_activity_dealer_detail));
        // getNextStartedActivity takes the intent off the queue, so the offer's tap below is
        // checked against its own intent.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaintenanceBridgeActivity.class.getName(), page.getComponent().getClassName());
        ViewGroup offers = (ViewGroup) row.findViewById(R.id.ll_car_maintenance_maintenance_list);
        tap(offers.getChildAt(0));
        Intent offer = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaintenanceBridgeActivity.class.getName(), offer.getComponent().getClassName());
        // The expand control shows the row's second offer, which then must be laid out and visible
        // after the header settles.
        tap(row.findViewById(R.id.ll_car_maintenance_expand));
        pullBack();
        assertOnScreen(offers.getChildAt(1));
        assertEquals("大保养", ((TextView) offers.getChildAt(1).findViewById(R.id.tv_car_maintenance_item_name)).getText().toString());

        // on the dealer's page, the page asks to report an error (as its script does): the kinds of error take taps
        MaintenanceBridgeActivity bridge = Robolectric.buildActivity(MaintenanceBridgeActivity.class, page).setup().get();
        // The page talks to its script through a JavaScript interface named AndroidJsBridge,
        // reached here through the WebView's shadow.
        Object script = shadowOf((android.webkit.WebView) bridge.findViewById(R.id.webView)).getJavascriptInterface("AndroidJsBridge");
        java.lang.reflect.Method send = script.getClass().getMethod("send", String.class);
        // The interface's class may not be public, so the method is made accessible before invoke.
        send.setAccessible(true);
        // The message is JSON whose data is itself a JSON string; its contentPrefix 套餐店 becomes
        // the start of the feedback detail checked below.
        send.invoke(script, "{\"handlerName\": \"reportError\", \"data\": \"{\\\"contentPrefix\\\": \\\"套餐店\\\"}\"}");
        ToolServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The tapped view's choice is the first error kind, so the feedback posted is 套餐店 plus a
        // dash plus that kind's string, e.g. 套餐店-<maintenance_report_error_1>.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_report_error_dealer_close));
        ToolServer.await(() -> server.records().list("hnb_feedbacks").size() == 1);
        assertEquals("套餐店-" + bridge.getString(R.string.maintenance_report_error_1),
                server.records().list("hnb_feedbacks").get(0).get("detail").getAsString());
    }

    @Test
    public void aChosenCarAsksForItsDealersAndSaysWhenNoneServesIt() throws Exception {
        CarMaintenanceActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.lv_car_maintenance_activity_dealer);
        ToolServer.locate(39.91, 116.40);
        ToolServer.await(() -> list.getAdapter().getCount() == 3);
        // Before a car is chosen the list has no header view; after the pick it gains one.
        assertEquals(0, list.getHeaderViewsCount());
        pullBack();

        activity.findViewById(R.id.btn_car_maintenance_activity_tab_add).performClick();
        // The car picker is started for a result, and the bundle below mimics what it hands back.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        Bundle car = new Bundle();
        car.putInt("modelID", 501);
        car.putString("modelName", "朗逸");
        car.putInt("rootBrandId", 3);
        car.putString("rootBrandName", "大众");
        car.putInt("specsID", 9001);
        car.putInt("specsYear", 2016);
        car.putString("specsName", "1.6L 自动");
        // Pooled connections are dropped, so the requests made after the pick open new connections
        // to the stub server.
        com.squareup.okhttp.ConnectionPool.getDefault().evictAll();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtras(car));
        // The car label joins brand, model, year and spec name with single spaces.
        assertEquals("大众 朗逸 2016 1.6L 自动",
                ((TextView) activity.findViewById(R.id.tv_car_maintenance_activity_tab_car_info)).getText().toString());
        ToolServer.await(((PtrFrameLayout) activity.findViewById(R.id.pcfl_refresh_layout))::isRefreshing);
        ToolServer.locate(39.91, 116.40);
        // After the pick the list shows one header plus four rows, and the query must carry the
        // picked specsID as spec_id.
        ToolServer.await(() -> list.getHeaderViewsCount() == 1 && list.getAdapter().getCount() == 4);
        assertTrue(server.requests().stream().anyMatch(request -> request.contains("spec_id=9001")));
        assertEquals(activity.getString(R.string.car_maintenance_activity_list_title_step_2),
                ((TextView) activity.findViewById(R.id.car_maintenance_activity_list_title)).getText().toString());
        // The picked spec is also saved in shared preferences under spSaveSelectedCarKey.
        assertEquals(9001, SharedPreferenceHelper.getInstance(activity).getInt("spSaveSelectedCarKey"));
    }

    /** The AMap 3D map draws no markers here (addMarker gives null without its GL engine), so only the opening. */
    @Test
    public void theMapOpensWithTheListItWasGivenAndWaitsForThePosition() {
        Bundle bundle = new Bundle();
        bundle.putString("cityCode", "1101");
        bundle.putString("category", "maintain");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaintenanceDealersOnMapActivity.class)
                .putExtra("bundle", bundle);
        MaintenanceDealersOnMapActivity activity = Robolectric.buildActivity(MaintenanceDealersOnMapActivity.class, intent)
                .setup().get();
        // With no position yet the detail panel stays hidden and a dialog is shown while waiting.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_detail).getVisibility());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aCarsMaintenanceFeesOpenInTheDetailAndUnsupportedCarsAreRefused() throws Exception {
        Car car = new Car();
        car.lpn = "京a11111";
        // The two cars differ in vehicleType: the truck's 1 is refused on the fees screen, the
        // car's 2 is accepted.
        car.vehicleType = 2;
        car.modelId = 501;
        car.rootBrandName = "大众";
        car.modelName = "朗逸";
        Car truck = new Car();
        truck.lpn = "京b22222";
        truck.vehicleType = 1;
        CarInfoDB.getInstance(RuntimeEnvironment.getApplication()).addCar(car);
        CarInfoDB.getInstance(RuntimeEnvironment.getApplication()).addCar(truck);
        SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).save("isFirstOpenApp", false);
        UserCarHelper cars = UserCarHelper.getInstance(RuntimeEnvironment.getApplication());
        // The user cars load in the background, so the test waits until both cars are listed.
        cars.updateUserCars();
        ToolServer.await(() -> cars.getUserCars().size() == 2);

        MaintainCostActivity activity = Robolectric.buildActivity(MaintainCostActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rlv_car_maintain_list);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_no_car).getVisibility());
        // The list's order is not assumed: the truck's row is found by its plate, upper-cased
        // because it was stored as 京b22222. If row 0 holds the truck, truckRow is 0 and the car's
        // row is 1 - 0 = 1.
        int truckRow = "京B22222".equals(cars.getUserCars().get(0).lpn.toUpperCase()) ? 0 : 1;
        row(list, truckRow).performClick();
        assertEquals("暂不支持大型车", ShadowToast.getTextOfLatestToast());
        // A refused car shows a toast and starts no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        row(list, 1 - truckRow).performClick();
        // The fees screen opens only after a background fetch; peek waits for the intent without
        // taking it off the queue.
        ToolServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaintainCostDetailActivity.class.getName(), detail.getComponent().getClassName());

        MaintainCostDetailActivity fees = Robolectric.buildActivity(MaintainCostDetailActivity.class, detail).setup().get();
        ListView mileages = (ListView) fees.findViewById(R.id.list);
        // The fees screen lists one row per mileage; the second row is built through the adapter
        // directly, with no layout pass.
        assertEquals(2, mileages.getAdapter().getCount());
        View second = mileages.getAdapter().getView(1, null, mileages);
        assertEquals("10000", ((TextView) second.findViewById(R.id.mileText)).getText().toString());
        assertEquals("500", ((TextView) second.findViewById(R.id.costValue)).getText().toString());
        // flags "1,1": oil and oil filter for the first flag, air filter for the second
        assertEquals(3, ((ViewGroup) second.findViewById(R.id.subItemLayout)).getChildCount());

        // a model the server has no fees for
        server.records().remove("hnb_maintain_fees", server.records().list("hnb_maintain_fees").get(0));
        // The same car now gets no fee record from the stub server, so a toast is shown and no
        // screen opens.
        row(list, 1 - truckRow).performClick();
        ToolServer.await(() -> "暂无该车型保养信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void favouritesListBothKindsAndDeleteARow() throws Exception {
        Maintenance maintenance = new Maintenance();
        maintenance.id = 7;
        maintenance.name = "小保养";
        maintenance.dealerName = "近店快修";
        maintenance.originalPrice = 300.0;
        maintenance.discountedPrice = 200.0;
        maintenance.dealerType = 1;
        // One saved offer and one saved dealer fill the two favourites tabs.
        MaintenanceFavoriteDB.getInstance(RuntimeEnvironment.getApplication()).addMaintenance(maintenance);
        MaintenanceDealer dealer = new MaintenanceDealer();
        dealer.id = 2;
        dealer.name = "近店快修";
        dealer.address = "东城";
        dealer.type = com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealerType.TYPE_PORT;
        MaintenanceDealerFavoriteDB.getInstance(RuntimeEnvironment.getApplication()).addMaintenanceDealer(dealer);

        MyFavoriteActivity activity = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
        // The first tab loads the saved offer in the background; the empty-state view then stays
        // hidden.
        ToolServer.await(() -> favourites(activity).getAdapter().getCount() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_no_favorite).getVisibility());

        FragmentTabHost tabs = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
        // The second tab swaps the fragment, so its list is looked up again and must hold the
        // dealer.
        tabs.setCurrentTab(1);
        ToolServer.await(() -> favourites(activity).getAdapter().getCount() == 1
                && favourites(activity).getAdapter().getItem(0) instanceof MaintenanceDealer);
        ListView dealers = favourites(activity);
        dealers.performItemClick(dealers.getAdapter().getView(0, null, dealers), 0, 0);
        Intent bridge = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaintenanceBridgeActivity.class.getName(), bridge.getComponent().getClassName());
        // The dealer's page receives the dealer as a parcelable under maintenanceDealer, inside
        // the bundle extra.
        assertNotNull(bridge.getBundleExtra("bundle").getParcelable("maintenanceDealer"));

        ((com.baoyz.swipemenulistview.SwipeMenuListView) dealers).openMenu(0);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The first item of the menu dialog deletes the row, which must empty both the list and
        // the dealer table.
        shadowOf(menu).clickOnItem(0);
        ToolServer.await(() -> dealers.getAdapter().getCount() == 0);
        assertEquals(0, MaintenanceDealerFavoriteDB.getInstance(activity).getDealers().size());
    }

    /** A dealer's call button, for a service phone without an extension (as the records hold it), asks to call. */
    @Test
    public void aDealerWithoutAnExtensionIsOfferedACall() throws Exception {
        // The activity only supplies a context for the adapter; the single dealer row is built and
        // clicked outside the activity's list.
        CarMaintenanceActivity activity = open();
        MaintenanceDealer dealer = new MaintenanceDealer();
        dealer.name = "近店快修";
        dealer.type = com.sohu.auto.helpernew.entity.maintenance.MaintenanceDealerType.TYPE_PORT;
        dealer.servicePhone = "010-2";
        List<MaintenanceDealer> dealers = new ArrayList<>();
        dealers.add(dealer);
        MaintenanceDealersListAdapter adapter = new MaintenanceDealersListAdapter(activity, dealers);
        adapter.setStep(3); // the step that shows the call button
        View row = adapter.getView(0, null, new ListView(activity));
        row.findViewById(R.id.rv_car_maintenance_activity_call_to_dealer).performClick();
        // A service phone with no extension still shows the dialog's extension view.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_call_extension_num).isShown());
    }

    /**
     * The dealers' screen, its pull-to-refresh header opening and closing at once: the header scrolls by a
     * task that posts itself until its time is up, and Robolectric's clock stands still while the looper idles.
     */
    private static CarMaintenanceActivity open() {
        CarMaintenanceActivity activity = Robolectric.buildActivity(CarMaintenanceActivity.class).setup().get();
        PtrFrameLayout refresh = (PtrFrameLayout) activity.findViewById(R.id.pcfl_refresh_layout);
        // Zero durations make the header's scroll task end on its first run instead of posting
        // itself without end.
        refresh.setDurationToClose(0);
        refresh.setDurationToCloseHeader(0);
        return activity;
    }

    /** Lets the pull-to-refresh header finish closing, as it does before the user acts again. */
    private static void pullBack() {
        // Robolectric's clock only moves when told to; three seconds lets the header's posted
        // tasks run and finish.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
    }

    private static ListView favourites(MyFavoriteActivity activity) {
        // The favourites list lives in the tab fragment currently shown, so each call finds the
        // fragment afresh after a tab switch.
        return (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent)
                .getView().findViewById(R.id.smlv_favor_content);
    }

    private static View row(RecyclerView list, int position) {
        // The RecyclerView makes no view holders until measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every adapter item is read as a dealer, in adapter order, so the list is the order
            // the screen shows.
            names.add(((MaintenanceDealer) list.getAdapter().getItem(i)).name);
        }
        return names;
    }
}
