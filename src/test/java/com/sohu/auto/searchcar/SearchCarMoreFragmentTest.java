/*
 * Hosts SearchCarMoreFragment in a bare AppCompatActivity against the local server and follows one
 * condition from tap to hand-over. The match count and the group list are awaited first. A tap on
 * 德系 must change the count without touching the caller's map. The result button must then post a
 * ParamsMap on EventBus, which onParams catches.
 */
package com.sohu.auto.searchcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.searchcar.entity.CarConditionItem;
import com.sohu.auto.searchcar.entity.ParamsMap;
import com.sohu.auto.searchcar.ui.fragment.SearchCarMoreFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.TreeMap;

/**
 * 更多条件: groups come from the asset, a chosen item's count comes from the local server, and the
 * result button hands the chosen conditions on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.sohu.auto.helper.TestAutoApp.class, qualifiers = "w411dp-h800dp")
public class SearchCarMoreFragmentTest {

    /**
     * Last ParamsMap posted while this instance is registered. It is read after the result tap.
     */
    private ParamsMap mPosted;

    @Subscribe
    public void onParams(ParamsMap map) {
        mPosted = map;
    }

    @After
    public void tearDown() {
        // Runs after each test, pairing with the register call inside the test.
        EventBus.getDefault().unregister(this);
    }

    @BeforeClass
    public static void server() throws Exception {
        // before the app starts, so it talks to the local server
        SearchCarServer.get();
    }

    @Test
    public void choosingAConditionCountsAndHandsItOn() throws Exception {
        EventBus.getDefault().register(this);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        TreeMap<String, TreeMap<String, CarConditionItem>> conditions = new TreeMap<>();
        SearchCarMoreFragment fragment = new SearchCarMoreFragment(conditions);
        // commitNow adds the fragment at once, so getView() below is not null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TextView count = fragment.getView().findViewById(com.sohu.auto.searchcar.R.id.tv_condition_search_car_count);
        // 10 is the count with no condition chosen. 9 is the number of group rows the list is
        // awaited for.
        SearchCarServer.await(() -> "10".equals(count.getText().toString()));
        RecyclerView list = fragment.getView().findViewById(com.sohu.auto.searchcar.R.id.car_list);
        SearchCarServer.await(() -> list.getAdapter().getItemCount() == 9);

        // 国别: 德系 (nationType 2), by taps on the panel
        AppTestSupport.idle(0);
        ViewGroup labels = list.getChildAt(0).findViewById(com.sohu.auto.searchcar.R.id.ll_condition_group_items);
        // The first group's label at index 1 must read 德系 before it is tapped.
        assertEquals("德系", ((TextView) labels.getChildAt(1)).getText().toString());
        AppTestSupport.tap(labels.getChildAt(1));
        SearchCarServer.await(() -> "5".equals(count.getText().toString()));
        assertTrue("unconfirmed: the caller's conditions are untouched", conditions.isEmpty());

        AppTestSupport.tap(fragment.getView().findViewById(com.sohu.auto.searchcar.R.id.rl_result));
        // The posted map is keyed by condition name, then by label, and each entry holds its
        // value. type is checked as 2.
        assertEquals(2, mPosted.type);
        assertEquals("2", mPosted.getMap().get("nationType").get("德系").value);
    }
}
