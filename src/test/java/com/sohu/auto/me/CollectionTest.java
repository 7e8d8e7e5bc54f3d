package com.sohu.auto.me;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.me.ui.activity.AccountCollectionActivity;
import com.sohu.auto.news.db.NewsCollection;
import com.sohu.auto.news.db.NewsDBManager;
import com.sohu.auto.news.entity.news.News;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    /** 我的收藏: the articles kept on the phone and the videos kept on the server fill their pages. */
    @Test
    public void collectionsListWhatTheUserCollected() throws Exception {
        Session.getInstance().logout();
        MeTestServer.addUser("13933350001", "pass123", 0, 0);
        MeTestServer.signIn("13933350001", "pass123");
        JsonObject favorite = new JsonObject();
        favorite.addProperty("owner", String.valueOf(Session.getInstance().getSaid()));
        favorite.addProperty("kind", "video");
        favorite.addProperty("item_id", "500");
        MeTestServer.start().records().add("news_favorites", favorite);
        NewsDBManager.getDaoSession().getNewsCollectionDao()
                .insert(new NewsCollection(null, null, 101L, 0, new News(101L, "收藏的文章", "/img/c.png", 1L)));

        AccountCollectionActivity activity = Robolectric.setupActivity(AccountCollectionActivity.class);
        ShadowLooper.idleMainLooper();
        ViewPager pager = activity.findViewById(R.id.mine_collect_viewpager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 2000);

        assertEquals("收藏的文章", title(pager, 0, com.sohu.auto.news.R.id.tv_news_style_1_title));
        assertEquals("新车静态体验", title(pager, 1, com.sohu.auto.news.R.id.tv_video_fragment_title));
        assertEquals(0, list(pager, 2).getAdapter().getItemCount());
    }

    private static RecyclerView list(ViewPager pager, int page) {
        return pager.getChildAt(page).findViewById(R.id.rv_collection_models);
    }

    private static String title(ViewPager pager, int page, int titleId) {
        RecyclerView list = list(pager, page);
        assertEquals(1, list.getAdapter().getItemCount());
        return ((TextView) list.getChildAt(0).findViewById(titleId)).getText().toString();
    }
}
