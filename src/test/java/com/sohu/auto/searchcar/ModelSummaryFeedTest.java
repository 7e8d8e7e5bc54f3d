/*
 * Checks the model summary page's 资讯 and 视频 tabs against server records that server() edits before
 * the tests run. It tags articles 104 and 102 and video 500 with model 101, and adds video 500 as
 * an item of news_feeds. page builds the activity, selects a tab of the vp_model_summary_news
 * pager and returns that tab's page view; the tests wait on the HomeFeedAdapter in that page.
 * Model 102 has no tagged articles, so its news tab shows the error view.
 */
package com.sohu.auto.searchcar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sohu.auto.base.widget.irecyclerview.IRecyclerView;
import com.sohu.auto.news.ui.adapter.feed.HomeFeedAdapter;
import com.sohu.auto.searchcar.ui.activity.ModelSummaryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The model page's 资讯 and 视频 tabs: the articles and videos about the model, from the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.sohu.auto.helper.TestAutoApp.class)
public class ModelSummaryFeedTest {

    @BeforeClass
    public static void server() throws Exception {
        SearchCarServer.get();
        // two articles about 奥迪A4L (101)
        for (String id : new String[]{"104", "102"}) {
            JsonObject model = new JsonObject();
            model.addProperty("id", 101);
            model.addProperty("name", "奥迪A4L");
            JsonArray models = new JsonArray();
            models.add(model);
            // Each article gets its own deepCopy, since a Gson JsonArray added to several parents
            // would be one shared object. The last use, on the video, takes the original.
            SearchCarServer.get().records().find("news_articles", "id", id).add("models", models.deepCopy());
            if (id.equals("102")) {
                // and a video about it
                SearchCarServer.get().records().find("news_videos", "id", "500").add("models", models);
                JsonObject video = new JsonObject();
                video.addProperty("item_id", 500);
                video.addProperty("item_id_str", "500");
                video.addProperty("item_type", "video");
                video.addProperty("cell_layout", 0);
                video.addProperty("title", "新车静态体验");
                // published_at is in epoch milliseconds.
                video.addProperty("published_at", 1765900000000L);
                SearchCarServer.get().records().add("news_feeds", video);
            }
        }
    }

    private static View newsPage(String modelId) {
        return page(modelId, 0);
    }

    /**
     * Idles once so the pager and its pages exist, then again after setCurrentItem so the chosen
     * page is made. The child at index tab is taken as that tab's page.
     */
    private static View page(String modelId, int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModelSummaryActivity.class).putExtra("modelId", modelId);
        ModelSummaryActivity activity = Robolectric.buildActivity(ModelSummaryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager news = activity.findViewById(R.id.vp_model_summary_news);
        news.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return news.getChildAt(tab);
    }

    @Test
    public void theNewsTabListsTheModelsArticlesNewestFirst() throws Exception {
        View page = newsPage("101");
        IRecyclerView list = page.findViewById(R.id.rv_feed_content);
        HomeFeedAdapter adapter = (HomeFeedAdapter) list.getIAdapter();
        // Model 101 has two articles; item 0 is the newer one.
        SearchCarServer.await(() -> adapter.getItemCount() == 2);
        assertEquals("家用SUV怎么选：三款热门车对比", adapter.getItem(0).getTitle());
        // With articles loaded, the error view stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.fl_error).getVisibility());
    }

    @Test
    public void theVideoTabListsTheModelsVideos() throws Exception {
        View page = page("101", 1);
        IRecyclerView list = page.findViewById(R.id.rv_feed_content);
        HomeFeedAdapter adapter = (HomeFeedAdapter) list.getIAdapter();
        // Only video 500 is tagged with model 101.
        SearchCarServer.await(() -> adapter.getItemCount() == 1);
        assertEquals("新车静态体验", adapter.getItem(0).getTitle());
    }

    @Test
    public void aModelWithoutArticlesShowsTheErrorView() throws Exception {
        View page = newsPage("102");
        // An empty result for model 102 shows the error view.
        SearchCarServer.await(() -> page.findViewById(R.id.fl_error).getVisibility() == View.VISIBLE);
    }
}
