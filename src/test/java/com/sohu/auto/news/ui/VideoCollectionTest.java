package com.sohu.auto.news.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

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

import static org.junit.Assert.assertEquals;

/** A signed-in user collects a video on its detail page; the collected videos list shows it. */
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
        NewsServer.waitFor(() -> "高速油耗实测".contentEquals(((TextView) detail.findViewById(R.id.tv_title)).getText()));
        detail.findViewById(R.id.iv_video_detail_favorite).performClick();
        NewsServer.waitFor(() -> server.requests().contains("POST /api/favorites"));
        NewsServer.waitFor(() -> !server.records().where("news_favorites", "owner",
                String.valueOf(Session.getInstance().getSaid())).isEmpty());

        CollectionVideoFragment list = CollectionVideoFragment.newInstance();
        FragmentHost host = Robolectric.buildActivity(FragmentHost.class).setup().get();
        new CollectionVideoPresenter(list, CollectionNVRepository.getInstance(
                CollectionLocalNVDataSource.getInstance(host), CollectionRemoteNVDataSource.getInstance(host)));
        host.getSupportFragmentManager().beginTransaction().add(R.id.container, list).commitNow();
        RecyclerView videos = list.getView().findViewById(R.id.rv_collection_models);
        NewsServer.waitFor(() -> videos.getAdapter().getItemCount() == 1);
        AppTestSupport.settle(100);
        assertEquals(1, videos.getAdapter().getItemCount());
    }
}
