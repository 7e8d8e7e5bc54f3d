package com.sohu.auto.news.ui;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.news.NewsServer;
import com.sohu.auto.news.R;
import com.sohu.auto.news.ui.fragment.TabFindFragment;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FindTabTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start();
    }

    /** The app's second tab: news and topics pages, the news page filled from the server and opening its items. */
    @Test
    public void findTabFillsItsNewsFeed() throws Exception {
        TabFindFragment tab = new TabFindFragment();
        FragmentHost.show(tab);
        ViewPager pager = tab.getView().findViewById(R.id.vp_find_content);
        assertEquals(2, pager.getAdapter().getCount());
        RecyclerView news = pageList(tab, 0);
        // the five find feeds of the records (headers and footers come on top)
        NewsServer.waitFor(() -> news.getAdapter() != null && news.getAdapter().getItemCount() >= 5);
        assertTrue(server.requests().contains("GET /api/feeds/v4/violation?pull_direction=down&page=1"));

        // a tapped news item opens its text detail
        news.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(5000, android.view.View.MeasureSpec.EXACTLY));
        news.layout(0, 0, 1080, 5000);
        for (int i = 0; i < news.getChildCount(); i++) {
            android.widget.TextView title = news.getChildAt(i).findViewById(R.id.tv_item_news_title);
            if (title != null && "违章处理流程一文读懂".contentEquals(title.getText())) {
                news.getChildAt(i).performClick();
            }
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        assertEquals(com.sohu.auto.news.ui.activity.NewsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(200L, opened.getLongExtra("newsId", 0));

        // the topics page loads when it is shown
        pager.setCurrentItem(1);
        RecyclerView topics = pageList(tab, 1);
        NewsServer.waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() >= 4);
    }

    private static RecyclerView pageList(TabFindFragment tab, int page) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewPager pager = tab.getView().findViewById(R.id.vp_find_content);
        android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return f.getView().findViewById(R.id.rv_feed_content);
    }
}
