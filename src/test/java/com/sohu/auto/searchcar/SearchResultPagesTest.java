/*
 * Robolectric tests that type a keyword into SearchActivity, press the search key and check the
 * pages of its result pager against data from SearchCarServer. Before any test runs, one video
 * record is added to the server's news_feeds. The search helper returns the pager once the main
 * looper is idle, and two helpers find a pager child either by a view id or by its list's adapter
 * type. Each test waits with SearchCarServer.await for the asynchronous loads before it asserts on
 * bound rows, visibility, hot-word views or the next started intent.
 */
package com.sohu.auto.searchcar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.widget.irecyclerview.IRecyclerView;
import com.sohu.auto.searchcar.ui.activity.SearchActivity;
import com.sohu.auto.searchcar.ui.adapter.SearchResultVideoAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The search results' 综合 and 视频 pages for a keyword, from the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.sohu.auto.helper.TestAutoApp.class)
public class SearchResultPagesTest {

    @BeforeClass
    public static void server() throws Exception {
        // Gets the shared server first so the record below is added to the same instance the
        // activity queries.
        SearchCarServer.get();
        JsonObject video = new JsonObject();
        video.addProperty("item_id", 500);
        video.addProperty("item_id_str", "500");
        video.addProperty("item_type", "video");
        video.addProperty("cell_layout", 0);
        video.addProperty("title", "奥迪A4L长途试驾");
        video.addProperty("cover", "/img/video0.png");
        video.addProperty("published_at", 1765900000000L);
        // This is the record the video tests depend on: item_id 500 is the videoId the detail test
        // expects, and no video info properties are set on it.
        SearchCarServer.get().records().add("news_feeds", video);
    }

    private static ViewPager search(String keyword) {
        // setupActivity takes the activity through create, start and resume, so its views exist
        // before the key is typed.
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        EditText key = activity.findViewById(R.id.et_search_key);
        key.setText(keyword);
        // Simulates the keyboard's search action; the idle that follows runs the main-thread work
        // it posted, so the pager is populated when returned.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.search_viewpager);
    }

    /** The page of the pager whose view holds the given id. */
    private static View page(ViewPager pages, int id) {
        // Returns the first child that contains the id, or null when no child has it.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).findViewById(id) != null) {
                return pages.getChildAt(i);
            }
        }
        return null;
    }

    /** The 视频 page (the 车型 page has the same views). */
    private static View videoPage(ViewPager pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            IRecyclerView list = pages.getChildAt(i).findViewById(R.id.rv_search_result_list);
            // Matching on the adapter type, not an id, is what tells the 视频 page apart from pages
            // with the same views; the first such child wins.
            if (list != null && list.getIAdapter() instanceof SearchResultVideoAdapter) {
                return pages.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theOverviewShowsTheBrandWithItsModels() throws Exception {
        ViewPager pages = search("奥迪");
        IRecyclerView list = page(pages, R.id.recyclerview).findViewById(R.id.recyclerview);
        RecyclerView.Adapter adapter = list.getIAdapter();
        // For 奥迪 the overview holds exactly one row, the brand row, once loading finishes.
        SearchCarServer.await(() -> adapter.getItemCount() == 1);
        RecyclerView.ViewHolder brand = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(brand, 0);
        assertEquals("奥迪", ((TextView) brand.itemView.findViewById(R.id.tv_brand_name)).getText().toString());
        assertEquals("德系品牌/3款在售车型", ((TextView) brand.itemView.findViewById(R.id.tv_desc)).getText().toString());
        // the row scrolled away and back is bound again: still its three levels
        adapter.bindViewHolder(brand, 0);
        TabLayout levels = brand.itemView.findViewById(R.id.tabLayout);
        assertEquals(3, levels.getTabCount());
        assertEquals("中型车", levels.getTabAt(0).getText().toString());
    }

    @Test
    public void theVideoPageListsTheKeywordsVideosOrOffersHotWords() throws Exception {
        ViewPager pages = search("奥迪");
        // Index 2 is the 视频 page; the idle lets the pager create it and start its load.
        pages.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        View videos = videoPage(pages);
        IRecyclerView list = videos.findViewById(R.id.rv_search_result_list);
        // One item is the single video record added in the setup.
        SearchCarServer.await(() -> list.getIAdapter().getItemCount() == 1);
        assertEquals(View.GONE, videos.findViewById(R.id.ll_search_no_result).getVisibility());

        // A second search opens a new activity; for 帕萨特 the video page is expected to find nothing
        // and show three hot words instead.
        ViewPager other = search("帕萨特");
        other.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        View none = videoPage(other);
        ViewGroup hot = none.findViewById(R.id.fl_no_result_hot_search);
        SearchCarServer.await(() -> hot.getChildCount() == 3);
        assertEquals(View.VISIBLE, none.findViewById(R.id.ll_search_no_result).getVisibility());
    }

    @Test
    public void aVideoWithoutPlayDataOpensItsDetailPage() throws Exception {
        ViewPager pages = search("奥迪");
        // Passing false switches pages without a smooth scroll.
        pages.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        IRecyclerView list = videoPage(pages).findViewById(R.id.rv_search_result_list);
        SearchCarServer.await(() -> list.getIAdapter().getItemCount() == 1);
        // A second idle lays out the loaded rows so the list has children to search.
        shadowOf(Looper.getMainLooper()).idle();
        View title = null;
        // Stops at the first row that has a title view.
        for (int i = 0; title == null && i < list.getChildCount(); i++) {
            title = list.getChildAt(i).findViewById(R.id.tv_search_video_title);
        }
        // the server's video has no video info: a tap on its row's title opens the video's page
        AppTestSupport.tap(title);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The default of 0 makes the assertion fail if the started intent has no videoId extra.
        assertEquals(500L, detail.getLongExtra("videoId", 0));
    }
}
