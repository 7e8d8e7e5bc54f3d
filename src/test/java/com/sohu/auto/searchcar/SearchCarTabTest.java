package com.sohu.auto.searchcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.me.ui.activity.AccountCollectionActivity;
import com.sohu.auto.searchcar.ui.activity.BrandDetailActivity;
import com.sohu.auto.searchcar.ui.activity.ModelSummaryActivity;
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
@Config(application = com.sohu.auto.helper.TestAutoApp.class)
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

    /** The tab's brand list once the head and the brands have come. */
    private static ExpandableListView brands(SearchCarFragment2 tab) throws Exception {
        SearchCarServer.await(() -> {
            ExpandableListView brands = tab.getActivity().findViewById(com.sohu.auto.searchcar.R.id.itv_listView);
            return brands != null && brands.getExpandableListAdapter() != null
                    && brands.getExpandableListAdapter().getGroupCount() == 9;
        });
        return tab.getActivity().findViewById(com.sohu.auto.searchcar.R.id.itv_listView);
    }

    private static Intent routed() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void hotModelsBrandsAndShortcutsShowAndOpen() throws Exception {
        // 思域 made hot: the hot models are 奥迪A4L, 雅阁, 思域 (in the records' order)
        SearchCarServer.get().records().find("car_models", "id", "202").addProperty("hot", true);
        ExpandableListView brands = brands(openTab());
        ExpandableListAdapter adapter = brands.getExpandableListAdapter();
        ViewGroup hotModels = (ViewGroup) adapter.getChildView(2, 0, true, null, brands);
        ViewGroup third = (ViewGroup) hotModels.getChildAt(2);
        assertEquals("思域", ((TextView) third.getChildAt(1)).getText().toString());
        third.performClick();
        Intent model = routed();
        assertEquals(ModelSummaryActivity.class.getName(), model.getComponent().getClassName());
        assertEquals("202", model.getStringExtra("modelId"));

        // the hot brands (奥迪, 本田, 比亚迪): 本田 opens its brand page
        GridView hotBrands = adapter.getChildView(4, 0, true, null, brands).findViewById(com.sohu.auto.searchcar.R.id.hotCarGridview);
        assertEquals(3, hotBrands.getAdapter().getCount());
        hotBrands.performItemClick(hotBrands.getAdapter().getView(1, null, hotBrands), 1, 1);
        Intent brand = routed();
        assertEquals(BrandDetailActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("本田", brand.getStringExtra("carBrandName"));

        // the shortcut conditions of the records
        GridView shortcuts = adapter.getChildView(3, 0, true, null, brands).findViewById(com.sohu.auto.searchcar.R.id.hot_recommend_gv);
        assertEquals(4, shortcuts.getAdapter().getCount());
    }

    @Test
    public void favouritesToolOpensTheCollection() throws Exception {
        SearchCarServer.signIn();
        try {
            ExpandableListView brands = brands(openTab());
            GridView tools = brands.getExpandableListAdapter().getChildView(1, 0, true, null, brands)
                    .findViewById(com.sohu.auto.searchcar.R.id.common_tool_gv);
            // 我的收藏, the third tool
            View favourites = tools.getAdapter().getView(2, null, tools);
            assertEquals("我的收藏", ((TextView) favourites.findViewById(com.sohu.auto.searchcar.R.id.txt_carband)).getText().toString());
            favourites.findViewById(com.sohu.auto.searchcar.R.id.searchcar_tool_ll).performClick();
            assertEquals(AccountCollectionActivity.class.getName(), routed().getComponent().getClassName());
        } finally {
            Session.getInstance().logout();
        }
    }
}
