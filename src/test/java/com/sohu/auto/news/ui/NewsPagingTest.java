/*
 * Checks that each paged list loads more as its end comes into view until the server has no more,
 * and shows every record exactly once and in the store's order. A test adds copies of a
 * collection's first record with fresh ids and hosts the screen. It then lays the list out 60000
 * px tall on each poll, so the end stays in view, until a stop condition holds. That condition is
 * the list's isNoMore or a request for the empty last cursor. The adapter's ids, turned into
 * strings, are then compared with the stored records in order. Every added record is kept in
 * `added` and removed in tearDown.
 */
package com.sohu.auto.news.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.widget.irecyclerview.IRecyclerView;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.NewsServer;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.HotTopicModel;
import com.sohu.auto.news.entity.find.FindFeedModel;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.entity.home.HomePicTabModel;
import com.sohu.auto.news.ui.activity.CommentsDetailActivity;
import com.sohu.auto.news.ui.adapter.CommentAdapter;
import com.sohu.auto.news.ui.fragment.HomeFeedFragment;
import com.sohu.auto.news.ui.fragment.HomeFeedPicFragment;
import com.sohu.auto.news.ui.fragment.HomeFeedWatchFragment;
import com.sohu.auto.news.ui.fragment.TabFindFragment;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;

/** Each list loads more as its end shows, until the server has no more: every item of the records shows once. */
@RunWith(RobolectricTestRunner.class)
public class NewsPagingTest {

    private LocalServer server;
    /**
     * Pairs of a collection name and the stored record that add returned.
     */
    private final List<Object[]> added = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start();
    }

    @After
    public void tearDown() {
        for (Object[] record : added) {
            server.records().remove((String) record[0], (JsonObject) record[1]);
        }
    }

    /** Adds copies of the collection's first record, each with its fields set as given. */
    private void addCopies(String collection, int count, java.util.function.BiConsumer<JsonObject, Integer> fields) {
        // The collection's first stored record serves as the template.
        JsonObject sample = server.records().list(collection).get(0);
        for (int i = 0; i < count; i++) {
            JsonObject copy = sample.deepCopy();
            // The copy goes in without an id. repliesShowOnceEach reads the id back from the
            // record that add returns.
            copy.remove("id");
            fields.accept(copy, i);
            // Keeps the record returned by add, not the local copy, so tearDown removes the stored
            // record.
            added.add(new Object[] {collection, server.records().add(collection, copy)});
        }
    }

    /** Lays the list out tall enough to show all it holds (its end in view asks for more) until done holds. */
    private static void showEnd(RecyclerView list, BooleanSupplier done) throws Exception {
        // The list is laid out again on each poll, because each new page only binds rows at the
        // next layout.
        NewsServer.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 60000);
            return done.getAsBoolean();
        });
    }

    @SuppressWarnings("unchecked")
    private static <E> List<String> shown(RecyclerView list, Function<E, Object> id) {
        SHBaseAdapter<E> adapter = (SHBaseAdapter<E>) list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            out.add(String.valueOf(id.apply(adapter.getItem(i))));
        }
        return out;
    }

    /**
     * Lists every record in the collection, seeded ones included, so a match requires the list to
     * show them all.
     */
    private List<String> recorded(String collection, String field) {
        List<String> out = new ArrayList<>();
        for (JsonObject o : server.records().list(collection)) {
            out.add(o.get(field).getAsString());
        }
        return out;
    }

    private static RecyclerView findPage(TabFindFragment tab, int page) {
        // Idling first lets the pager build its pages before the wanted one is selected.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewPager pager = tab.getView().findViewById(R.id.vp_find_content);
        pager.setCurrentItem(page);
        android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return f.getView().findViewById(R.id.rv_feed_content);
    }

    @Test
    public void findNewsAndTopicsPageThroughOnce() throws Exception {
        // The 12 copies get item ids 2100 to 2111.
        addCopies("news_find_feeds", 12, (o, i) -> {
            o.addProperty("item_id", 2100 + i);
            o.addProperty("item_id_str", String.valueOf(2100 + i));
        });
        addCopies("news_topics", 8, (o, i) -> {
            o.addProperty("id", 3100 + i);
            // Topics are matched by rank rather than id, and the copies get ranks 5 to 12.
            o.addProperty("rank", 5 + i);
        });
        TabFindFragment tab = new TabFindFragment();
        FragmentHost.show(tab);

        IRecyclerView news = (IRecyclerView) findPage(tab, 0);
        showEnd(news, news::isNoMore);
        assertEquals(recorded("news_find_feeds", "item_id"), shown(news, (FindFeedModel f) -> f.itemIdStr));

        IRecyclerView topics = (IRecyclerView) findPage(tab, 1);
        showEnd(topics, topics::isNoMore);
        assertEquals(recorded("news_topics", "rank"), shown(topics, (HotTopicModel t) -> t.rank));
    }

    @Test
    public void recommendChannelPagesThroughOnce() throws Exception {
        addCopies("news_feeds", 13, (o, i) -> {
            o.addProperty("item_id", 1300 + i);
            o.addProperty("item_id_str", String.valueOf(1300 + i));
            o.addProperty("channel", "paging");
        });
        // The "paging" channel matches the copies' channel field, so the list shows only those 13
        // copies plus any seeded records of that channel.
        HomeFeedFragment feed = HomeFeedFragment.newInstance(5, 0, "paging");
        FragmentHost.show(feed);
        RecyclerView list = feed.getView().findViewById(R.id.recyclerview);
        // the last page's empty cursor is asked once, and its answer handled
        showEnd(list, () -> server.requests().stream().anyMatch(r -> r.startsWith("GET /api/feeds/v4?channel=paging&cursor=&")));
        // Gives the answer to the last request time to reach the adapter, so a page shown twice
        // would be counted.
        AppTestSupport.settle(500);
        List<String> ids = new ArrayList<>();
        // Only records of the "paging" channel are expected.
        for (JsonObject o : server.records().where("news_feeds", "channel", "paging")) {
            ids.add(o.get("item_id").getAsString());
        }
        assertEquals(ids, shown(list, (HomeFeedModelV4 f) -> f.itemIdStr));
    }

    @Test
    public void pictureGroupsPageThroughOnce() throws Exception {
        // The 10 copies get ids 810 to 819.
        addCopies("news_pic_groups", 10, (o, i) -> o.addProperty("id", 810 + i));
        HomeFeedPicFragment pics = HomeFeedPicFragment.newInstance();
        FragmentHost.show(pics);
        IRecyclerView list = pics.getView().findViewById(R.id.rv_feed_pic);
        showEnd(list, list::isNoMore);
        assertEquals(recorded("news_pic_groups", "id"), shown(list, (HomePicTabModel g) -> g.getId()));
    }

    /** The followed tab pulled down at its top, then scrolled to its end, shows each headline of the followed author once. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h800dp")
    public void followedFeedPulledThenPagedShowsEachOnce() throws Exception {
        addCopies("news_mblogs", 12, (o, i) -> {
            o.addProperty("item_id", 7100 + i);
            o.addProperty("item_id_str", String.valueOf(7100 + i));
            // Each copy is a second older than the one before, so 7100 is the newest.
            o.addProperty("published_at", 1765890000000L - i * 1000L);
        });
        NewsServer.signIn("13911110091");
        try {
            JsonObject follow = new JsonObject();
            // A follow owned by the signed-in user's said for author 11. It is listed in `added`
            // so tearDown removes it.
            follow.addProperty("owner", String.valueOf(com.sohu.auto.base.net.session.Session.getInstance().getSaid()));
            follow.addProperty("media_id", "11");
            added.add(new Object[] {"news_follows", server.records().add("news_follows", follow)});
            HomeFeedWatchFragment tab = HomeFeedWatchFragment.newInstance(true, true);
            FragmentHost.show(tab);
            IRecyclerView feed = tab.getView().findViewById(R.id.irv_logged_watch_list);
            NewsServer.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() >= 10);
            // Counts timeline requests without max_time, which are the refresh requests, so the
            // pull below can be detected as a new one.
            long pulls = server.requests().stream().filter(r -> r.startsWith("GET /api/follow_feed/timeline?") && !r.contains("max_time")).count();
            // The drag of -300 pulls the list down at its top, as the test's description says.
            FindTabTest.swipeUp(feed, -300);
            // Waits until the refresh has finished and at least one more refresh request has been
            // made.
            NewsServer.waitFor(() -> !feed.isRefreshing() && server.requests().stream()
                    .filter(r -> r.startsWith("GET /api/follow_feed/timeline?") && !r.contains("max_time")).count() > pulls);
            showEnd(feed, feed::isNoMore);
            List<String> ids = new ArrayList<>();
            // The expected ids are author 11's headlines in store order.
            for (JsonObject o : server.records().where("news_mblogs", "media_id", "11")) {
                ids.add(o.get("item_id").getAsString());
            }
            assertEquals(ids, shown(feed, (HomeFeedModelV4 f) -> f.itemIdStr));
        } finally {
            // Signs out even when an assertion fails, so the Session doesn't stay signed in.
            com.sohu.auto.base.net.session.Session.getInstance().logout();
        }
    }

    @Test
    public void repliesShowOnceEach() throws Exception {
        // One parent comment on topic 900. Its id comes from the store.
        addCopies("news_comments", 1, (o, i) -> o.addProperty("topic_id", "900"));
        long parent = ((JsonObject) added.get(0)[1]).get("id").getAsLong();
        // The 14 replies get increasing createTime values, one millisecond apart.
        addCopies("news_comments", 14, (o, i) -> {
            o.addProperty("topic_id", "900");
            o.addProperty("parentId", parent);
            o.addProperty("createTime", 1765900000000L + i);
        });
        CommentsDetailActivity activity = Robolectric.buildActivity(CommentsDetailActivity.class, new Intent()
                .putExtra("commentsId", parent).putExtra("topicId", 900L).putExtra("clientId", 10005)).setup().get();
        IRecyclerView list = activity.findViewById(R.id.rv_comment_replies);
        // the comment and its answers, then the answers after them (none)
        showEnd(list, () -> server.requests().stream().anyMatch(r -> r.startsWith("GET /comment/replies/" + parent + "/sub_replies?start=14&")));
        AppTestSupport.settle(500);
        CommentAdapter adapter = (CommentAdapter) list.getAdapter();
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ids.add(adapter.getItem(i).commentId);
        }
        List<Long> expected = new ArrayList<>();
        // The expected list is the parent followed by its 14 replies, in the order they were
        // added.
        for (Object[] record : added) {
            expected.add(((JsonObject) record[1]).get("id").getAsLong());
        }
        assertEquals(expected, ids);
    }
}
