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

    /** On a 411x800 screen, the news page's rows after an ad show their author and time as the list scrolls down to them. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h800dp")
    public void theRowsAfterAnAdShowTheirAuthorAndTime() throws Exception {
        java.util.List<com.google.gson.JsonObject> added = new java.util.ArrayList<>();
        added.add(server.records().add("news_find_feeds", new com.google.gson.JsonParser().parse("{\"item_id\": 299,"
                + " \"item_id_str\": \"299\", \"item_type\": \"AD\", \"cell_layout\": 100, \"title\": \"新车试驾报名\","
                + " \"uri\": \"/news/textNewsDetail\"}").getAsJsonObject()));
        addCopies(added, 2400, "违章新规解读");
        try {
            TabFindFragment tab = new TabFindFragment();
            FragmentHost.show(tab);
            RecyclerView news = pageList(tab, 0);
            AppTestSupport.await(() -> {
                for (int i = 0; i < news.getChildCount(); i++) {
                    android.widget.TextView title = news.getChildAt(i).findViewById(R.id.tv_item_news_title);
                    if (title != null && title.getText().toString().startsWith("违章新规解读")) {
                        assertTrue(title.getText() + " shows its author", news.getChildAt(i).findViewById(R.id.tv_news_feed_item_author).isShown());
                        assertTrue(title.getText() + " shows its time", news.getChildAt(i).findViewById(R.id.tv_news_feed_item_time).isShown());
                    }
                }
                if (textIn(news, "违章新规解读11") != null) {
                    return true;
                }
                news.scrollBy(0, 200);
                return false;
            }, 30000, 100);
        } finally {
            for (com.google.gson.JsonObject o : added) {
                server.records().remove("news_find_feeds", o);
            }
        }
    }

    /** The app's main screen from its route, on its 资讯 tab (a tap on the tab). */
    private static com.sohu.auto.helper.MainActivity openFindTab() {
        com.sohu.auto.base.autoroute.RouterManager.getInstance().startActivity("/main/MainActivity");
        AppTestSupport.idle(0);
        com.sohu.auto.helper.MainActivity main = org.robolectric.Robolectric.buildActivity(com.sohu.auto.helper.MainActivity.class,
                org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        AppTestSupport.tap(((com.sohu.auto.base.widget.FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1));
        return main;
    }

    /** The view in the group that shows the text (its indent aside), or null. */
    private static View textIn(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString().trim())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = textIn(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The 资讯 tab's strip stands on top of its pages, the news page's first article right under it (the list's header
     * is its folded toast alone); a tap on 话题 shows the topics.
     */
    @Test
    @org.robolectric.annotation.Config(application = com.sohu.auto.helper.TestAutoApp.class, qualifiers = "w411dp-h800dp",
            shadows = {com.sohu.auto.helper.MainActivityTest.FrameworkTabHost.class, com.sohu.auto.helper.MainActivityTest.FrameworkTabSpec.class})
    public void theStripStandsOnTopAndSwitchesToTopics() throws Exception {
        com.sohu.auto.helper.MainActivity main = openFindTab();
        View strip = main.findViewById(R.id.hsv_find_category);
        ViewPager pager = main.findViewById(R.id.vp_find_content);
        AppTestSupport.assertOnScreen(strip);
        assertTrue(AppTestSupport.onScreen(strip).bottom <= AppTestSupport.onScreen(pager).top);
        AppTestSupport.await(() -> drawn(pager) && textIn(pager, "违章处理流程一文读懂") != null, 30000, 100);
        View first = textIn(pager, "违章处理流程一文读懂");
        while (!(first.getParent() instanceof RecyclerView)) {
            first = (View) first.getParent();
        }
        assertEquals(AppTestSupport.onScreen(pager).top, AppTestSupport.onScreen(first).top);
        AppTestSupport.tap(textIn(strip, "话题"));
        assertEquals(1, pager.getCurrentItem());
        // the pager slides over to the topics, which load as they show
        AppTestSupport.await(() -> drawn(pager) && textIn(pager, "手动挡还值得学吗") != null && pager.getScrollX() == pager.getWidth(), 30000, 100);
    }

    /**
     * A topic of the 话题 page with four options: each option's 投票 is reached by a finger's swipes, a vote on the
     * last counts once: the topic opened again shows the counts with no 投票, and a second vote of the same user (from
     * a screen of the topic opened before the vote) is refused; the comment box's dialog sends a comment with its 发表.
     */
    @Test
    @org.robolectric.annotation.Config(application = com.sohu.auto.helper.TestAutoApp.class, qualifiers = "w411dp-h800dp",
            shadows = {com.sohu.auto.helper.MainActivityTest.FrameworkTabHost.class, com.sohu.auto.helper.MainActivityTest.FrameworkTabSpec.class})
    public void aTopicsOptionsAreVotedAndItsCommentBoxSends() throws Exception {
        com.google.gson.JsonParser json = new com.google.gson.JsonParser();
        com.google.gson.JsonObject topic = json.parse("{\"id\": 310, \"title\": \"最想要哪种动力\", \"score\": 99,"
                + " \"coverImageUrl\": \"/img/topic0.png\", \"rank\": 1}").getAsJsonObject();
        com.google.gson.JsonObject detail = json.parse("{\"id\": 310, \"title\": \"最想要哪种动力\", \"content\": \"燃油、混动、纯电还是增程？"
                + "说说你下一台车的选择和理由，油价、充电、保值都可以谈。\", \"coverImageUrl\": \"/img/topic0.png\", \"voteType\": 1, \"options\": ["
                + "{\"id\": 3101, \"content\": \"燃油\", \"agreeNum\": 5}, {\"id\": 3102, \"content\": \"混动\", \"agreeNum\": 7},"
                + " {\"id\": 3103, \"content\": \"纯电\", \"agreeNum\": 9}, {\"id\": 3104, \"content\": \"增程\", \"agreeNum\": 3}]}").getAsJsonObject();
        server.records().add("news_topics", topic);
        server.records().add("news_topic_details", detail);
        NewsServer.signIn("13911110034");
        try {
            com.sohu.auto.helper.MainActivity main = openFindTab();
            AppTestSupport.tap(textIn(main.findViewById(R.id.hsv_find_category), "话题"));
            ViewPager pager = main.findViewById(R.id.vp_find_content);
            AppTestSupport.await(() -> drawn(pager) && textIn(pager, "最想要哪种动力") != null && pager.getScrollX() == pager.getWidth(), 30000, 100);
            AppTestSupport.tap(textIn(pager, "最想要哪种动力"));
            android.content.Intent opened = AppTestSupport.waitForNextActivity(5000);
            android.app.Activity page = org.robolectric.Robolectric.buildActivity(
                    com.sohu.auto.news.ui.activity.TopicDetailActivity.class, opened).setup().get();
            RecyclerView options = page.findViewById(R.id.rv_option);
            android.app.Activity stale = org.robolectric.Robolectric.buildActivity(
                    com.sohu.auto.news.ui.activity.TopicDetailActivity.class, opened).setup().get();
            RecyclerView staleOptions = stale.findViewById(R.id.rv_option);
            NewsServer.waitFor(() -> options.getChildCount() == 4 && staleOptions.getChildCount() == 4);
            View scroll = page.findViewById(R.id.nsv_topic_detail);
            AppTestSupport.assertOnScreen(page.findViewById(R.id.rl_topic_detail_action_bar), page.findViewById(R.id.tv_topic_detail_title));
            // each option's 投票 comes into the page's view by swipes
            for (int i = 0; i < 4; i++) {
                View vote = options.getChildAt(i).findViewById(R.id.rl_vote);
                reach(scroll, vote);
                assertTrue(textIn(vote, "投票") != null);
            }
            AppTestSupport.tap(options.getChildAt(3).findViewById(R.id.rl_vote));
            android.widget.TextView count = options.getChildAt(3).findViewById(R.id.tv_opinion_vote_num);
            NewsServer.waitFor(() -> "4票".contentEquals(count.getText()));
            AppTestSupport.assertOnScreen(count);
            assertEquals(4, detail.getAsJsonArray("options").get(3).getAsJsonObject().get("agreeNum").getAsInt());

            // opened again, the topic shows the user's vote: the counts, and no 投票
            android.app.Activity again = org.robolectric.Robolectric.buildActivity(
                    com.sohu.auto.news.ui.activity.TopicDetailActivity.class, opened).setup().get();
            RecyclerView shown = again.findViewById(R.id.rv_option);
            NewsServer.waitFor(() -> shown.getChildCount() == 4);
            for (int i = 0; i < 4; i++) {
                assertTrue(shown.getChildAt(i).findViewById(R.id.tv_opinion_vote_num).isShown());
                assertTrue(!shown.getChildAt(i).findViewById(R.id.rl_vote).isShown());
            }
            assertEquals("4票", ((android.widget.TextView) shown.getChildAt(3).findViewById(R.id.tv_opinion_vote_num)).getText().toString());
            // the screen opened before the vote still offers 投票: the server refuses the same user's second vote
            View staleVote = staleOptions.getChildAt(0).findViewById(R.id.rl_vote);
            reach(stale.findViewById(R.id.nsv_topic_detail), staleVote);
            AppTestSupport.tap(staleVote);
            NewsServer.waitFor(() -> "已经投过票了".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            assertEquals(5, detail.getAsJsonArray("options").get(0).getAsJsonObject().get("agreeNum").getAsInt());

            // the comment box at the foot; the dialog's 发表 sends what was typed
            AppTestSupport.tap(page.findViewById(R.id.tv_topic_detail_comment));
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            ((android.widget.EditText) dialog.findViewById(R.id.et_comment_content)).setText("选增程");
            android.widget.TextView publish = dialog.findViewById(R.id.tv_comment_confirm);
            assertEquals("发表", publish.getText().toString());
            AppTestSupport.tap(publish);
            NewsServer.waitFor(() -> server.records().find("news_comments", "content", "选增程") != null);
            assertEquals("310", server.records().find("news_comments", "content", "选增程").get("topic_id").getAsString());
        } finally {
            com.sohu.auto.base.net.session.Session.getInstance().setAuthToken(null);
            server.records().remove("news_topics", topic);
            server.records().remove("news_topic_details", detail);
        }
    }

    /**
     * From the launcher, the 资讯 feed scrolled down on a 411x800 screen shows its back-to-top button, a picture of its
     * size; a touch on it takes the list back to its top and asks the server for fresh news.
     */
    @Test
    @org.robolectric.annotation.Config(application = com.sohu.auto.helper.TestAutoApp.class, qualifiers = "w411dp-h800dp",
            shadows = {com.sohu.auto.helper.MainActivityTest.FrameworkTabHost.class, com.sohu.auto.helper.MainActivityTest.FrameworkTabSpec.class})
    public void theFeedsBackToTopButtonShowsAndTakesTheListUp() throws Exception {
        java.util.List<com.google.gson.JsonObject> added = new java.util.ArrayList<>();
        addCopies(added, 2200, null);
        try {
            com.sohu.auto.helper.MainActivity main = com.sohu.auto.me.MeTab.open();
            AppTestSupport.tap(((com.sohu.auto.base.widget.FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1));
            ViewPager pager = main.findViewById(R.id.vp_find_content);
            AppTestSupport.await(() -> drawn(pager) && textIn(pager, "违章处理流程一文读懂") != null, 30000, 100);
            View row = textIn(pager, "违章处理流程一文读懂");
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            RecyclerView news = (RecyclerView) row.getParent();
            android.widget.ImageView back = ((View) news.getParent()).findViewById(R.id.iv_back_top);
            android.support.v7.widget.LinearLayoutManager rows = (android.support.v7.widget.LinearLayoutManager) news.getLayoutManager();
            int top = rows.findFirstVisibleItemPosition();
            AppTestSupport.await(() -> {
                if (!back.isShown()) {
                    swipeUp(news, 300);
                }
                return back.isShown();
            }, 30000, 100);
            org.junit.Assert.assertNotNull(back.getDrawable());
            // the list goes back to its top, and a fresh page is asked for (pull_direction=down)
            java.util.function.LongSupplier asked = () -> server.requests().stream()
                    .filter(r -> r.startsWith("GET /api/feeds/v4/violation?") && r.contains("pull_direction=down")).count();
            long before = asked.getAsLong();
            AppTestSupport.tap(back);
            NewsServer.waitFor(() -> asked.getAsLong() > before);
            AppTestSupport.await(() -> rows.findFirstVisibleItemPosition() == top && !back.isShown(), 30000, 100);
        } finally {
            for (com.google.gson.JsonObject o : added) {
                server.records().remove("news_find_feeds", o);
            }
        }
    }

    /**
     * From the launcher to the 资讯 tab: a finger's pull down at the top of the news feed and of 话题 asks the server
     * for them again; on the feed scrolled down, a pull scrolls it back up and asks nothing; back at its top, a pull
     * asks again.
     */
    @Test
    @org.robolectric.annotation.Config(application = com.sohu.auto.helper.TestAutoApp.class, qualifiers = "w411dp-h800dp",
            shadows = {com.sohu.auto.helper.MainActivityTest.FrameworkTabHost.class, com.sohu.auto.helper.MainActivityTest.FrameworkTabSpec.class})
    public void aPullAtTheTopOfTheFeedAndTopicsRefreshesThem() throws Exception {
        com.sohu.auto.helper.MainActivity main = com.sohu.auto.me.MeTab.open();
        AppTestSupport.tap(((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1));
        ViewPager pager = main.findViewById(R.id.vp_find_content);
        AppTestSupport.await(() -> drawn(pager) && textIn(pager, "违章处理流程一文读懂") != null, 30000, 100);
        RecyclerView news = listOf(textIn(pager, "违章处理流程一文读懂"));
        long asked = asked("pull_direction=down");
        swipeUp(news, -300);
        NewsServer.waitFor(() -> asked("pull_direction=down") > asked);

        swipeUp(news, 300);
        assertTrue(news.canScrollVertically(-1));
        int offset = news.computeVerticalScrollOffset();
        long before = asked("pull_direction=down");
        swipeUp(news, -100);
        AppTestSupport.settle(1000);
        assertTrue(news.computeVerticalScrollOffset() < offset);
        assertEquals(before, asked("pull_direction=down"));
        // back at the top, the feed is pulled again
        swipeUp(news, -1000);
        swipeUp(news, -300);
        NewsServer.waitFor(() -> asked("pull_direction=down") > before);

        AppTestSupport.tap(textIn(main.findViewById(R.id.hsv_find_category), "话题"));
        AppTestSupport.await(() -> drawn(pager) && textIn(pager, "手动挡还值得学吗") != null && pager.getScrollX() == pager.getWidth(), 30000, 100);
        long topics = asked("minRank=");
        swipeUp(listOf(textIn(pager, "手动挡还值得学吗")), -300);
        NewsServer.waitFor(() -> asked("minRank=") > topics);
    }

    /**
     * A pull at the top of the news page on a 411x800 screen brings its toast of fresh news; the user who leaves the
     * page within the toast's two seconds leaves it without a crash.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h800dp")
    public void theFeedLeftRightAfterAPullClosesWithoutACrash() throws Exception {
        java.util.List<com.google.gson.JsonObject> added = new java.util.ArrayList<>();
        addCopies(added, 2300, null);
        try {
            org.robolectric.android.controller.ActivityController<FragmentHost> host =
                    org.robolectric.Robolectric.buildActivity(FragmentHost.class).setup();
            TabFindFragment tab = new TabFindFragment();
            host.get().getSupportFragmentManager().beginTransaction().add(R.id.container, tab).commitNow();
            com.sohu.auto.base.widget.irecyclerview.IRecyclerView news =
                    (com.sohu.auto.base.widget.irecyclerview.IRecyclerView) pageList(tab, 0);
            AppTestSupport.await(() -> textIn(news, "违章处理流程一文读懂") != null, 30000, 100);
            long asked = asked("pull_direction=down");
            swipeUp(news, -300);
            // the fresh news come, and their toast opens
            android.widget.TextView toast = news.findViewById(R.id.tv_news_toast);
            AppTestSupport.await(() -> asked("pull_direction=down") > asked && !news.isRefreshing() && toast.isShown(), 30000, 50);
            host.pause().stop().destroy();
            AppTestSupport.idle(3000);
        } finally {
            for (com.google.gson.JsonObject o : added) {
                server.records().remove("news_find_feeds", o);
            }
        }
    }

    /** Twelve copies of the find feed's first news, ids from firstId (titled title + i unless title is null), on the server and in added. */
    private void addCopies(java.util.List<com.google.gson.JsonObject> added, int firstId, String title) {
        for (int i = 0; i < 12; i++) {
            com.google.gson.JsonObject copy = server.records().list("news_find_feeds").get(0).deepCopy();
            copy.addProperty("item_id", firstId + i);
            copy.addProperty("item_id_str", String.valueOf(firstId + i));
            if (title != null) {
                copy.addProperty("title", title + i);
            }
            added.add(server.records().add("news_find_feeds", copy));
        }
    }

    /** The list that holds the view. */
    private static RecyclerView listOf(View v) {
        while (!(v instanceof com.sohu.auto.base.widget.irecyclerview.IRecyclerView)) {
            v = (View) v.getParent();
        }
        return (RecyclerView) v;
    }

    /** How many of the server's requests so far hold the text. */
    private long asked(String text) {
        return server.requests().stream().filter(r -> r.contains(text)).count();
    }

    /** Draws the view's window once, as the screen does a frame (a sliding pager or scroll view moves on). */
    private static boolean drawn(View v) {
        View root = v.getRootView();
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        return true;
    }

    /** Swipes the scroll view up until the view shows whole above its foot. */
    static void reach(View scroll, View v) throws InterruptedException {
        AppTestSupport.await(() -> {
            if (drawn(scroll) && AppTestSupport.onScreen(v).bottom > AppTestSupport.onScreen(scroll).bottom) {
                swipeUp(scroll, 150);
                return false;
            }
            return true;
        }, 10000, 50);
    }

    /** A finger's swipe up by px over the view's middle (a pull down from its middle when px is less than 0). */
    public static void swipeUp(View v, int px) {
        android.graphics.Rect at = AppTestSupport.onScreen(v);
        float x = at.centerX(), y = at.centerY() + Math.max(px, 0) / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 30, android.view.MotionEvent.ACTION_MOVE, x, y - px * i / 10f, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 330, android.view.MotionEvent.ACTION_UP, x, y - px, 0));
        AppTestSupport.idle(100);
    }

    private static RecyclerView pageList(TabFindFragment tab, int page) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewPager pager = tab.getView().findViewById(R.id.vp_find_content);
        android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return f.getView().findViewById(R.id.rv_feed_content);
    }
}
