/*
 * Drives the search screen in Robolectric against a local stub server that is set up once for the
 * class. Each test enters through open(), which routes to the search activity and builds it from
 * the intent the router started. The tests then type, tap or wait on views that the server's
 * answers fill in. SearchCarServer.await holds a test until a condition on those views is true,
 * because the answers do not arrive at once. The suggestions test writes its own brand and model
 * into the server's records before it opens the screen, so that the query it triggers can find
 * them.
 */
package com.sohu.auto.searchcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.searchcar.ui.activity.SearchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The search screen (/searchCar/newSearch): a keyword opens the results (综合, 车型, 视频) from the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.sohu.auto.helper.TestAutoApp.class)
public class SearchScreensTest {

    /**
     * Getting the singleton here makes the shared server exist before any test's screen sends a
     * request; later tests reach the same records through get().
     */
    @BeforeClass
    public static void server() throws Exception {
        SearchCarServer.get();
    }

    /**
     * Goes through the router instead of building SearchActivity directly, so each test also
     * proves that "/searchCar/newSearch" resolves to this activity. The main looper is idled first
     * so that any start the router queued has run before the started intent is read. That captured
     * intent is passed to buildActivity so whatever extras the route adds reach the activity.
     */
    private static SearchActivity open() {
        RouterManager.getInstance().startActivity("/searchCar/newSearch");
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, intent);
        // The theme must be set before setup(), because setup() runs onCreate and AppCompat views
        // need an AppCompat theme from the start.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.setup().get();
    }

    @Test
    public void keywordShowsTheModelsItNames() throws Exception {
        SearchActivity activity = open();
        EditText key = activity.findViewById(R.id.et_search_key);
        key.setText("奥迪");
        // IME_ACTION_SEARCH takes the same path as the keyboard's search key, and the idle that
        // follows lets the results screen attach before the pager is looked up.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = activity.findViewById(R.id.search_viewpager);
        // One page per result tab (综合, 车型, 视频); page 1 is the models tab, which is why
        // setCurrentItem(1) follows.
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // 车型: the three 奥迪 models
        SearchCarServer.await(() -> {
            // A ViewPager only holds the pages it has created, so requiring more than one child
            // waits until the neighbouring pages exist before findList searches them.
            RecyclerView types = pages.getChildCount() > 1 ? findList(pages) : null;
            return types != null && types.getAdapter().getItemCount() == 3;
        });
    }

    /**
     * All tabs share the list id rv_search_result_list, so this checks every attached page and
     * picks the list that is non-empty and backed by the car-type adapter. It returns null while
     * no page qualifies, which leaves the await waiting.
     */
    private static RecyclerView findList(ViewPager pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            RecyclerView list = pages.getChildAt(i).findViewById(R.id.rv_search_result_list);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                    && list.getAdapter() instanceof com.sohu.auto.searchcar.ui.adapter.SearchResultCarTypeAdapter) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void hotWordSearchesAndIsRemembered() throws Exception {
        SearchActivity activity = open();
        ViewGroup hot = activity.findViewById(R.id.fl_hot_search);
        // the hot models' names
        SearchCarServer.await(() -> hot.getChildCount() == 3);
        TextView first = hot.getChildAt(0).findViewById(R.id.tv_content);
        assertEquals("奥迪A4L", first.getText().toString());
        // Tapping the hot word copies it into the search box and runs the search; the pager's
        // three tabs show that the results opened.
        hot.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("奥迪A4L", ((EditText) activity.findViewById(R.id.et_search_key)).getText().toString());
        ViewPager pages = activity.findViewById(R.id.search_viewpager);
        assertEquals(3, pages.getAdapter().getCount());
        // back on the tags page, the word is in the history
        activity.getSupportFragmentManager().popBackStackImmediate();
        ViewGroup history = activity.findViewById(R.id.fl_history_search);
        SearchCarServer.await(() -> history.getChildCount() == 1);
    }

    @Test
    public void typedWordOffersModelsAndBrandsHoldingIt() throws Exception {
        // Brand 9 and model 901 are linked by rootBrandId, and both are written before open() so
        // the suggestion query that typing triggers can see them.
        JsonObject brand = new JsonObject();
        brand.addProperty("id", 9);
        brand.addProperty("name", "领克");
        SearchCarServer.get().records().add("car_brands", brand);
        JsonObject model = new JsonObject();
        model.addProperty("id", 901);
        model.addProperty("rootBrandId", 9);
        model.addProperty("nameZh", "领克03");
        SearchCarServer.get().records().add("car_models", model);
        SearchActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_search_key)).setText("领克");
        RecyclerView suggestions = activity.findViewById(R.id.rv_automate);
        // the model, the brand, then the typed word itself
        SearchCarServer.await(() -> suggestions.getAdapter().getItemCount() == 3);
        // The suggestion list is never laid out, so the test creates and binds holders itself,
        // using each position's own view type, to read what rows 0 (model) and 1 (brand) would
        // show.
        RecyclerView.ViewHolder first = suggestions.getAdapter().createViewHolder(suggestions, suggestions.getAdapter().getItemViewType(0));
        suggestions.getAdapter().bindViewHolder(first, 0);
        assertEquals("领克03", ((TextView) first.itemView.findViewById(R.id.tv_model_name)).getText().toString());
        RecyclerView.ViewHolder second = suggestions.getAdapter().createViewHolder(suggestions, suggestions.getAdapter().getItemViewType(1));
        suggestions.getAdapter().bindViewHolder(second, 1);
        assertEquals("领克", ((TextView) second.itemView.findViewById(R.id.tv_brand_name)).getText().toString());
    }

    @Test
    public void emptyKeywordIsRefused() {
        SearchActivity activity = open();
        EditText key = activity.findViewById(R.id.et_search_key);
        // Text made only of spaces counts as empty: the keyword toast appears and no result pager
        // is inflated, so its lookup returns null.
        key.setText("  ");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertNull(activity.findViewById(R.id.search_viewpager));
    }
}
