package com.sohu.auto.searchcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.searchcar.ui.fragment.SearchCarFragment2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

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
        // the used-car site, on the server the app is pointed at
        assertEquals(DebugConfig.OLD_CAR, shadowOf(web).getLastLoadedUrl());
        assertTrue(DebugConfig.OLD_CAR.startsWith(System.getProperty("auto.server")));
    }
}
