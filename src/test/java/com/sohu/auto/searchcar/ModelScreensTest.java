/*
 * Drives the model screens under Robolectric on a 411 by 800 dp screen, against the local
 * SearchCarServer obtained before any test runs. Each test opens a screen in one of two ways:
 * through the router, catching the started intent with routed, or by building an activity or
 * hosting a fragment in HostActivity. It then waits on SearchCarServer.await until asynchronous
 * data reach the views, and checks texts, counts and the intents that taps start. start sets an
 * AppCompat theme before setup, standIn gives a route with no screen a bare target, and reach
 * scrolls a view into place before a tap. Tests that add records or sign in undo that in finally
 * blocks.
 */
package com.sohu.auto.searchcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sohu.auto.account.ui.activity.LoginActivity;
import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.config.DebugConfig;
import com.sohu.auto.base.net.session.Session;
import com.sohu.auto.base.mission.MissionRepository;
import com.sohu.auto.searchcar.db.CarsViewHistoryDBDao;
import com.sohu.auto.searchcar.db.CollectionModelManager;
import com.sohu.auto.searchcar.presenter.CarStylePresenter;
import com.sohu.auto.searchcar.presenter.ModelSummaryPresenter;
import com.sohu.auto.searchcar.repository.ModelSummaryRepository;
import com.sohu.auto.searchcar.ui.fragment.ModelSummaryFragment;
import com.sohu.auto.social.ShareDialog;
import com.sohu.auto.searchcar.repository.CarStyleRepository;
import com.sohu.auto.searchcar.ui.fragment.CarStyleFragment;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.ui.activity.CommonPicDetailActivity;
import com.sohu.auto.searchcar.ui.activity.DetailCarPraiseActivity;
import com.sohu.auto.searchcar.ui.activity.CarStyleActivity;
import com.sohu.auto.searchcar.ui.activity.ModelInfoActivity;
import com.sohu.auto.searchcar.ui.activity.ModelListByYearActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A model's pages: its summary from its route, its trims of a year, an owner's review. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.sohu.auto.helper.TestAutoApp.class, qualifiers = "w411dp-h800dp")
public class ModelScreensTest {

    /**
     * Obtains the shared server once for the class, before any screen asks it for data.
     */
    @BeforeClass
    public static void server() throws Exception {
        SearchCarServer.get();
    }

    /**
     * Builds the activity from the intent and sets the AppCompat NoActionBar theme before setup()
     * runs onCreate, because the theme must be in place when the layout is inflated. Returns the
     * activity after setup has taken it through create and resume.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.setup().get();
    }

    /**
     * Runs the main looper's pending tasks so that a start posted by the router or a click has
     * happened. Then pops the next activity intent the application recorded; that is null if none
     * was started, and each call consumes one intent.
     */
    private static Intent routed() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Routes a path whose screen the tree lacks (README) to a bare screen, so a test sees that a tap
     * asks for it, and with what.
     */
    private static void standIn(String path) {
        // Maps the path to HostActivity as an ACTIVITY route. The group is the path's first
        // segment, from index 1 up to the second slash: "/searchCar/inquiryPrice" gives
        // "searchCar". A path without a second '/' makes indexOf return -1, and substring then
        // throws.
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put(path, RouteMeta.build(RouteType.ACTIVITY,
                HostActivity.class, path, path.substring(1, path.indexOf('/', 1)), null, -1, Integer.MIN_VALUE)));
    }

    /** Scrolls the view's page until the view is on the screen, as a finger's swipe would. */
    private static void reach(View view) {
        // Asks the parents to bring a rectangle covering the whole view on screen at once (true),
        // then idles so the scroll and layout settle before the caller taps.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        AppTestSupport.idle(0);
    }

    @Test
    public void modelSummaryRouteShowsTheModel() throws Exception {
        // The router starts the activity itself; routed() captures that intent so the test can
        // check its target and then build the page from the same intent with its modelId extra.
        RouterManager.getInstance().createUri("/searchCar/modelSummary").addParams("modelId", "101").buildByUri();
        Intent intent = routed();
        assertEquals(ModelSummaryActivity.class.getName(), intent.getComponent().getClassName());
        ModelSummaryActivity activity = start(ModelSummaryActivity.class, intent);
        TextView name = activity.findViewById(R.id.tv_car_model_name);
        // The title joins brand and model ("奥迪" + "奥迪A4L"). Once it shows, the model's data have
        // arrived, and the other header fields can be read.
        SearchCarServer.await(() -> "奥迪奥迪A4L".equals(name.getText().toString()));
        // the guide prices of its two trims on sale
        assertEquals("30.58~40.98万", ((TextView) activity.findViewById(R.id.tv_car_model_guide_price)).getText().toString());
        // its maker, origin (its brand's nation), kind and level, its engines on sale and its first 5 outside pictures
        assertEquals("一汽-大众奥迪 / 德系 / 合资 / 中型车", ((TextView) activity.findViewById(R.id.tv_car_mode)).getText().toString());
        // The displacement label keeps a trailing space after the value.
        assertEquals("排量：2.0T ", ((TextView) activity.findViewById(R.id.tv_car_displacement)).getText().toString());
        assertEquals(5, ((ViewPager) activity.findViewById(R.id.vp_model_summary_picture)).getAdapter().getCount());

        // share: the dialog carries the model and its price range; 复制链接 puts the page's link on the clipboard
        activity.findViewById(R.id.iv_share).performClick();
        // This must be the ShareDialog that the click opened, or the cast fails.
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // The share title puts a hyphen between the two prices, where the header uses a tilde.
        assertEquals("搜狐违章查询分享：奥迪奥迪A4L  30.58-40.98万", share.getShareContent().title);
        share.findViewById(R.id.tv_share_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is DebugConfig.SHARE_MODELS_URL formatted with the model id. Copying
        // also dismisses the dialog, as the next assert checks.
        assertEquals(String.format(DebugConfig.SHARE_MODELS_URL, "101"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(share.isShowing());
    }

    /** The model's page from its route, once its head has come. */
    private static ModelSummaryActivity openModel(String modelId, String name) throws Exception {
        // Returns only after the title equals name, so callers can read or tap header views at
        // once; name is brand plus model name, as the title shows it.
        RouterManager.getInstance().createUri("/searchCar/modelSummary").addParams("modelId", modelId).buildByUri();
        ModelSummaryActivity activity = start(ModelSummaryActivity.class, routed());
        TextView title = activity.findViewById(R.id.tv_car_model_name);
        SearchCarServer.await(() -> name.equals(title.getText().toString()));
        return activity;
    }

    @Test
    public void vrEntryOfAModelWithoutPicturesOpensItsVr() throws Exception {
        // Clones model 202 as model 203 with a vrId of 77 and adds it to car_models. deepCopy
        // leaves 202's record untouched, and the finally block removes the clone so later tests
        // see the original data.
        com.google.gson.JsonObject model = SearchCarServer.get().records().find("car_models", "id", "202").deepCopy();
        model.addProperty("id", 203);
        model.addProperty("nameZh", "思域VR");
        model.addProperty("vrId", 77);
        SearchCarServer.get().records().add("car_models", model);
        try {
            // no outside pictures: the head shows no picture pager, yet its VR entry opens the model's VR
            ModelSummaryActivity activity = openModel("203", "本田思域VR");
            View vr = activity.findViewById(R.id.tv_model_summary_browse_vr);
            assertEquals(View.VISIBLE, vr.getVisibility());
            AppTestSupport.tap(vr);
            // The intent carries the record's vrId; 0 is only the fallback if the extra is
            // missing.
            assertEquals(77, routed().getIntExtra("vrId", 0));
        } finally {
            SearchCarServer.get().records().remove("car_models", model);
        }
    }

    @Test
    public void favouriteAsksToSignInThenKeepsTheModel() throws Exception {
        // Starts signed out so the first tap takes the sign-in path. The finally below logs out
        // again, so the session does not carry into other tests.
        Session.getInstance().logout();
        // a model with pictures: its header's picture pager lies under the bar
        ModelSummaryActivity activity = openModel("101", "奥迪奥迪A4L");
        assertEquals(5, ((ViewPager) activity.findViewById(R.id.vp_model_summary_picture)).getAdapter().getCount());
        View favourite = activity.findViewById(R.id.iv_favourite);
        // Reads the local favourites store directly to see what the page saved.
        CollectionModelManager collection = new CollectionModelManager(activity);

        // signed out: the sign-in screen opens and nothing is kept
        AppTestSupport.tap(favourite);
        assertEquals(LoginActivity.class.getName(), routed().getComponent().getClassName());
        assertNull(collection.getModelById("101"));

        SearchCarServer.signIn();
        try {
            AppTestSupport.tap(favourite);
            // the page hears back (and shows it) before a second tap cancels
            SearchCarServer.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
            // The store keeps the model name without the brand, unlike the page title.
            assertEquals("奥迪A4L", collection.getModelById("101").getModelName());
            AppTestSupport.tap(favourite);
            // The second tap's removal is awaited rather than asserted, since it lands after the
            // page hears back.
            SearchCarServer.await(() -> collection.getModelById("101") == null);
        } finally {
            Session.getInstance().logout();
        }
    }

    @Test
    public void favouriteOnATrimsPageKeepsTheModelsName() throws Exception {
        // Opens trim 1003 of model 101 directly, without the router.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarStyleActivity.class)
                .putExtra("carStyleId", "1003").putExtra("modelId", "101");
        CarStyleActivity page = start(CarStyleActivity.class, intent);
        TextView trimName = page.findViewById(R.id.tv_car_name);
        SearchCarServer.await(() -> "2026款 奥迪A4L 舒适型".equals(trimName.getText().toString()));
        TextView favourite = page.findViewById(R.id.tv_footer_bar_favor_text);
        AppTestSupport.tap(page.findViewById(R.id.ll_footer_bar_favor));
        // The footer label turning to 取消收藏 shows the save has finished, so the store can be read.
        SearchCarServer.await(() -> "取消收藏".equals(favourite.getText().toString()));
        // the collection lists the model under its own name, not the trim's
        assertEquals("奥迪A4L", new CollectionModelManager(page).getModelById("101").getModelName());
    }

    @Test
    public void trimPageShowsPriceAndConfiguration() throws Exception {
        // Hosts the trim fragment in a bare HostActivity and wires its presenter by hand, with
        // trim 1003 and model 101. The presenter is not kept in a local; the test relies on its
        // constructor binding it to the fragment.
        HostActivity activity = start(HostActivity.class, new Intent(RuntimeEnvironment.getApplication(), HostActivity.class));
        CarStyleFragment page = new CarStyleFragment();
        Bundle args = new Bundle();
        args.putString("modelId", "101");
        page.setArguments(args);
        new CarStylePresenter(page, new CarStyleRepository(activity), new MissionRepository(activity), "1003", "101");
        // commitNow runs the transaction at once, so getView() is not null on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TextView name = page.getView().findViewById(R.id.tv_car_name);
        SearchCarServer.await(() -> "2026款 奥迪A4L 舒适型".equals(name.getText().toString()));
        assertEquals("29.05万", ((TextView) page.getView().findViewById(R.id.tv_price)).getText().toString());
        assertEquals("4858", ((TextView) page.getView().findViewById(R.id.tv_car_length)).getText().toString());
        // the banner: engine, chassis, brakes
        ViewPager banner = page.getView().findViewById(R.id.view_pager);
        // Three banner pages; child 0 is the engine page, whose first value is the displacement
        // 2.0T.
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals("2.0T", ((TextView) banner.getChildAt(0).findViewById(R.id.tv_car_style_banner_value1)).getText().toString());
    }

    @Test
    public void modelPageOpensTrimsByYearAndATrimsPage() throws Exception {
        // Follows summary, then trims by year, then a trim's page, then the dealer inquiry,
        // checking each hop through the intent routed() captures.
        ModelSummaryActivity summary = openModel("101", "奥迪奥迪A4L");
        AppTestSupport.tap(summary.findViewById(R.id.ll_car_model_list));
        Intent byYear = routed();
        assertEquals(ModelListByYearActivity.class.getName(), byYear.getComponent().getClassName());
        ModelListByYearActivity years = start(ModelListByYearActivity.class, byYear);
        // a tab a year, newest first; the first shows 2026's two trims
        TabLayout tabs = years.findViewById(R.id.tl_model_list_years);
        // The list may not exist yet when the tabs do, so both are awaited.
        SearchCarServer.await(() -> tabs.getTabCount() == 2 && years.findViewById(R.id.elv_model_list) != null);
        assertEquals("2026款", tabs.getTabAt(0).getText().toString());
        ExpandableListView list = years.findViewById(R.id.elv_model_list);
        SearchCarServer.await(() -> list.getExpandableListAdapter() != null);
        // Group 0 is the newest year, 2026.
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        // they show: the year's two trims, each a row on screen
        AppTestSupport.idle(0);
        java.util.List<View> trims = new java.util.ArrayList<>();
        // Counts only children that hold a trim name and are visible with a height, which skips
        // group headers and rows not laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.tv_model_name);
            if (row != null && row.isShown() && row.getHeight() > 0) {
                trims.add(list.getChildAt(i));
            }
        }
        assertEquals(2, trims.size());

        // a trim opens its page: price, loan, the city's dealers (in 万), and 加入对比, all on screen
        AppTestSupport.tap(trims.get(0));
        Intent trim = routed();
        assertEquals(CarStyleActivity.class.getName(), trim.getComponent().getClassName());
        CarStyleActivity page = start(CarStyleActivity.class, trim);
        TextView trimName = page.findViewById(R.id.tv_car_name);
        SearchCarServer.await(() -> "2026款 奥迪A4L 舒适型".equals(trimName.getText().toString()));
        RecyclerView dealers = page.findViewById(R.id.rv_dealer);
        // Model 101 has one dealer in the city.
        SearchCarServer.await(() -> dealers.getChildCount() == 1);
        AppTestSupport.idle(0);
        TextView price = page.findViewById(R.id.tv_price);
        TextView perMonth = page.findViewById(R.id.tv_per_month);
        TextView dealerPrice = dealers.getChildAt(0).findViewById(R.id.tv_price);
        assertEquals("29.05万", price.getText().toString());
        // Only the 36-instalment term at the end is checked, not the amount.
        assertTrue(perMonth.getText().toString().endsWith("(36期)"));
        assertEquals("30.00 万", dealerPrice.getText().toString());
        // Each view must be shown, have a height, and end at or above 800, the height set in
        // @Config. A view at y 760 with height 50 ends at 810 and fails.
        for (View shown : new View[]{price, perMonth, dealerPrice}) {
            int[] at = new int[2];
            shown.getLocationInWindow(at);
            assertTrue(shown.isShown() && shown.getHeight() > 0 && at[1] + shown.getHeight() <= 800);
        }
        TextView compare = page.findViewById(R.id.tv_compare);
        AppTestSupport.tap(compare);
        // The label turns to 取消对比 once the trim is in the comparison.
        SearchCarServer.await(() -> "取消对比".equals(compare.getText().toString()));

        // the dealer's 询价 asks the price of this trim
        standIn("/searchCar/inquiryPrice");
        View ask = dealers.getChildAt(0).findViewById(R.id.tv_item_model_agency_enquire_price);
        // The dealer's button can sit below the fold, so it is scrolled on screen before the tap.
        reach(ask);
        AppTestSupport.tap(ask);
        Intent inquiry = routed();
        assertEquals(HostActivity.class.getName(), inquiry.getComponent().getClassName());
        assertEquals("1003", inquiry.getStringExtra("trim_id"));
    }

    @Test
    public void olderModelPageListsTrimsOnSaleByYear() throws Exception {
        // Hosts the summary fragment with a hand-built presenter for model 101, as the trim test
        // does.
        HostActivity activity = start(HostActivity.class, new Intent(RuntimeEnvironment.getApplication(), HostActivity.class));
        ModelSummaryFragment page = ModelSummaryFragment.newInstance();
        new ModelSummaryPresenter(page, new ModelSummaryRepository(activity), new MissionRepository(activity), "101");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView trims = page.getView().findViewById(R.id.rv_model_summary_fragment_trims);
        // 2026款 and its two trims on sale
        SearchCarServer.await(() -> trims.getAdapter().getItemCount() == 3);
        // Binds rows by hand rather than reading laid-out children. Each holder is created with
        // its own position's view type, because row 0 is a header whose itemView is the TextView
        // itself, while row 1 is a trim row read through a child view.
        RecyclerView.ViewHolder group = trims.getAdapter().createViewHolder(trims, trims.getAdapter().getItemViewType(0));
        trims.getAdapter().bindViewHolder(group, 0);
        assertEquals("2026款", ((TextView) group.itemView).getText().toString());
        RecyclerView.ViewHolder trim = trims.getAdapter().createViewHolder(trims, trims.getAdapter().getItemViewType(1));
        trims.getAdapter().bindViewHolder(trim, 1);
        assertEquals("2026款 奥迪A4L 舒适型",
                ((TextView) trim.itemView.findViewById(R.id.tv_item_model_summary_trim_year_name)).getText().toString());

        // the city's dealer: its 询价 asks the price of the model's first trim on sale (the inquiry screen is not in the tree)
        RecyclerView dealers = page.getView().findViewById(R.id.rv_model_summary_fragment_agency);
        SearchCarServer.await(() -> dealers.getChildCount() == 1);
        standIn("/searchCar/inquiryPrice");
        View ask = dealers.getChildAt(0).findViewById(R.id.tv_item_model_agency_enquire_price);
        reach(ask);
        AppTestSupport.tap(ask);
        // Trim 1003 is the model's first trim on sale.
        assertEquals("1003", routed().getStringExtra("trim_id"));
        // its phone opens the dialer on the dealer's number
        AppTestSupport.tap(dealers.getChildAt(0).findViewById(R.id.tv_item_model_agency_call));
        // The call intent's data is a tel: URI with the dealer's number.
        assertEquals("tel:010-88880001", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void historyListsTheModelsSeenAndOpensOne() throws Exception {
        // The first visit writes model 101 to the view-history table; awaiting that row makes sure
        // the second page's history includes it.
        openModel("101", "奥迪奥迪A4L");
        CarsViewHistoryDBDao history = new CarsViewHistoryDBDao(RuntimeEnvironment.getApplication());
        SearchCarServer.await(() -> history.GetViewHistoryByModelId("101") != null);
        ModelSummaryActivity next = openModel("202", "本田思域");
        // the popup rises from the foot with the models seen before, picture and name (maker and model)
        AppTestSupport.tap(next.findViewById(R.id.ll_browse_history));
        // Gives the popup's rise time to finish before its rows are checked.
        AppTestSupport.idle(400);
        RecyclerView seen = next.findViewById(R.id.rv_car_history);
        // A history row's name joins maker and model.
        AppTestSupport.assertOnScreen(seenRow(seen, "一汽-大众奥迪奥迪A4L").findViewById(R.id.iv_car_logo));
        // its close button lets it drop
        AppTestSupport.tap(next.findViewById(R.id.iv_close_history));
        AppTestSupport.idle(400);
        // After close, the history list is no longer shown.
        assertFalse(seen.isShown());
        // a model seen opens its page
        AppTestSupport.tap(next.findViewById(R.id.ll_browse_history));
        AppTestSupport.idle(400);
        AppTestSupport.tap(seenRow(seen, "一汽-大众奥迪奥迪A4L"));
        // The tapped row starts model 101's page, with the id as a string extra.
        assertEquals("101", routed().getStringExtra("modelId"));
    }

    /**
     * Looks only at rows currently laid out, matching tv_car_name exactly. Throws AssertionError
     * naming the model if none matches, so a missing model fails the test.
     */
    private static View seenRow(RecyclerView seen, String name) {
        for (int i = 0; i < seen.getChildCount(); i++) {
            TextView label = seen.getChildAt(i).findViewById(R.id.tv_car_name);
            if (label != null && name.equals(label.getText().toString())) {
                return seen.getChildAt(i);
            }
        }
        throw new AssertionError("no " + name);
    }

    @Test
    public void yearPageListsThatYearsTrims() throws Exception {
        // Builds the year fragment with int modelId and year arguments, not the string modelId
        // used by other screens.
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
        // The first trim of the loaded year is 1001.
        assertEquals("1001", page.getFirstTrimId());
    }

    @Test
    public void reviewShowsItsTextAndPictures() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailCarPraiseActivity.class);
        intent.putExtra("id", "7001");
        DetailCarPraiseActivity activity = start(DetailCarPraiseActivity.class, intent);
        // The title view is null-checked inside the wait because it may not exist until the
        // review's data arrive.
        SearchCarServer.await(() -> {
            TextView title = activity.findViewById(R.id.public_praise_item_title);
            return title != null && "2026款 奥迪A4L 舒适型".equals(title.getText().toString());
        });
        assertEquals("空间大，油耗低", ((TextView) activity.findViewById(R.id.txt_satisfy)).getText().toString());
        // The bare price shows one decimal and 万.
        assertEquals("31.0万", ((TextView) activity.findViewById(R.id.nake_price)).getText().toString());
        // Idles so the carousel's pages exist before its first child is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // the photos' carousel sits in its container; a photo opens the photo viewer at it
        ViewPager photos = activity.findViewById(R.id.mg_pic).findViewById(R.id.vp_image_loop);
        photos.getChildAt(0).performClick();
        Intent viewer = routed();
        assertEquals(CommonPicDetailActivity.class.getName(), viewer.getComponent().getClassName());
        CommonPicDetailActivity pictures = start(CommonPicDetailActivity.class, viewer);
        // The viewer opens with the review's single photo.
        assertEquals(1, ((ViewPager) pictures.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void modelInfoListsTheReviewsAndOpensOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModelInfoActivity.class);
        // modelId is an int extra here; contentType picks the reviews list.
        intent.putExtra("modelId", 101);
        intent.putExtra("contentType", ModelInfoActivity.CONTENT_REVIEWS);
        ModelInfoActivity activity = start(ModelInfoActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.rvList);
        // the averages' head, then model 101's two reviews (a scroll before the first answer may ask for page 1 again)
        SearchCarServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        AppTestSupport.idle(0);
        // the first review's row, under the averages, opens the review
        View first = list.getChildAt(1);
        assertEquals("2026款 奥迪A4L 舒适型", ((TextView) first.findViewById(R.id.public_praise_item_title)).getText().toString());
        AppTestSupport.tap(first);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailCarPraiseActivity.class.getName(), next.getComponent().getClassName());
        // The review id passes as a string extra.
        assertEquals("7001", next.getStringExtra("id"));
    }

    @Test
    public void unknownReviewHidesTheData() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailCarPraiseActivity.class);
        intent.putExtra("id", "404404");
        DetailCarPraiseActivity activity = start(DetailCarPraiseActivity.class, intent);
        // Review 404404 gets no data, so the page sets its data container to GONE. The null check
        // covers the time before that view exists.
        SearchCarServer.await(() -> {
            View data = activity.findViewById(R.id.view_data);
            return data != null && data.getVisibility() == View.GONE;
        });
    }
}
