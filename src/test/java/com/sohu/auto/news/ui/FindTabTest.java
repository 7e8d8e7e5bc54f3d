package com.sohu.auto.news.ui;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.news.NewsServer;
import com.sohu.auto.news.R;
import com.sohu.auto.news.ui.fragment.TabFindFragment;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

    /**
     * A video of the news page on a 411x800 screen: its picture takes the row's width with the play button on it;
     * a tap on the button plays it in the picture's place.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h800dp")
    public void aVideoOfTheFeedPlaysInItsRow() throws Exception {
        com.google.gson.JsonObject video = new com.google.gson.JsonParser().parse("{\"item_id\": 209, \"item_id_str\": \"209\","
                + " \"item_type\": \"video\", \"cell_layout\": 1101, \"published_at\": 1765899999000, \"title\": \"雨天行车实拍\","
                + " \"cover\": \"/img/find9.png\", \"video_info\": {\"duration\": 95, \"play_data\": {\"vid\": 9009, \"video_site\": 1}}}")
                .getAsJsonObject();
        server.records().add("news_find_feeds", video);
        try {
            TabFindFragment tab = new TabFindFragment();
            FragmentHost.show(tab);
            RecyclerView news = pageList(tab, 0);
            // the video is the page's sixth item: scrolled to by a finger until it shows whole
            AppTestSupport.await(() -> {
                View v = news.findViewById(R.id.rl_find_feed_video_container);
                if (v == null || AppTestSupport.onScreen(v).bottom > AppTestSupport.onScreen(news).bottom) {
                    news.scrollBy(0, 200);
                    return false;
                }
                return true;
            }, 30000, 100);
            ViewGroup frame = news.findViewById(R.id.rl_find_feed_video_container);
            AppTestSupport.assertOnScreen(frame, frame.findViewById(R.id.iv_video_cover));
            AppTestSupport.tap(frame.findViewById(R.id.iv_video_play));
            if (ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
                // not on Wi-Fi: the app asks first
                AppTestSupport.tap(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
            }
            View player = frame.getChildAt(frame.getChildCount() - 1);
            assertTrue(player instanceof com.sohu.auto.news.ui.widget.AutoNewsVideoView);
            assertEquals(AppTestSupport.onScreen(frame), AppTestSupport.onScreen(player.findViewById(R.id.sv_auto_sohu_screen)));
        } finally {
            server.records().remove("news_find_feeds", video);
        }
    }

    private static RecyclerView pageList(TabFindFragment tab, int page) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewPager pager = tab.getView().findViewById(R.id.vp_find_content);
        android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return f.getView().findViewById(R.id.rv_feed_content);
    }
}
