package com.sohu.auto.searchcar;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;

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
@Config(application = com.sohu.auto.helper.TestAutoApp.class)
public class CarScreensTest {

    @BeforeClass
    public static void server() throws Exception {
        SearchCarServer.get();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.setup().get();
    }

    @Test
    public void conditionSearchListsMatchingModels() throws Exception {
        ConditionSearchCarResultActivity activity = start(ConditionSearchCarResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConditionSearchCarResultActivity.class));
        RecyclerView list = activity.findViewById(com.sohu.auto.searchcar.R.id.car_list);
        SearchCarServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 10);
    }

    @Test
    public void newCarCalendarShowsMonthTabs() throws Exception {
        NewCarPublishActivity activity = start(NewCarPublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewCarPublishActivity.class));
        TabLayout tabs = activity.findViewById(com.sohu.auto.searchcar.R.id.tab_header);
        SearchCarServer.await(() -> tabs.getTabCount() == 7);
        ExpandableListView months = activity.findViewById(com.sohu.auto.searchcar.R.id.itv_listView);
        assertTrue(months.getExpandableListAdapter().getGroupCount() >= 7);
    }
}
