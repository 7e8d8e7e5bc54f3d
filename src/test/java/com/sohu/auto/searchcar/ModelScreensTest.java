package com.sohu.auto.searchcar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.ui.activity.CommonPicDetailActivity;
import com.sohu.auto.searchcar.ui.activity.DetailCarPraiseActivity;
import com.sohu.auto.searchcar.ui.activity.ModelInfoActivity;
import com.sohu.auto.searchcar.ui.activity.ModelSummaryActivity;
import com.sohu.auto.searchcar.ui.fragment.ModelListByYearFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A model's pages: its summary from its route, its trims of a year, an owner's review. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.sohu.auto.helper.TestAutoApp.class)
public class ModelScreensTest {

    @BeforeClass
    public static void server() throws Exception {
        SearchCarServer.get();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.setup().get();
    }

    private static Intent routed() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void modelSummaryRouteShowsTheModel() throws Exception {
        RouterManager.getInstance().createUri("/searchCar/modelSummary").addParams("modelId", "101").buildByUri();
        Intent intent = routed();
        assertEquals(ModelSummaryActivity.class.getName(), intent.getComponent().getClassName());
        ModelSummaryActivity activity = start(ModelSummaryActivity.class, intent);
        TextView name = activity.findViewById(R.id.tv_car_model_name);
        SearchCarServer.await(() -> "奥迪奥迪A4L".equals(name.getText().toString()));
        // the guide prices of its two trims on sale
        assertEquals("30.58~40.98万", ((TextView) activity.findViewById(R.id.tv_car_model_guide_price)).getText().toString());
    }

    @Test
    public void yearPageListsThatYearsTrims() throws Exception {
        HostActivity activity = start(HostActivity.class, new Intent(RuntimeEnvironment.getApplication(), HostActivity.class));
        ModelListByYearFragment page = new ModelListByYearFragment();
        Bundle args = new Bundle();
        args.putInt("modelId", 101);
        args.putInt("year", 2025);
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ExpandableListView list = page.getView().findViewById(R.id.elv_model_list);
        SearchCarServer.await(() -> list.getExpandableListAdapter() != null);
        // 2025: one group of two trims (both off sale)
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("1001", page.getFirstTrimId());
    }

    @Test
    public void reviewShowsItsTextAndPictures() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailCarPraiseActivity.class);
        intent.putExtra("id", "7001");
        DetailCarPraiseActivity activity = start(DetailCarPraiseActivity.class, intent);
        SearchCarServer.await(() -> {
            TextView title = activity.findViewById(R.id.public_praise_item_title);
            return title != null && "2026款 奥迪A4L 舒适型".equals(title.getText().toString());
        });
        assertEquals("空间大，油耗低", ((TextView) activity.findViewById(R.id.txt_satisfy)).getText().toString());
        assertEquals("31.0万", ((TextView) activity.findViewById(R.id.nake_price)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // the photos' carousel sits in its container; a photo opens the photo viewer at it
        View carousel = activity.getSupportFragmentManager().findFragmentById(R.id.mg_pic).getView();
        ViewPager photos = carousel.findViewById(R.id.vp_image_loop);
        photos.getChildAt(0).performClick();
        Intent viewer = routed();
        assertEquals(CommonPicDetailActivity.class.getName(), viewer.getComponent().getClassName());
        CommonPicDetailActivity pictures = start(CommonPicDetailActivity.class, viewer);
        assertEquals(1, ((ViewPager) pictures.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void modelInfoListsTheReviewsAndOpensOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModelInfoActivity.class);
        intent.putExtra("modelId", 101);
        intent.putExtra("contentType", ModelInfoActivity.CONTENT_REVIEWS);
        ModelInfoActivity activity = start(ModelInfoActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.rvList);
        // the averages' head, then model 101's two reviews (a scroll before the first answer may ask for page 1 again)
        SearchCarServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder first = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(first, 1);
        first.itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailCarPraiseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7001", next.getStringExtra("id"));
    }

    @Test
    public void unknownReviewHidesTheData() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailCarPraiseActivity.class);
        intent.putExtra("id", "404404");
        DetailCarPraiseActivity activity = start(DetailCarPraiseActivity.class, intent);
        SearchCarServer.await(() -> {
            View data = activity.findViewById(R.id.view_data);
            return data != null && data.getVisibility() == View.GONE;
        });
    }
}
