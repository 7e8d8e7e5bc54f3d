package com.sohu.auto.news.ui;

import android.support.v4.view.ViewPager;

import com.sohu.auto.news.NewsServer;
import com.sohu.auto.news.R;
import com.sohu.auto.news.ui.fragment.TabHomeFragment;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The home feed tab: its channels and the recommend feed come from the local server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start();
    }

    @Test
    public void homeTabShowsItsChannelsAndFeed() throws Exception {
        TabHomeFragment tab = new TabHomeFragment();
        FragmentHost.show(tab);
        ViewPager pager = tab.getView().findViewById(R.id.home_viewpager);
        NewsServer.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        // the recommend channel's first page of the feed (10 of the 12 records, plus headers)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.support.v4.app.Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem());
        android.support.v7.widget.RecyclerView feed = page.getView().findViewById(R.id.recyclerview);
        NewsServer.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() >= 10);
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /api/feeds/v4?channel=recommended")));
    }
}
