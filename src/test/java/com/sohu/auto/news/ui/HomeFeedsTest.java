/*
 * Checks that each of the home page's other channels fills its list from the local server once
 * shown. The fills helper hosts the channel's fragment in FragmentHost and polls until the list's
 * adapter exists and holds at least the given number of items. The watch channel is shown to a
 * session signed in by setting a token and a blank User directly, and that test also requires the
 * request for recommended authors. tearDown clears the token so later tests start signed out.
 */
package com.sohu.auto.news.ui;

import android.support.v7.widget.RecyclerView;

import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.net.session.User;
import com.sohu.auto.news.NewsServer;
import com.sohu.auto.news.R;
import com.sohu.auto.news.ui.fragment.HomeFeedPicFragment;
import com.sohu.auto.news.ui.fragment.HomeFeedTopicFragment;
import com.sohu.auto.news.ui.fragment.HomeFeedWatchFragment;
import com.sohu.auto.news.ui.fragment.HomeFeedsMBlogFragment;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The home page's other channels: each list fills from the server when it is shown. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedsTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start();
    }

    @After
    public void tearDown() {
        Session.getInstance().setAuthToken(null);
    }

    /**
     * The adapter is checked for null before counting, so polling covers the time before the list
     * has an adapter.
     */
    private static void fills(android.support.v4.app.Fragment f, int listId, int least) throws Exception {
        FragmentHost.show(f);
        RecyclerView list = f.getView().findViewById(listId);
        NewsServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= least);
    }

    @Test
    public void picChannelFills() throws Exception {
        fills(HomeFeedPicFragment.newInstance(), R.id.rv_feed_pic, 3);
    }

    @Test
    public void topicChannelFills() throws Exception {
        fills(HomeFeedTopicFragment.newInstance(), R.id.rv_topic_feed, 3);
    }

    @Test
    public void headlineChannelFills() throws Exception {
        fills(HomeFeedsMBlogFragment.newInstance(), R.id.rv_feed_mblog, 3);
    }

    @Test
    public void watchChannelOffersAuthorsToANewUser() throws Exception {
        // Signs the session in without a sign-in request, using a User whose fields are all left
        // unset.
        Session.getInstance().setAuthToken("token-of-tester");
        Session.getInstance().setUser(new User());
        fills(HomeFeedWatchFragment.newInstance(true, true), R.id.rv_home_watch_list, 2);
        // The server's request log must include the call for recommended authors.
        assertTrue(server.requests().contains("GET /api/friendships/recommend/media"));
    }
}
