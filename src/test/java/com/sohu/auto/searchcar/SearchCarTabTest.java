package com.sohu.auto.searchcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.widget.FragmentTabHost;
import com.sohu.auto.helper.MainActivity;
import com.sohu.auto.helper.MainActivityTest;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.me.ui.activity.AccountCollectionActivity;
import com.sohu.auto.searchcar.ui.activity.BrandDetailActivity;
import com.sohu.auto.searchcar.ui.activity.CarStyleActivity;
import com.sohu.auto.searchcar.ui.activity.CompareActivity;
import com.sohu.auto.searchcar.ui.activity.ConditionSearchCarResultActivity;
import com.sohu.auto.searchcar.ui.activity.ModelListByYearActivity;
import com.sohu.auto.searchcar.ui.activity.ModelSummaryActivity;
import com.sohu.auto.searchcar.ui.activity.NewCarPublishActivity;
import com.sohu.auto.searchcar.ui.fragment.SearchCarFragment2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** The car tab: 新车/二手车 pages; the new-car page's brand list by initial and its head come from the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.sohu.auto.helper.TestAutoApp.class, qualifiers = "w411dp-h800dp")
public class SearchCarTabTest {

    @BeforeClass
    public static void server() throws Exception {
        // before the app starts, so it talks to the local server
        SearchCarServer.get();
    }

    private static SearchCarFragment2 openTab() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        SearchCarFragment2 tab = new SearchCarFragment2();
        controller.setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    @Test
    public void brandListLoadsByInitial() throws Exception {
        SearchCarFragment2 tab = openTab();
        HostActivity activity = (HostActivity) tab.getActivity();

        ViewPager pager = tab.getView().findViewById(com.sohu.auto.searchcar.R.id.vp_search_car);
        assertEquals(2, pager.getAdapter().getCount());
        // five head groups (search bar, tools, conditions, hot models, hot brands), then A, B, D, F
        SearchCarServer.await(() -> {
            ExpandableListView brands = activity.findViewById(com.sohu.auto.searchcar.R.id.itv_listView);
            return brands != null && brands.getExpandableListAdapter() != null
                    && brands.getExpandableListAdapter().getGroupCount() == 9;
        });
        ExpandableListView brands = activity.findViewById(com.sohu.auto.searchcar.R.id.itv_listView);
        ExpandableListAdapter adapter = brands.getExpandableListAdapter();
        assertEquals(2, adapter.getChildrenCount(6));
    }

    @Test
    public void usedCarPageOpensTheUsedCarSite() throws Exception {
        SearchCarFragment2 tab = openTab();
        HostActivity activity = (HostActivity) tab.getActivity();
        ViewPager pager = tab.getView().findViewById(com.sohu.auto.searchcar.R.id.vp_search_car);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = activity.findViewById(com.sohu.auto.searchcar.R.id.wv_web_content);
        // the used-car site, on the server the app is pointed at, which answers the page
        assertEquals(DebugConfig.OLD_CAR, shadowOf(web).getLastLoadedUrl());
        assertTrue(DebugConfig.OLD_CAR.startsWith(System.getProperty("auto.server")));
        HttpURLConnection page = (HttpURLConnection) new URL(DebugConfig.OLD_CAR).openConnection();
        assertEquals(200, page.getResponseCode());
        try (Scanner body = new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(body.next().contains("<title>二手车</title>"));
        }
    }

    private static Intent routed() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The app's main screen from its route, on its 查车价 tab (a tap on the tab), once the head and the brands have come. */
    private static MainActivity openTabFromTheStart() throws Exception {
        RouterManager.getInstance().startActivity("/main/MainActivity");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, routed()).setup().get();
        FragmentTabHost host = main.findViewById(android.R.id.tabhost);
        AppTestSupport.tap(host.getTabWidget().getChildTabViewAt(2));
        SearchCarServer.await(() -> {
            ExpandableListView brands = main.findViewById(com.sohu.auto.searchcar.R.id.itv_listView);
            return brands != null && brands.getExpandableListAdapter() != null
                    && brands.getExpandableListAdapter().getGroupCount() == 9
                    && main.findViewById(com.sohu.auto.searchcar.R.id.hotCarGridview) != null;
        });
        return main;
    }

    /** The grid's cells as they show, each a tap away on the screen. */
    private static View[] cells(MainActivity main, int grid, int count) {
        GridView cells = main.findViewById(grid);
        assertEquals(count, cells.getChildCount());
        View[] out = new View[count];
        for (int i = 0; i < count; i++) {
            out[i] = cells.getChildAt(i);
            assertTrue(out[i].isShown() && out[i].getHeight() > 0);
        }
        // in columns: the cells of a row stand side by side
        assertEquals(out[0].getTop(), out[count - 1].getTop());
        return out;
    }

    @Test
    @Config(shadows = {MainActivityTest.FrameworkTabHost.class, MainActivityTest.FrameworkTabSpec.class})
    public void hotModelsBrandsAndShortcutsShowAndOpen() throws Exception {
        // 思域 made hot: the hot models are 奥迪A4L, 雅阁, 思域 (in the records' order)
        SearchCarServer.get().records().find("car_models", "id", "202").addProperty("hot", true);
        MainActivity main = openTabFromTheStart();
        ViewGroup hotModels = main.findViewById(com.sohu.auto.searchcar.R.id.ll_hot_car_container);
        ViewGroup third = (ViewGroup) hotModels.getChildAt(2);
        assertEquals("思域", ((TextView) third.getChildAt(1)).getText().toString());
        AppTestSupport.tap(third);
        Intent model = routed();
        assertEquals(ModelSummaryActivity.class.getName(), model.getComponent().getClassName());
        assertEquals("202", model.getStringExtra("modelId"));

        // the hot brands (奥迪, 本田, 大众): 本田 opens its brand page
        View[] hotBrands = cells(main, com.sohu.auto.searchcar.R.id.hotCarGridview, 3);
        AppTestSupport.tap(hotBrands[1]);
        Intent brand = routed();
        assertEquals(BrandDetailActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("本田", brand.getStringExtra("carBrandName"));

        // the shortcut conditions of the records: SUV opens the condition page with its chip and the SUVs
        View[] shortcuts = cells(main, com.sohu.auto.searchcar.R.id.hot_recommend_gv, 4);
        assertEquals("SUV", ((TextView) shortcuts[0].findViewById(com.sohu.auto.searchcar.R.id.condition_tv)).getText().toString());
        AppTestSupport.tap(shortcuts[0]);
        Intent condition = routed();
        assertEquals(ConditionSearchCarResultActivity.class.getName(), condition.getComponent().getClassName());
        ConditionSearchCarResultActivity result = Robolectric.buildActivity(ConditionSearchCarResultActivity.class, condition).setup().get();
        ViewGroup chips = result.findViewById(com.sohu.auto.searchcar.R.id.searchcar_condition_ll);
        assertEquals(1, chips.getChildCount());
        assertEquals("SUV", ((TextView) chips.getChildAt(0)).getText().toString());
        assertTrue(chips.getChildAt(0).isShown());
        RecyclerView cars = result.findViewById(com.sohu.auto.searchcar.R.id.car_list);
        // the SUVs: 奥迪Q5L and 奥迪e-tron
        SearchCarServer.await(() -> names(cars).size() == 2);
        assertEquals(java.util.Arrays.asList("奥迪奥迪Q5L", "奥迪奥迪e-tron"), names(cars));

        // the bar names the page; its 重置 drops the conditions: every model again
        com.sohu.auto.base.widget.SHAutoActionbar bar = result.findViewById(com.sohu.auto.searchcar.R.id.action_bar);
        AppTestSupport.assertOnScreen(bar.findViewById(com.sohu.auto.base.R.id.title_tv));
        assertEquals("条件选车", bar.getTitle().toString());
        AppTestSupport.tap(textIn(bar, "重置"));
        SearchCarServer.await(() -> cars.getAdapter().getItemCount() == 10);
        assertEquals(0, chips.getChildCount());
        // 排序 - 价格最低: the cheapest first
        AppTestSupport.tap(result.findViewById(com.sohu.auto.searchcar.R.id.sort_ll));
        TextView cheapest = result.findViewById(com.sohu.auto.searchcar.R.id.price_asc_tv);
        assertEquals("价格最低", cheapest.getText().toString());
        AppTestSupport.tap(cheapest);
        SearchCarServer.await(() -> !names(cars).isEmpty() && names(cars).get(0).contains("秦PLUS DM-i"));
    }

    /**
     * From the launcher, a shortcut of its own whose condition matches nothing (MPV): a pull on 没有找到相关车型 ends, and
     * once the server has an MPV a second pull lists it with 没有找到相关车型 gone.
     */
    @Test
    @Config(shadows = {MainActivityTest.FrameworkTabHost.class, MainActivityTest.FrameworkTabSpec.class})
    public void aPullOnAnEmptyConditionResultEndsAndALaterPullListsTheMatch() throws Exception {
        com.sohu.auto.stubserver.LocalServer server = SearchCarServer.get();
        com.google.gson.JsonObject shortcut = addMpvShortcut(server);
        com.google.gson.JsonObject mpv = mpv(server, "奥德赛");
        try {
            ConditionSearchCarResultActivity result = openMpvShortcut();
            com.sohu.auto.base.widget.irecyclerview.IRecyclerView cars = result.findViewById(com.sohu.auto.searchcar.R.id.car_list);
            View none = result.findViewById(com.sohu.auto.searchcar.R.id.no_data_ll);
            SearchCarServer.await(none::isShown);
            // the MPVs asked for once more, and the pull over
            java.util.function.LongSupplier asked = () -> server.requests().stream().filter(r -> r.contains("bodyType=7")).count();
            long before = asked.getAsLong();
            com.sohu.auto.news.ui.FindTabTest.swipeUp(cars, -300);
            SearchCarServer.await(() -> asked.getAsLong() > before && !cars.isRefreshing());

            server.records().add("car_models", mpv);
            com.sohu.auto.news.ui.FindTabTest.swipeUp(cars, -300);
            SearchCarServer.await(() -> names(cars).equals(java.util.Collections.singletonList("本田奥德赛")));
            assertTrue(!none.isShown());
        } finally {
            server.records().remove("car_select_conditions", shortcut);
            server.records().remove("car_models", mpv);
        }
    }

    /**
     * An MPV shortcut listing one model, the model taken off the server, a pull: 没有找到相关车型 shows and a finger where
     * the row was opens nothing.
     */
    @Test
    @Config(shadows = {MainActivityTest.FrameworkTabHost.class, MainActivityTest.FrameworkTabSpec.class})
    public void anEmptyPullOnAConditionResultLeavesNoRowToOpen() throws Exception {
        com.sohu.auto.stubserver.LocalServer server = SearchCarServer.get();
        com.google.gson.JsonObject shortcut = addMpvShortcut(server);
        com.google.gson.JsonObject mpv = mpv(server, "凌岳M9");
        server.records().add("car_models", mpv);
        try {
            ConditionSearchCarResultActivity result = openMpvShortcut();
            com.sohu.auto.base.widget.irecyclerview.IRecyclerView cars = result.findViewById(com.sohu.auto.searchcar.R.id.car_list);
            SearchCarServer.await(() -> names(cars).equals(java.util.Collections.singletonList("本田凌岳M9")));
            android.graphics.Rect row = AppTestSupport.onScreen(textIn(cars, com.sohu.auto.searchcar.R.id.tv_collection_result_name, "本田凌岳M9"));

            server.records().remove("car_models", mpv);
            com.sohu.auto.news.ui.FindTabTest.swipeUp(cars, -300);
            View none = result.findViewById(com.sohu.auto.searchcar.R.id.no_data_ll);
            SearchCarServer.await(() -> none.isShown() && !cars.isRefreshing());
            // a finger where the row was
            View root = result.getWindow().getDecorView();
            long now = android.os.SystemClock.uptimeMillis();
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, row.centerX(), row.centerY(), 0));
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, row.centerX(), row.centerY(), 0));
            assertEquals(null, AppTestSupport.waitForNextActivity(2000));
        } finally {
            server.records().remove("car_select_conditions", shortcut);
            server.records().remove("car_models", mpv);
        }
    }

    /**
     * From the launcher, an MPV shortcut matching 23 models (a page is 20): swipes to the foot load 21-23, a pull at the
     * top starts again from 20 rows, and swipes to the foot load 21-23 again: the 23 in the same order, each once.
     */
    @Test
    @Config(shadows = {MainActivityTest.FrameworkTabHost.class, MainActivityTest.FrameworkTabSpec.class})
    public void aPullAfterTheLastPageStillLoadsTheRestOfAConditionResult() throws Exception {
        com.sohu.auto.stubserver.LocalServer server = SearchCarServer.get();
        com.google.gson.JsonObject shortcut = addMpvShortcut(server);
        java.util.List<com.google.gson.JsonObject> added = new java.util.ArrayList<>();
        java.util.List<String> all = new java.util.ArrayList<>();
        for (int i = 1; i <= 23; i++) {
            com.google.gson.JsonObject m = mpv(server, String.format("MPV%02d", i));
            m.addProperty("id", 2300 + i);
            m.addProperty("salesNum", 100 - i);
            added.add(server.records().add("car_models", m));
            all.add(String.format("本田MPV%02d", i));
        }
        try {
            com.sohu.auto.base.widget.irecyclerview.IRecyclerView cars = openMpvShortcut().findViewById(com.sohu.auto.searchcar.R.id.car_list);
            SearchCarServer.await(() -> cars.getAdapter().getItemCount() == 20);
            assertEquals(all, toTheFoot(cars));
            // back to the top, and a pull there
            AppTestSupport.await(() -> {
                if (!cars.canScrollVertically(-1)) {
                    return true;
                }
                com.sohu.auto.news.ui.FindTabTest.swipeUp(cars, -300);
                return false;
            }, 10000, 100);
            com.sohu.auto.news.ui.FindTabTest.swipeUp(cars, -300);
            SearchCarServer.await(() -> !cars.isRefreshing() && cars.getAdapter().getItemCount() == 20);
            assertEquals(all, toTheFoot(cars));
            assertEquals(23, cars.getAdapter().getItemCount());
        } finally {
            server.records().remove("car_select_conditions", shortcut);
            for (com.google.gson.JsonObject m : added) {
                server.records().remove("car_models", m);
            }
        }
    }

    /**
     * From the launcher, 查车价's search bar and a keyword of the test's own matching 15 news (a page is 10): the 综合
     * list shows 10, swipes to the foot load 11-15, all 15 in order, each once; later swipes ask the server nothing.
     */
    @Test
    @Config(shadows = {MainActivityTest.FrameworkTabHost.class, MainActivityTest.FrameworkTabSpec.class})
    public void theKeywordsNewsLoadPastTheirFirstPage() throws Exception {
        com.sohu.auto.stubserver.LocalServer server = SearchCarServer.get();
        java.util.List<com.google.gson.JsonObject> added = new java.util.ArrayList<>();
        java.util.List<String> all = new java.util.ArrayList<>();
        for (int i = 1; i <= 15; i++) {
            com.google.gson.JsonObject news = new com.google.gson.JsonObject();
            news.addProperty("item_id", 5700 + i);
            news.addProperty("item_id_str", String.valueOf(5700 + i));
            news.addProperty("item_type", "news");
            news.addProperty("cell_layout", 0);
            news.addProperty("published_at", 1765900000000L - i * 60000L);
            news.addProperty("title", String.format("星驰测试新闻%02d", i));
            added.add(server.records().add("news_feeds", news));
            all.add(String.format("星驰测试新闻%02d", i));
        }
        java.util.function.Supplier<java.util.List<String>> asked = () -> server.requests().stream()
                .filter(r -> r.contains("/search/news?") && r.contains("keyword=%E6%98%9F%E9%A9%B0%E6%B5%8B%E8%AF%95"))
                .collect(java.util.stream.Collectors.toList());
        try {
            MainActivity main = com.sohu.auto.me.MeTab.open();
            AppTestSupport.tap(main.<FragmentTabHost>findViewById(android.R.id.tabhost).getTabWidget().getChildTabViewAt(2));
            // the search bar: the list's row whose text reads 搜索品牌或车型 (its hint)
            TextView[] bar = new TextView[1];
            SearchCarServer.await(() -> {
                ExpandableListView rows = main.findViewById(com.sohu.auto.searchcar.R.id.itv_listView);
                for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
                    View row = rows.getChildAt(i);
                    if (row instanceof ViewGroup && ((ViewGroup) row).getChildAt(0) instanceof TextView
                            && "搜索品牌或车型".equals(String.valueOf(((TextView) ((ViewGroup) row).getChildAt(0)).getHint()))) {
                        bar[0] = (TextView) ((ViewGroup) row).getChildAt(0);
                    }
                }
                return bar[0] != null;
            });
            AppTestSupport.tap(bar[0]);
            com.sohu.auto.searchcar.ui.activity.SearchActivity search = com.sohu.auto.me.MeTab.next(com.sohu.auto.searchcar.ui.activity.SearchActivity.class);
            android.widget.EditText key = search.findViewById(com.sohu.auto.searchcar.R.id.et_search_key);
            AppTestSupport.tap(key);
            key.setText("星驰测试");
            key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
            AppTestSupport.idle(0);
            com.sohu.auto.base.widget.irecyclerview.IRecyclerView list = search.findViewById(com.sohu.auto.searchcar.R.id.recyclerview);
            SearchCarServer.await(() -> names(list, com.sohu.auto.searchcar.R.id.tv_title).contains("星驰测试新闻01"));
            assertEquals(10, list.getIAdapter().getItemCount());

            assertEquals(all, toTheFoot(list, com.sohu.auto.searchcar.R.id.tv_title, "星驰测试新闻15"));
            assertEquals(15, list.getIAdapter().getItemCount());
            // page 2 asked once, with the first page's timestamp; after the last page, swipes ask nothing more
            assertEquals(2, asked.get().size());
            assertTrue(asked.get().get(1), asked.get().get(1).contains("pageNo=2") && asked.get().get(1).contains("timestamp="));
            for (int i = 0; i < 3; i++) {
                com.sohu.auto.news.ui.FindTabTest.swipeUp(list, 300);
            }
            AppTestSupport.settle(1000);
            assertEquals(2, asked.get().size());
            assertEquals(15, list.getIAdapter().getItemCount());
        } finally {
            for (com.google.gson.JsonObject news : added) {
                server.records().remove("news_feeds", news);
            }
        }
    }

    /** Swipes by finger until the list's foot shows the 23rd MPV: the names shown on the way, in order, each once. */
    private static java.util.List<String> toTheFoot(RecyclerView cars) throws InterruptedException {
        return toTheFoot(cars, com.sohu.auto.searchcar.R.id.tv_collection_result_name, "本田MPV23");
    }

    /** Swipes by finger until the list's foot shows the row whose view of that id reads last: the texts shown on the way, in order, each once. */
    private static java.util.List<String> toTheFoot(RecyclerView cars, int id, String last) throws InterruptedException {
        java.util.Set<String> shown = new java.util.LinkedHashSet<>();
        boolean reached = AppTestSupport.idleUntil(() -> {
            AppTestSupport.idle(0);
            java.util.List<String> now = names(cars, id);
            shown.addAll(now);
            if (!now.isEmpty() && now.get(now.size() - 1).equals(last) && !cars.canScrollVertically(1)) {
                return true;
            }
            com.sohu.auto.news.ui.FindTabTest.swipeUp(cars, 300);
            return false;
        }, AppTestSupport.SLOWDOWN * 10000, 100);
        assertTrue("the foot stops at " + names(cars, id) + " of " + cars.getAdapter().getItemCount() + " rows", reached);
        return new java.util.ArrayList<>(shown);
    }

    /** A copy of model 201 of that name with the MPV body type (7), not yet on the server. */
    private static com.google.gson.JsonObject mpv(com.sohu.auto.stubserver.LocalServer server, String name) {
        com.google.gson.JsonObject mpv = server.records().find("car_models", "id", "201").deepCopy();
        mpv.addProperty("id", 203);
        mpv.addProperty("nameZh", name);
        mpv.addProperty("bodyType", "7");
        return mpv;
    }

    /** A 查车价 shortcut named MPV on the server, its condition the MPV body type (7): the record added. */
    private static com.google.gson.JsonObject addMpvShortcut(com.sohu.auto.stubserver.LocalServer server) {
        return server.records().add("car_select_conditions", com.sohu.auto.stubserver.LocalServer.GSON
                .fromJson("{\"name\": \"MPV\", \"conditionValues\": [{\"categoryType\": \"bodyType\", \"id\": \"7\"}]}", com.google.gson.JsonObject.class));
    }

    /** From the launcher, 查车价 and its shortcut MPV (one of the test's own): the condition result it opens. */
    private static ConditionSearchCarResultActivity openMpvShortcut() throws Exception {
        MainActivity main = com.sohu.auto.me.MeTab.open();
        AppTestSupport.tap(main.<FragmentTabHost>findViewById(android.R.id.tabhost).getTabWidget().getChildTabViewAt(2));
        SearchCarServer.await(() -> main.findViewById(com.sohu.auto.searchcar.R.id.hot_recommend_gv) != null
                && textIn(main.findViewById(com.sohu.auto.searchcar.R.id.hot_recommend_gv), com.sohu.auto.searchcar.R.id.condition_tv, "MPV") != null);
        AppTestSupport.tap(textIn(main.findViewById(com.sohu.auto.searchcar.R.id.hot_recommend_gv), com.sohu.auto.searchcar.R.id.condition_tv, "MPV"));
        return com.sohu.auto.me.MeTab.next(ConditionSearchCarResultActivity.class);
    }

    /** The child of the list whose view of that id shows the text, or null. */
    private static View textIn(ViewGroup list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View label = list.getChildAt(i).findViewById(id);
            if (label instanceof TextView && text.equals(((TextView) label).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The view in the group that shows the text. */
    private static View textIn(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** The models' names the list shows. */
    private static java.util.List<String> names(ViewGroup list) {
        return names(list, com.sohu.auto.searchcar.R.id.tv_collection_result_name);
    }

    /** The texts the list's rows show in their view of that id. */
    private static java.util.List<String> names(ViewGroup list, int id) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(id);
            if (name != null && name.isShown() && name.getHeight() > 0) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** The screen a tap on the app's screen asked for (by route), as the app starts it. */
    private static <T extends android.app.Activity> T next(Class<T> type) {
        Intent intent = routed();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** 奥迪A4L's page, from the tab's first hot model. */
    private static ModelSummaryActivity openHotModel() throws Exception {
        MainActivity main = openTabFromTheStart();
        ViewGroup hotModels = main.findViewById(com.sohu.auto.searchcar.R.id.ll_hot_car_container);
        AppTestSupport.tap(hotModels.getChildAt(0));
        ModelSummaryActivity model = next(ModelSummaryActivity.class);
        TextView name = model.findViewById(com.sohu.auto.searchcar.R.id.tv_car_model_name);
        SearchCarServer.await(() -> "奥迪奥迪A4L".equals(name.getText().toString()));
        return model;
    }

    @Test
    @Config(shadows = {MainActivityTest.FrameworkTabHost.class, MainActivityTest.FrameworkTabSpec.class})
    public void yearRowsShowTheirSaleAndGoIntoTheComparison() throws Exception {
        // 2026's 豪华型 recorded as not yet on sale; 舒适型 is on sale, 2025's no longer sold
        SearchCarServer.get().records().find("car_trims", "id", "1004").addProperty("productStatus", 0);
        ModelSummaryActivity model = openHotModel();
        AppTestSupport.tap(model.findViewById(com.sohu.auto.searchcar.R.id.ll_car_model_list));
        ActivityController<ModelListByYearActivity> years = Robolectric.buildActivity(ModelListByYearActivity.class, routed()).setup();
        // the list is in the fragment that the years' answer adds
        SearchCarServer.await(() -> yearList(years.get()) != null && yearList(years.get()).getExpandableListAdapter() != null);
        ExpandableListView list = yearList(years.get());
        AppTestSupport.idle(0);
        // 2026's two trims: their prices, no badge on sale, 未上市, then 对比 on each
        for (String name : new String[]{"2026款 奥迪A4L 舒适型", "2026款 奥迪A4L 豪华型"}) {
            View row = textIn(list, com.sohu.auto.searchcar.R.id.tv_model_name, name);
            TextView price = row.findViewById(com.sohu.auto.searchcar.R.id.tv_car_actual_price);
            TextView sale = row.findViewById(com.sohu.auto.searchcar.R.id.tv_sale_condition);
            assertEquals(name.endsWith("舒适型") ? "29.05万" : "38.93万", price.getText().toString());
            assertEquals(name.endsWith("舒适型") ? "" : "未上市", sale.getText().toString());
            AppTestSupport.assertOnScreen(price);
            AppTestSupport.tap(row.findViewById(com.sohu.auto.searchcar.R.id.tv_compare_car));
            assertEquals("已加入对比", compareIn(list, name).getText().toString());
        }

        // the first trim's page reads 取消对比, its badge 2; the comparison lists both
        AppTestSupport.tap(textIn(list, com.sohu.auto.searchcar.R.id.tv_model_name, "2026款 奥迪A4L 舒适型"));
        years.pause().stop();
        CarStyleActivity trim = next(CarStyleActivity.class);
        TextView compare = trim.findViewById(com.sohu.auto.searchcar.R.id.tv_compare);
        TextView badge = trim.findViewById(com.sohu.auto.searchcar.R.id.tv_pk_count);
        SearchCarServer.await(() -> "取消对比".equals(compare.getText().toString()) && "2".equals(badge.getText().toString()));
        AppTestSupport.assertOnScreen(compare, badge);
        AppTestSupport.tap(trim.findViewById(com.sohu.auto.searchcar.R.id.rl_pk));
        CompareActivity comparison = next(CompareActivity.class);
        AppTestSupport.idle(0);
        assertEquals(2, ((ListView) comparison.findViewById(com.sohu.auto.searchcar.R.id.lv_compare_trims)).getAdapter().getCount());
        assertEquals("开始对比（2）", ((TextView) comparison.findViewById(com.sohu.auto.searchcar.R.id.tv_compare_start)).getText().toString());

        // taken out on its page, back on the years: its row reads 对比, and one touch adds it again
        AppTestSupport.tap(compare);
        SearchCarServer.await(() -> "加入对比".equals(compare.getText().toString()));
        years.restart().resume();
        AppTestSupport.idle(0);
        assertEquals("对比", compareIn(list, "2026款 奥迪A4L 舒适型").getText().toString());
        AppTestSupport.tap(compareIn(list, "2026款 奥迪A4L 舒适型"));
        assertEquals("已加入对比", compareIn(list, "2026款 奥迪A4L 舒适型").getText().toString());
        assertEquals(2, com.sohu.auto.searchcar.db.CarCompareDBDao.getInstance(years.get()).getCompareCarList().size());

        // 2025's trims are no longer sold: 停售
        android.support.design.widget.TabLayout tabs = years.get().findViewById(com.sohu.auto.searchcar.R.id.tl_model_list_years);
        AppTestSupport.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        SearchCarServer.await(() -> yearList(years.get()) != list && yearList(years.get()) != null
                && textIn(yearList(years.get()), com.sohu.auto.searchcar.R.id.tv_model_name, "2025款 奥迪A4L 舒适型") != null);
        TextView stopped = textIn(yearList(years.get()), com.sohu.auto.searchcar.R.id.tv_model_name, "2025款 奥迪A4L 舒适型")
                .findViewById(com.sohu.auto.searchcar.R.id.tv_sale_condition);
        assertEquals("停售", stopped.getText().toString());
        AppTestSupport.assertOnScreen(stopped);
    }

    /**
     * From the launcher, a year of eleven trims (奥迪A4L's 2027, recorded with sale codes, some of which have no
     * badge): scrolled down by a finger and back, each row shows its own trim's badge or none.
     */
    @Test
    @Config(shadows = {MainActivityTest.FrameworkTabHost.class, MainActivityTest.FrameworkTabSpec.class})
    public void aYearsRowsShowTheirOwnBadgeAfterScrolling() throws Exception {
        int[] codes = {2, 3, 2, 5, 2, -2, -1, 0, 1, 2, 4};
        String[] badges = {"停产", "停售", "未上市", "新车上市"};
        java.util.Map<String, String> expected = new java.util.HashMap<>();
        java.util.List<com.google.gson.JsonObject> added = new java.util.ArrayList<>();
        for (int i = 0; i < codes.length; i++) {
            com.google.gson.JsonObject trim = SearchCarServer.get().records().find("car_trims", "id", "1003").deepCopy();
            trim.addProperty("id", 2701 + i);
            trim.addProperty("year", 2027);
            trim.addProperty("trimYearName", "2027款 奥迪A4L 第" + (i + 1) + "型");
            trim.addProperty("productStatus", codes[i]);
            expected.put("2027款 奥迪A4L 第" + (i + 1) + "型", codes[i] >= -2 && codes[i] <= 1 ? badges[codes[i] + 2] : "");
            added.add(SearchCarServer.get().records().add("car_trims", trim));
        }
        try {
            ExpandableListView list = newestYearFromTheLauncher();
            assertEquals(11, list.getExpandableListAdapter().getChildrenCount(0));
            // down to the last trim, then back to the first, the rows checked at each swipe
            for (int px : new int[]{300, -300}) {
                AppTestSupport.await(() -> {
                    AppTestSupport.idle(0);
                    for (int i = 0; i < list.getChildCount(); i++) {
                        TextView trim = list.getChildAt(i).findViewById(com.sohu.auto.searchcar.R.id.tv_model_name);
                        TextView sale = list.getChildAt(i).findViewById(com.sohu.auto.searchcar.R.id.tv_sale_condition);
                        if (trim != null) {
                            assertEquals(trim.getText().toString(), expected.get(trim.getText().toString()),
                                    sale.isShown() && sale.getWidth() > 0 ? sale.getText().toString() : "");
                        }
                    }
                    if (px > 0 ? list.getLastVisiblePosition() == list.getCount() - 1 : list.getFirstVisiblePosition() == 0) {
                        return true;
                    }
                    com.sohu.auto.news.ui.FindTabTest.swipeUp(list, px);
                    return false;
                }, 30000, 100);
            }
        } finally {
            for (com.google.gson.JsonObject trim : added) {
                SearchCarServer.get().records().remove("car_trims", trim);
            }
        }
    }

    /** From the launcher by touch: 查车价, 奥迪A4L (the first hot model), 车款列表; the newest year's list once it has come. */
    private static ExpandableListView newestYearFromTheLauncher() throws Exception {
        MainActivity main = com.sohu.auto.me.MeTab.open();
        AppTestSupport.tap(main.<FragmentTabHost>findViewById(android.R.id.tabhost).getTabWidget().getChildTabViewAt(2));
        SearchCarServer.await(() -> main.findViewById(com.sohu.auto.searchcar.R.id.ll_hot_car_container) != null
                && ((ViewGroup) main.findViewById(com.sohu.auto.searchcar.R.id.ll_hot_car_container)).getChildCount() > 0);
        AppTestSupport.tap(((ViewGroup) main.findViewById(com.sohu.auto.searchcar.R.id.ll_hot_car_container)).getChildAt(0));
        ModelSummaryActivity model = com.sohu.auto.me.MeTab.next(ModelSummaryActivity.class);
        TextView name = model.findViewById(com.sohu.auto.searchcar.R.id.tv_car_model_name);
        SearchCarServer.await(() -> "奥迪奥迪A4L".equals(name.getText().toString()));
        AppTestSupport.tap(model.findViewById(com.sohu.auto.searchcar.R.id.ll_car_model_list));
        ModelListByYearActivity years = com.sohu.auto.me.MeTab.next(ModelListByYearActivity.class);
        SearchCarServer.await(() -> yearList(years) != null && yearList(years).getExpandableListAdapter() != null);
        return yearList(years);
    }

    /** Adds to the records a 2027 of 奥迪A4L: the trims named 2027款 奥迪A4L 第1型 on, each priced as given (null: no price). */
    private static java.util.List<com.google.gson.JsonObject> a2027(Double... prices) throws Exception {
        java.util.List<com.google.gson.JsonObject> added = new java.util.ArrayList<>();
        for (int i = 0; i < prices.length; i++) {
            com.google.gson.JsonObject trim = SearchCarServer.get().records().find("car_trims", "id", "1003").deepCopy();
            trim.addProperty("id", 2701 + i);
            trim.addProperty("year", 2027);
            trim.addProperty("trimYearName", "2027款 奥迪A4L 第" + (i + 1) + "型");
            trim.addProperty("minPrice", prices[i]);
            added.add(SearchCarServer.get().records().add("car_trims", trim));
        }
        return added;
    }

    /**
     * From the launcher, a year of priced trims and trims with no price (奥迪A4L's 2027): scrolled down by a finger
     * and back, each price reads in its own colour, red for a price and grey for 暂无报价.
     */
    @Test
    @Config(shadows = {MainActivityTest.FrameworkTabHost.class, MainActivityTest.FrameworkTabSpec.class})
    public void aYearsPricesKeepTheirColourAfterScrolling() throws Exception {
        java.util.List<com.google.gson.JsonObject> added = a2027(20.1, null, null, 20.4, null, 20.6, 20.7, null, 20.9, null, 21.1);
        try {
            ExpandableListView list = newestYearFromTheLauncher();
            for (int px : new int[]{300, -300}) {
                AppTestSupport.await(() -> {
                    AppTestSupport.idle(0);
                    for (int i = 0; i < list.getChildCount(); i++) {
                        TextView price = list.getChildAt(i).findViewById(com.sohu.auto.searchcar.R.id.tv_car_actual_price);
                        if (price != null) {
                            boolean none = "暂无报价".equals(price.getText().toString());
                            assertEquals(price.getText().toString(), none ? 0xFF666666 : 0xFFF14C4C, price.getCurrentTextColor());
                        }
                    }
                    if (px > 0 ? list.getLastVisiblePosition() == list.getCount() - 1 : list.getFirstVisiblePosition() == 0) {
                        return true;
                    }
                    com.sohu.auto.news.ui.FindTabTest.swipeUp(list, px);
                    return false;
                }, 30000, 100);
            }
        } finally {
            for (com.google.gson.JsonObject trim : added) {
                SearchCarServer.get().records().remove("car_trims", trim);
            }
        }
    }

    private static ExpandableListView yearList(ModelListByYearActivity years) {
        return years.findViewById(com.sohu.auto.searchcar.R.id.elv_model_list);
    }

    private static TextView compareIn(ExpandableListView list, String trim) {
        return textIn(list, com.sohu.auto.searchcar.R.id.tv_model_name, trim).findViewById(com.sohu.auto.searchcar.R.id.tv_compare_car);
    }

    @Test
    @Config(shadows = {MainActivityTest.FrameworkTabHost.class, MainActivityTest.FrameworkTabSpec.class})
    public void modelTabsTakeTouchesAboveTheFooterBeforeAnySwipe() throws Exception {
        ModelSummaryActivity model = openHotModel();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) model.findViewById(com.sohu.auto.searchcar.R.id.hsv_find_category)).getChildAt(0);
        // a touch on 口碑 where it shows opens 口碑, not the footer's 询底价
        AppTestSupport.tap(tabs.getChildAt(2));
        assertEquals(2, ((ViewPager) model.findViewById(com.sohu.auto.searchcar.R.id.vp_model_summary_news)).getCurrentItem());
    }

    @Test
    @Config(shadows = {MainActivityTest.FrameworkTabHost.class, MainActivityTest.FrameworkTabSpec.class})
    public void modelTabsStayBelowTheBarAfterASwipe() throws Exception {
        ModelSummaryActivity model = openHotModel();
        // a quick swipe up on the head
        View root = model.getWindow().getDecorView();
        long now = android.os.SystemClock.uptimeMillis();
        int[] ys = {500, 400, 300, 200, 100};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : i == ys.length - 1 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now + 10 * i, action, 200, ys[i], 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
        AppTestSupport.idle(1000);
        // 口碑 lies below the bar and opens its tab
        ViewGroup tabs = (ViewGroup) ((ViewGroup) model.findViewById(com.sohu.auto.searchcar.R.id.hsv_find_category)).getChildAt(0);
        View praise = tabs.getChildAt(2);
        AppTestSupport.tap(praise);
        ViewPager pages = model.findViewById(com.sohu.auto.searchcar.R.id.vp_model_summary_news);
        assertEquals(2, pages.getCurrentItem());
        // the tabs stay below the bar, the page above the footer
        AppTestSupport.idle(1000);
        int[] tab = new int[2], bar = new int[2], page = new int[2];
        praise.getLocationInWindow(tab);
        model.findViewById(com.sohu.auto.searchcar.R.id.rl_action_bar).getLocationInWindow(bar);
        pages.getLocationInWindow(page);
        assertTrue(tab[1] >= bar[1] + 48);
        assertTrue(page[1] + pages.getHeight() <= root.getHeight() - 48);
    }

    @Test
    @Config(shadows = {MainActivityTest.FrameworkTabHost.class, MainActivityTest.FrameworkTabSpec.class})
    public void toolsShowAndOpenTheirPages() throws Exception {
        SearchCarServer.signIn();
        try {
            MainActivity main = openTabFromTheStart();
            // 销量排行, 新车上市, 我的收藏, 浏览历史 in a row
            View[] tools = cells(main, com.sohu.auto.searchcar.R.id.common_tool_gv, 4);
            assertEquals("我的收藏", ((TextView) tools[2].findViewById(com.sohu.auto.searchcar.R.id.txt_carband)).getText().toString());
            AppTestSupport.tap(tools[1]);
            Intent newCars = routed();
            assertEquals(NewCarPublishActivity.class.getName(), newCars.getComponent().getClassName());
            AppTestSupport.tap(tools[2]);
            assertEquals(AccountCollectionActivity.class.getName(), routed().getComponent().getClassName());

            // 新车上市 opens at this month: its new car's row opens the model
            java.util.Calendar now = java.util.Calendar.getInstance();
            com.google.gson.JsonObject corolla = SearchCarServer.get().records().find("car_models", "id", "501");
            corolla.addProperty("pubYear", now.get(java.util.Calendar.YEAR));
            corolla.addProperty("pubMonth", now.get(java.util.Calendar.MONTH) + 1);
            corolla.addProperty("pubDay", 1);
            NewCarPublishActivity calendar = Robolectric.buildActivity(NewCarPublishActivity.class, newCars).setup().get();
            ExpandableListView months = calendar.findViewById(com.sohu.auto.searchcar.R.id.itv_listView);
            SearchCarServer.await(() -> textIn(months, com.sohu.auto.searchcar.R.id.tv_collection_result_name, "丰田卡罗拉") != null);
            AppTestSupport.idle(200);
            AppTestSupport.tap(textIn(months, com.sohu.auto.searchcar.R.id.tv_collection_result_name, "丰田卡罗拉"));
            assertEquals("501", routed().getStringExtra("modelId"));
        } finally {
            Session.getInstance().logout();
        }
    }
}
