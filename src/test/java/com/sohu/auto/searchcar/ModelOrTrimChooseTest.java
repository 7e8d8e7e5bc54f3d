/*
 * Tests the model-or-trim chooser and the brand path into it, opening screens the way the app
 * does. open builds a router URI, lets the router start an activity, takes that intent from the
 * shadow application and creates ModelOrTrimChooseActivity from it. With carBrandId the screen
 * loads the brand's models from the local server into an IphoneTreeView, and a tap opens the model
 * summary. With type 1 or 2 it lists the trims passed in contentMap under sticky year headers and
 * returns the choice as checkedMap; type -1 shows the no-network view without a retry. One test
 * instead starts from SearchCarFragment2 in HostActivity and follows a brand tap to
 * BrandDetailActivity.
 */
package com.sohu.auto.searchcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.widget.SHAutoActionbar;
import com.sohu.auto.searchcar.ui.activity.BrandDetailActivity;
import com.sohu.auto.searchcar.ui.activity.ModelOrTrimChooseActivity;
import com.sohu.auto.searchcar.ui.fragment.SearchCarFragment2;
import com.sohu.auto.searchcar.ui.activity.ModelSummaryActivity;
import com.sohu.auto.base.widget.iphonetreeview.IphoneTreeView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/** 选择车型/车款 (/searchCar/modelOrTrimChoose): a brand's models from the server, or one trim of those given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.sohu.auto.helper.TestAutoApp.class)
public class ModelOrTrimChooseTest {

    @BeforeClass
    public static void server() throws Exception {
        SearchCarServer.get();
    }

    /**
     * buildByUri only asks the router to start the screen; idling lets that happen, and the
     * recorded intent is checked and then reused, so the activity gets exactly the extras the
     * router built.
     */
    private static ModelOrTrimChooseActivity open(RouterManager.UriBuilder route) {
        route.buildByUri();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ModelOrTrimChooseActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ModelOrTrimChooseActivity.class, intent).setup().get();
    }

    private static String title(ModelOrTrimChooseActivity activity) {
        // The title is read from the app's SHAutoActionbar toolbar rather than from the activity
        // title.
        return ((SHAutoActionbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void aBrandsModelsOpenTheirSummary() throws Exception {
        ModelOrTrimChooseActivity activity = open(RouterManager.getInstance()
                .createUri("/searchCar/modelOrTrimChoose").addParams("carBrandId", "1"));
        assertEquals("选择车型", title(activity));
        IphoneTreeView tree = activity.findViewById(R.id.lv_iphone_tree);
        // Models come from the server asynchronously, so the test waits until the tree's adapter
        // has at least one group.
        SearchCarServer.await(() -> tree.getExpandableListAdapter() != null
                && tree.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter adapter = tree.getExpandableListAdapter();
        // modelCount sums the children of every group, so the count does not depend on how the
        // models are grouped.
        assertEquals(3, modelCount(adapter));   // 奥迪's three models
        // A fresh child view for group 0, child 0 is the first model, and its text starts with the
        // model name.
        TextView first = (TextView) adapter.getChildView(0, 0, false, null, tree);
        assertTrue(first.getText().toString().startsWith("奥迪A4L"));

        // The group must be expanded, since a child of a collapsed group has no flat list position
        // to click.
        tree.expandGroup(0);
        int flat = tree.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(0, 0));
        // The click carries the child's flat position, which the list maps back to group 0, child
        // 0; the started intent then has modelId 101.
        tree.performItemClick(first, flat, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ModelSummaryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("modelId"));
    }

    @Test
    public void aBrandTappedInTheCarTabOpensItsModels() throws Exception {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SearchCarFragment2()).commitNow();
        // The wait runs until the brand list reaches the nine groups the local server's data
        // gives, so the group index used below is fixed.
        SearchCarServer.await(() -> {
            ExpandableListView brands = host.findViewById(R.id.itv_listView);
            return brands != null && brands.getExpandableListAdapter() != null
                    && brands.getExpandableListAdapter().getGroupCount() == 9;
        });
        // the first group after the head: A, 奥迪
        ExpandableListView brands = host.findViewById(R.id.itv_listView);
        // Expanding the group gives its first brand a flat position for the click.
        brands.expandGroup(5);
        brands.performItemClick(brands.getExpandableListAdapter().getChildView(5, 0, false, null, brands),
                brands.getFlatListPosition(ExpandableListView.getPackedPositionForChild(5, 0)), 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrandDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("carBrandId"));
        // The brand page is built from the intent the tab started, so it loads brand 1.
        BrandDetailActivity page = Robolectric.buildActivity(BrandDetailActivity.class, intent).setup().get();
        IphoneTreeView tree = page.findViewById(R.id.lv_iphone_tree);
        SearchCarServer.await(() -> tree.getExpandableListAdapter() != null
                && tree.getExpandableListAdapter().getGroupCount() > 0);
        // It shows the same three models the chooser test counted for brand 1.
        assertEquals(3, modelCount(tree.getExpandableListAdapter()));
    }

    /**
     * Returns 0 when the adapter has no groups.
     */
    private static int modelCount(ExpandableListAdapter adapter) {
        int models = 0;
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            models += adapter.getChildrenCount(g);
        }
        return models;
    }

    @Test
    public void aBrandWithoutModelsSaysSo() throws Exception {
        ModelOrTrimChooseActivity activity = open(RouterManager.getInstance()
                .createUri("/searchCar/modelOrTrimChoose").addParams("carBrandId", "999"));
        // Brand 999 has no models; the wait ends once some visible TextView in the screen reads
        // 暂无数据.
        SearchCarServer.await(() -> hasText(activity.findViewById(R.id.fl_model_or_trim_choose), "暂无数据"));
    }

    /**
     * Searches depth first and matches only on exact text; visibility is checked on each TextView
     * itself, not on its parents, and an invisible TextView never matches.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each year label maps to a JSON string holding an array of trim names: 2026款 to 舒适型 and 豪华型,
     * 2025款 to 进取型 and 运动型, four trims in all. checkedMap uses the same keys with arrays of
     * indexes.
     */
    private static final String CONTENT = "{\"2026款\":\"[\\\"舒适型\\\",\\\"豪华型\\\"]\",\"2025款\":\"[\\\"进取型\\\",\\\"运动型\\\"]\"}";

    @Test
    public void aChosenTrimGoesBackToTheCaller() {
        ModelOrTrimChooseActivity activity = open(RouterManager.getInstance()
                .createUri("/searchCar/modelOrTrimChoose").addParams("type", "1")
                .addParams("contentMap", CONTENT).addParams("checkedMap", "{\"2026款\":\"[0]\"}"));
        assertEquals("选择车款", title(activity));
        ExpandableStickyListHeadersListView list = activity.findViewById(R.id.lv_sticky_header);
        // The wrapped list holds 4 rows, one per trim, so the headers are not counted as rows.
        assertEquals(4, list.getWrappedList().getAdapter().getCount());
        // 2025款 运动型: the fourth row
        ListView rows = list.getWrappedList();
        // The rows run 2026款 first, then 2025款, so position 3 is the second trim of 2025款, and the
        // result is {"2025款":"[1]"}.
        rows.performItemClick(null, 3, 3);
        ShadowActivity shadow = shadowOf(activity);
        // A single choice returns result code 2 with the new checkedMap and closes the chooser.
        assertEquals(2, shadow.getResultCode());
        assertEquals("{\"2025款\":\"[1]\"}", shadow.getResultIntent().getStringExtra("checkedMap"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inMultipleModeACheckedTrimIsNotChosenAgain() {
        ModelOrTrimChooseActivity activity = open(RouterManager.getInstance()
                .createUri("/searchCar/modelOrTrimChoose").addParams("type", "2")
                .addParams("contentMap", CONTENT).addParams("checkedMap", "{\"2026款\":\"[1]\"}"));
        ListView rows = ((ExpandableStickyListHeadersListView) activity.findViewById(R.id.lv_sticky_header)).getWrappedList();
        // Row 1 is 2026款 豪华型, already checked, so the click leaves the screen open; row 0, 舒适型, is
        // then returned as index 0.
        rows.performItemClick(null, 1, 1);
        assertEquals(false, activity.isFinishing());
        rows.performItemClick(null, 0, 0);
        assertEquals("{\"2026款\":\"[0]\"}", shadowOf(activity).getResultIntent().getStringExtra("checkedMap"));
    }

    @Test
    public void noTrimsGivenSaysSoAndTheErrorModeOffersNoRetry() {
        ModelOrTrimChooseActivity empty = open(RouterManager.getInstance()
                .createUri("/searchCar/modelOrTrimChoose").addParams("type", "1").addParams("contentMap", "{}"));
        // contentMap is empty, so the message is already there with no wait, as nothing is loaded
        // from the server.
        assertTrue(hasText(empty.findViewById(R.id.fl_model_or_trim_choose), "暂无数据"));

        ModelOrTrimChooseActivity error = open(RouterManager.getInstance()
                .createUri("/searchCar/modelOrTrimChoose").addParams("type", "-1"));
        // With type -1 the no-network view is shown and its retry button is GONE.
        assertEquals(View.VISIBLE, error.findViewById(R.id.rl_common_not_network).getVisibility());
        assertEquals(View.GONE, error.findViewById(R.id.tv_common_not_network_retry).getVisibility());
    }
}
