/*
 * Covers video favourites against the shared stub server, signed in as user 13911110002, with the
 * session cleared after each test. One test favourites video 502 from its detail page and waits
 * for both the request and the stored record before opening the collection list. The other seeds a
 * favourite record for video 500 directly, long-presses its row through real touch events and
 * checks the removal dialog, then removes the record in finally. showCollectedVideos builds the
 * collection fragment with its presenter and repositories inside a FragmentHost.
 */
package com.sohu.auto.news.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.news.NewsServer;
import com.sohu.auto.news.R;
import com.sohu.auto.news.presenter.CollectionVideoPresenter;
import com.sohu.auto.news.repository.CollectionLocalNVDataSource;
import com.sohu.auto.news.repository.CollectionNVRepository;
import com.sohu.auto.news.repository.CollectionRemoteNVDataSource;
import com.sohu.auto.news.ui.activity.VideoDetailActivity;
import com.sohu.auto.news.ui.fragment.CollectionVideoFragment;
import com.sohu.auto.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A signed-in user collects a video on its detail page; the collected videos list shows it, and a long press on
 * a collected video asks whether to remove it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCollectionTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start();
        NewsServer.signIn("13911110002");
    }

    @After
    public void signOut() {
        Session.getInstance().logout();
    }

    @Test
    public void collectedVideoIsListed() throws Exception {
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent().putExtra("videoId", 502L)).setup().get();
        // The favourite button is tapped only once the detail's title has loaded from the server.
        NewsServer.waitFor(() -> "高速油耗实测".contentEquals(((TextView) detail.findViewById(R.id.tv_title)).getText()));
        detail.findViewById(R.id.iv_video_detail_favorite).performClick();
        // The request is logged and the record stored as separate events, so both are awaited; the
        // owner key is the session's said as a string.
        NewsServer.waitFor(() -> server.requests().contains("POST /api/favorites"));
        NewsServer.waitFor(() -> !server.records().where("news_favorites", "owner",
                String.valueOf(Session.getInstance().getSaid())).isEmpty());

        RecyclerView videos = showCollectedVideos();
        NewsServer.waitFor(() -> videos.getAdapter().getItemCount() == 1);
        // Settling and then asserting the count again checks that the list stays at one item after
        // late loads.
        AppTestSupport.settle(100);
        assertEquals(1, videos.getAdapter().getItemCount());
    }

    /** A long press on a collected video asks whether to remove it; lifting the finger doesn't open the video too. */
    @Test
    public void longPressAsksToRemoveWithoutOpeningTheVideo() throws Exception {
        JsonObject favorite = new JsonObject();
        // The record is written straight to the server in the shape the list reads: owner said,
        // kind video, item_id 500.
        favorite.addProperty("owner", String.valueOf(Session.getInstance().getSaid()));
        favorite.addProperty("kind", "video");
        favorite.addProperty("item_id", "500");
        server.records().add("news_favorites", favorite);
        try {
            RecyclerView videos = showCollectedVideos();
            NewsServer.waitFor(() -> videos.getChildCount() > 0);
            AppTestSupport.settle(100);

            View title = videos.getChildAt(0).findViewById(R.id.tv_video_fragment_title);
            int[] at = new int[2];
            title.getLocationInWindow(at);
            // The touch point is the centre of the title, in window coordinates, so the events can
            // be dispatched at the root view.
            float x = at[0] + title.getWidth() / 2f, y = at[1] + title.getHeight() / 2f;
            long down = SystemClock.uptimeMillis();
            title.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            // Idling past the long-press timeout while the finger is down lets the long press fire
            // before the up event.
            AppTestSupport.idle(ViewConfiguration.getLongPressTimeout() + 100);
            title.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_UP, x, y, 0));
            // Idling for the pressed-state duration lets anything posted on ACTION_UP run before
            // the dialog and activity checks.
            AppTestSupport.idle(ViewConfiguration.getPressedStateDuration());

            assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            assertEquals("确定删除该条收藏？", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message))
                    .getText().toString());
            // No activity was started, so the up event did not also open the video.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            // Removing the seeded favourite in finally keeps it out of later tests that share the
            // server.
            server.records().remove("news_favorites", favorite);
        }
    }

    /** The video collection page, as the collection screen makes it; returns its list. */
    private static RecyclerView showCollectedVideos() {
        CollectionVideoFragment list = CollectionVideoFragment.newInstance();
        FragmentHost host = Robolectric.buildActivity(FragmentHost.class).setup().get();
        // The presenter is built with the fragment and a repository over the local and remote
        // sources before the fragment is added.
        new CollectionVideoPresenter(list, CollectionNVRepository.getInstance(
                CollectionLocalNVDataSource.getInstance(host), CollectionRemoteNVDataSource.getInstance(host)));
        // commitNow creates the fragment's view at once, so getView() below is not null.
        host.getSupportFragmentManager().beginTransaction().add(R.id.container, list).commitNow();
        return list.getView().findViewById(R.id.rv_collection_models);
    }
}
