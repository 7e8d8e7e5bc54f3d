/*
 * Starts car screens from plain intents against the stub server, which is started once before the
 * app. start() sets an AppCompat theme before the activity is created. The condition-search
 * results list holds 10 cars unfiltered, and the tests narrow it through the sort, price, brand
 * and custom price-range panels. firstCar reads the name of position 0 by binding a fresh view
 * holder. The new-car calendar test checks its month tabs and groups.
 */
package com.sohu.auto.searchcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.searchcar.ui.activity.ConditionSearchCarResultActivity;
import com.sohu.auto.searchcar.ui.activity.NewCarPublishActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Car screens started from their intents, filled from the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.sohu.auto.helper.TestAutoApp.class, qualifiers = "w411dp-h800dp")
public class CarScreensTest {

    @BeforeClass
    public static void server() throws Exception {
        SearchCarServer.get();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // The theme is set on the not-yet-created activity, because setup() runs onCreate.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.setup().get();
    }

    private static ConditionSearchCarResultActivity results() {
        // An intent with no extras gives the unfiltered result list of 10 cars.
        return start(ConditionSearchCarResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConditionSearchCarResultActivity.class));
    }

    private static String firstCar(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating and binding a holder for position 0 reads the first car without depending on
        // layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return ((TextView) holder.itemView.findViewById(com.sohu.auto.searchcar.R.id.tv_collection_result_name)).getText().toString();
    }

    @Test
    public void sortAndPricePanelsRefineTheList() throws Exception {
        ConditionSearchCarResultActivity activity = results();
        RecyclerView list = activity.findViewById(com.sohu.auto.searchcar.R.id.car_list);
        SearchCarServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);

        // 排序: lowest price first
        activity.findViewById(com.sohu.auto.searchcar.R.id.sort_ll).performClick();
        // Idling the main looper lets the panel open before its option is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(com.sohu.auto.searchcar.R.id.price_asc_tv).performClick();
        SearchCarServer.await(() -> list.getAdapter().getItemCount() == 10 && firstCar(list).contains("秦PLUS DM-i"));

        // 价格: 8-12万 (models whose price range meets it)
        activity.findViewById(com.sohu.auto.searchcar.R.id.price_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView prices = activity.findViewById(com.sohu.auto.searchcar.R.id.price_gv);
        // Grid position 2 is the 8-12万 option; two models' price ranges meet it.
        prices.performItemClick(null, 2, 2);
        SearchCarServer.await(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(firstCar(list).contains("秦PLUS DM-i"));

        // 5-8万: nothing; the empty view shows
        activity.findViewById(com.sohu.auto.searchcar.R.id.price_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((GridView) activity.findViewById(com.sohu.auto.searchcar.R.id.price_gv)).performItemClick(null, 1, 1);
        SearchCarServer.await(() -> activity.findViewById(com.sohu.auto.searchcar.R.id.no_data_ll).getVisibility() == View.VISIBLE);
    }

    @Test
    public void brandPanelNarrowsTheListToABrand() throws Exception {
        ConditionSearchCarResultActivity activity = results();
        RecyclerView list = activity.findViewById(com.sohu.auto.searchcar.R.id.car_list);
        SearchCarServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        AppTestSupport.tap(activity.findViewById(com.sohu.auto.searchcar.R.id.brand_ll));
        // The brand panel is the fragment placed in container_fl.
        View panel = activity.getSupportFragmentManager().findFragmentById(com.sohu.auto.searchcar.R.id.container_fl).getView();
        ExpandableListView brands = panel.findViewById(com.sohu.auto.searchcar.R.id.car_list);
        // A (奥迪), B (本田, 比亚迪), D (大众), F (丰田)
        SearchCarServer.await(() -> brands.getExpandableListAdapter() != null && brands.getExpandableListAdapter().getGroupCount() == 4);
        // a group row is its initial alone
        View group = brands.getExpandableListAdapter().getGroupView(1, true, null, brands);
        assertEquals("B", ((TextView) group).getText().toString());
        // 本田, then 确定, by taps on the panel
        AppTestSupport.idle(0);
        View honda = null;
        for (int i = 0; i < brands.getChildCount(); i++) {
            TextView name = brands.getChildAt(i).findViewById(com.sohu.auto.searchcar.R.id.txt_carband);
            if (name != null && "本田".equals(name.getText().toString())) {
                honda = brands.getChildAt(i);
            }
        }
        AppTestSupport.tap(honda);
        TextView confirm = panel.findViewById(com.sohu.auto.searchcar.R.id.confirm_tv);
        assertEquals("确定", confirm.getText().toString());
        AppTestSupport.tap(confirm);
        // Confirming the brand leaves the two Honda models.
        SearchCarServer.await(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(firstCar(list).contains("雅阁") || firstCar(list).contains("思域"));
        // the chosen brand is one chip (its name alone); tapping it drops the brand
        ViewGroup chips = activity.findViewById(com.sohu.auto.searchcar.R.id.searchcar_condition_ll);
        assertEquals(1, chips.getChildCount());
        assertEquals("本田", ((TextView) chips.getChildAt(0)).getText().toString());
        // Tapping the chip removes the brand filter, and the list returns to all 10 cars.
        chips.getChildAt(0).performClick();
        SearchCarServer.await(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void aDraggedPriceRangeNarrowsTheList() throws Exception {
        ConditionSearchCarResultActivity activity = results();
        RecyclerView list = activity.findViewById(com.sohu.auto.searchcar.R.id.car_list);
        SearchCarServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        AppTestSupport.tap(activity.findViewById(com.sohu.auto.searchcar.R.id.price_ll));
        TextView diy = activity.findViewById(com.sohu.auto.searchcar.R.id.diy_tv);
        AppTestSupport.tap(diy);

        // 自定义: a finger drags the left thumb from 0 to the bar's middle (about 30万 and more)
        Rect bar = AppTestSupport.onScreen(activity.findViewById(com.sohu.auto.searchcar.R.id.rangebar));
        float y = bar.exactCenterY();
        // The drag starts 10dp in from the bar's left edge, where the left thumb sits at 0.
        float left = bar.left + 10 * activity.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        // The touch events go through the decor view, so the range bar gets them the way it would
        // from a finger.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, left, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, bar.exactCenterX(), y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, bar.exactCenterX(), y, 0));
        // A left thumb in the middle with the right thumb at the end gives an open-ended "…万以上"
        // label.
        assertTrue(diy.getText().toString().endsWith("万以上"));

        // 查看结果: only the Audis reach that price
        AppTestSupport.tap(activity.findViewById(com.sohu.auto.searchcar.R.id.rl_result));
        // The result is non-empty and below 10, a subset of the full list.
        SearchCarServer.await(() -> list.getAdapter().getItemCount() > 0 && list.getAdapter().getItemCount() < 10);
        assertTrue(firstCar(list).contains("奥迪"));
    }

    @Test
    public void newCarCalendarShowsMonthTabs() throws Exception {
        NewCarPublishActivity activity = start(NewCarPublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewCarPublishActivity.class));
        TabLayout tabs = activity.findViewById(com.sohu.auto.searchcar.R.id.tab_header);
        // The calendar is ready once 7 month tabs are present; the list has at least as many
        // groups.
        SearchCarServer.await(() -> tabs.getTabCount() == 7);
        ExpandableListView months = activity.findViewById(com.sohu.auto.searchcar.R.id.itv_listView);
        assertTrue(months.getExpandableListAdapter().getGroupCount() >= 7);
    }
}
