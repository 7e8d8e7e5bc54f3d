/*
 * Follows an author from their page, then signs out and back in with the same phone number to
 * check that the follow is still there and that the author's headlines fill the followed tab. The
 * test first seeds the local server with author 13 and two copies of headline 700 credited to that
 * author. It taps the follow view on the page, waits for the follow to take, and confirms that the
 * second sign-in issued a new token. It then hosts the followed tab and checks the rows' order and
 * follow flag.
 */
package com.sohu.auto.news.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.widget.WatchView;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.NewsServer;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.ui.activity.UserHeadLineActivity;
import com.sohu.auto.news.ui.fragment.HomeFeedWatchFragment;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** An author followed on their page stays followed after signing out and in again, and their headlines fill the followed tab. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    /**
     * The Session is a single instance shared by every test in the run, so each test signs out
     * here to keep the next one from starting signed in.
     */
    @After
    public void signOut() {
        Session.getInstance().logout();
    }

    /**
     * Builds the activity through setup() so it is created, started and resumed. The author id
     * goes in as the "authorId" string extra, and the helper returns the page's follow view.
     */
    private static WatchView authorPage(String authorId) {
        UserHeadLineActivity page = Robolectric.buildActivity(UserHeadLineActivity.class,
                new Intent().putExtra("authorId", authorId)).setup().get();
        return page.findViewById(R.id.watchview);
    }

    @Test
    public void followSurvivesANewSignInAndFillsTheFollowedFeed() throws Exception {
        LocalServer server = NewsServer.start();
        JsonObject author = new JsonObject();
        author.addProperty("id", 13);
        author.addProperty("name", "新能源观察");
        author.addProperty("avatar", "/img/media13.png");
        author.addProperty("description", "电动车资讯");
        server.records().add("news_authors", author);
        for (int i = 0; i < 2; i++) {
            // deepCopy leaves stored record 700 as it was while the copy's ids and author are
            // overwritten.
            JsonObject post = server.records().find("news_mblogs", "item_id", "700").deepCopy();
            post.addProperty("item_id", 7300 + i);
            post.addProperty("item_id_str", String.valueOf(7300 + i));
            post.addProperty("media_id", "13");
            // Subtracting i makes copy 7300 a millisecond newer than 7301, which is why the feed
            // is expected to list 7300 first.
            post.addProperty("published_at", 1765800000000L - i);
            // The author id is set twice, as a string at the top level and as a number inside
            // media_info, so the row's author info also points at 13.
            post.getAsJsonObject("media_info").addProperty("media_id", 13);
            server.records().add("news_mblogs", post);
        }

        NewsServer.signIn("13911110003");
        String firstToken = Session.getInstance().getAuthToken();
        WatchView follow = authorPage("13");
        // Waits until the page has asked the server whether this account follows author 13, so the
        // tap acts on a page whose follow state has loaded.
        NewsServer.waitFor(() -> server.requests().contains("GET /api/friendships/v2/following/13"));
        follow.performClick();
        NewsServer.waitFor(follow::getState);

        Session.getInstance().logout();
        NewsServer.signIn("13911110003");
        // A different token shows that this is a fresh session, so a followed state seen after it
        // has to come from the server.
        assertNotEquals(firstToken, Session.getInstance().getAuthToken());
        WatchView again = authorPage("13");
        NewsServer.waitFor(again::getState);

        HomeFeedWatchFragment tab = HomeFeedWatchFragment.newInstance(true, true);
        FragmentHost.show(tab);
        RecyclerView feed = tab.getView().findViewById(R.id.irv_logged_watch_list);
        // The count must be exactly 2 because only the two seeded copies belong to author 13.
        NewsServer.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 2);
        @SuppressWarnings("unchecked")
        SHBaseAdapter<HomeFeedModelV4> items = (SHBaseAdapter<HomeFeedModelV4>) feed.getAdapter();
        assertEquals(7300L, items.getItem(0).getItemId());
        assertEquals(7301L, items.getItem(1).getItemId());
        // The first row's author info must come back marked as followed.
        assertEquals(true, items.getItem(0).getMediaInfo().isFollowed());
    }
}
