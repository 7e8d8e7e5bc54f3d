/*
 * Drives the picture screens of models 101 and 102 against the local server: the picture list, the
 * large picture view and the colour/trim filter. Each test builds a route, lets the router start
 * the screen, and rebuilds that screen from the started intent, as open() does. Server answers are
 * awaited on the main looper through SearchCarServer.await. The filter test listens on the default
 * EventBus for the event the filter posts and keeps it in chosen.
 */
package com.sohu.auto.searchcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.searchcar.event.ChooseColorOrTrimEvent;
import com.sohu.auto.searchcar.ui.activity.ChooseColorTrimActivity;
import com.sohu.auto.searchcar.ui.activity.ModelPictureListActivity;
import com.sohu.auto.searchcar.ui.activity.PictureDetailActivity;
import com.sohu.auto.social.ShareDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** A model's pictures (records car_pics of model 101): the list by type, one picture large, the colour/trim filter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.sohu.auto.helper.TestAutoApp.class)
public class PictureScreensTest {

    /**
     * Last event received by onChosen. It is set only while choosingAColourNarrowsTheTrims has
     * this instance registered.
     */
    private ChooseColorOrTrimEvent chosen;

    @Subscribe
    public void onChosen(ChooseColorOrTrimEvent event) {
        chosen = event;
    }

    /**
     * Runs once before any screen is created, so the app's requests go to the local server. Later
     * calls to get() return the same instance.
     */
    @BeforeClass
    public static void server() throws Exception {
        SearchCarServer.get();
    }

    /**
     * Returns the screen the router starts for uri, set up through onCreate, onStart and onResume.
     * The router's start only shows up after the main looper idles. The assertion fails the test
     * if the route resolved to another class.
     */
    private static <T extends Activity> T open(Class<T> type, RouterManager.UriBuilder uri) {
        uri.buildByUri();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // The theme is set before setup(), which runs onCreate, so the layout inflates under an
        // AppCompat theme.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.setup().get();
    }

    @Test
    public void pictureListShowsTheExteriorByTrim() throws Exception {
        ModelPictureListActivity activity = open(ModelPictureListActivity.class, RouterManager.getInstance()
                .createUri("/searchCar/ModelPictureList").addParams("modelId", "101").addParams("modelName", "奥迪A4L"));
        // Checked before any wait, because the pager's five pages exist as soon as setup()
        // returns. The grid, by contrast, fills only once the server answers.
        assertEquals(5, ((ViewPager) activity.findViewById(R.id.vp_pic_content)).getAdapter().getCount());
        SearchCarServer.await(() -> {
            RecyclerView grid = activity.findViewById(R.id.rv_picture_grid);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0;
        });
    }

    @Test
    public void modelWithoutPicturesSaysSo() throws Exception {
        ModelPictureListActivity activity = open(ModelPictureListActivity.class, RouterManager.getInstance()
                .createUri("/searchCar/ModelPictureList").addParams("modelId", "102").addParams("modelName", "奥迪Q5L"));
        // Model 102 has no pictures in the records, so the wait ends when the no-picture panel
        // becomes visible.
        SearchCarServer.await(() -> {
            View none = activity.findViewById(R.id.ll_no_pic_type);
            return none != null && none.getVisibility() == View.VISIBLE;
        });
        assertEquals(activity.getString(R.string.car_pic_nodata),
                ((TextView) activity.findViewById(R.id.tv_no_data_trim_name)).getText().toString());
    }

    @Test
    public void pictureDetailShowsTheTrimsPicturesOfAllTypes() throws Exception {
        PictureDetailActivity activity = open(PictureDetailActivity.class, RouterManager.getInstance()
                .createUri("/searchCar/PictureDetail").addParams("modelId", "101").addParams("type", "1000")
                .addParams("trimId", "1003").addParams("groupIndex", "0").addParams("modelName", "奥迪A4L"));
        TextView trim = activity.findViewById(R.id.tv_trim_name);
        SearchCarServer.await(() -> "2026款 奥迪A4L 舒适型".equals(trim.getText().toString()));
        ViewPager pager = activity.findViewById(R.id.vp_pic_content);
        // trim 1003: 5 exterior, 2 interior, 1 space, 1 chassis, 1 other
        SearchCarServer.await(() -> pager.getAdapter().getCount() == 10);
        // The counter reads 1 of 5. groupIndex 0 opens on the first picture, and 5 is the first
        // count in the comment above.
        assertEquals("1  |  5", ((TextView) activity.findViewById(R.id.tv_car_pic_position)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void aFingerSharesTheShownPicture() throws Exception {
        // The qualifiers' screen size gives the grid real bounds, so the tapped cell is hit where
        // it shows.
        ModelPictureListActivity list = open(ModelPictureListActivity.class, RouterManager.getInstance()
                .createUri("/searchCar/ModelPictureList").addParams("modelId", "101").addParams("modelName", "奥迪A4L"));
        RecyclerView grid = list.findViewById(R.id.rv_picture_grid);
        SearchCarServer.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 1);
        AppTestSupport.idle(0);
        // trim 1003's first exterior picture, under the trim's name
        AppTestSupport.tap(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_car_pic_list_item));
        // The tap goes through the router, which only records the start. Its intent is turned into
        // a screen by hand, the same way open() does it.
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PictureDetailActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PictureDetailActivity> controller = Robolectric.buildActivity(PictureDetailActivity.class, intent);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        PictureDetailActivity detail = controller.setup().get();
        ViewPager pager = detail.findViewById(R.id.vp_pic_content);
        SearchCarServer.await(() -> pager.getAdapter().getCount() > 0);
        AppTestSupport.tap(detail.findViewById(R.id.iv_share_pic));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
        // The expected title and link are the ones the records give for the picture tapped on the
        // list.
        assertEquals("奥迪A4L 外观 1-车型实拍-示例应用", ((ShareDialog) share).getShareContent().title);
        assertEquals("http://pictures.example/model_101/m80001.shtml", ((ShareDialog) share).getShareContent().url);
    }

    @Test
    public void choosingAColourNarrowsTheTrims() throws Exception {
        // Registered for this test only. The finally block unregisters, so no later test's event
        // reaches this instance.
        EventBus.getDefault().register(this);
        try {
            ChooseColorTrimActivity activity = open(ChooseColorTrimActivity.class, RouterManager.getInstance()
                    .createUri("/searchCar/ChooseColorTrim").addParams("modelId", "101").addParams("type", "1000")
                    .addParams("trimId", "0").addParams("colorId", "0"));
            assertEquals("外观颜色", ((TextView) activity.findViewById(R.id.tv_title_color)).getText().toString());
            RecyclerView colors = activity.findViewById(R.id.rv_all_colors);
            // 全部颜色 and the three exterior colours
            SearchCarServer.await(() -> colors.getAdapter().getItemCount() == 4);
            // RecyclerView has no view holders until it is measured and laid out. Without these
            // two calls, findViewHolderForAdapterPosition below would return null.
            colors.measure(0, 0);
            colors.layout(0, 0, 1000, 2000);
            // 曜石黑 (id 2): only trim 1003 has it
            colors.findViewHolderForAdapterPosition(2).itemView.performClick();
            RecyclerView trims = activity.findViewById(R.id.rv_available_models);
            // 全部车款, 1003, then 1004 (no black pictures) under its divider row
            SearchCarServer.await(() -> trims.getAdapter().getItemCount() == 4);
            // Confirming posts a ChooseColorOrTrimEvent. EventBus delivers it to onChosen on this
            // thread before the assertions read chosen.
            activity.findViewById(R.id.tv_choose_color_trim_confirm).performClick();
            assertEquals(Integer.valueOf(2), chosen.colorId);
            // Only 1003 is in the result. 1004 is listed under the divider but has no pictures in
            // the chosen colour.
            assertEquals(Arrays.asList(1003), chosen.resultTrimIds);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
