/*
 * Drives the collected-models fragment inside a plain AppCompatActivity under Robolectric.
 * showCollected wipes the stored collection through CollectionModelManager and stores the given
 * names with ids from 201. It then builds a CollectionCarPresenter for the fragment, attaches the
 * fragment and idles the main looper. The first test taps a row and reads the started intent, then
 * removes both rows by long press and the dialog's positive button, checking the adapter, the
 * store and the blank view. The second test feeds raw touch events to the root view, so the long
 * press comes from the framework's own timing rather than from performLongClick.
 */
package com.sohu.auto.searchcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.sohu.auto.base.AppTestSupport;
import com.sohu.auto.searchcar.db.CollectionModelManager;
import com.sohu.auto.searchcar.entity.SearchByConditionCar;
import com.sohu.auto.searchcar.presenter.CollectionCarPresenter;
import com.sohu.auto.searchcar.ui.fragment.CollectionCarFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** 我的收藏 - 车型: lists the collected models, a tap opens one, a long press and 确定 removes one, empty shows the blank view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.sohu.auto.helper.TestAutoApp.class, qualifiers = "w411dp-h800dp")
public class CollectionCarFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        // before the app starts, so it talks to the local server
        SearchCarServer.get();
    }

    @Test
    public void listsAndRemovesCollectedModels() {
        // 雅阁 is stored with id 201 and 思域 with 202, so the 202 expected below means the
        // later-added model is the first row.
        CollectionCarFragment fragment = showCollected("雅阁", "思域");
        // A second manager over the same activity reads the store back, so the last checks cover
        // the database as well as the adapter.
        CollectionModelManager manager = new CollectionModelManager(fragment.getActivity());

        RecyclerView list = fragment.getView().findViewById(com.sohu.auto.searchcar.R.id.rv_collection_models);
        View blank = fragment.getView().findViewById(com.sohu.auto.searchcar.R.id.ll_collection_car_blank);
        // a row, as the screen shows it (the newest first), opens its model
        AppTestSupport.tap(list.getChildAt(0));
        Intent model = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("202", model.getStringExtra("modelId"));
        // Measuring and laying out inside a 1000x2000 box makes the RecyclerView bind its rows, so
        // getItemCount and later getChildAt reflect the current data.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, blank.getVisibility());

        // Each pass removes whichever row is first at that moment, so the layout at the start of
        // every pass is needed because the previous removal changed the rows.
        for (int i = 0; i < 2; i++) {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            list.getChildAt(0).findViewById(com.sohu.auto.searchcar.R.id.ll_car_model).performLongClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling runs whatever the positive click queued, before the next pass lays the list
            // out again.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After two removals the adapter and the store are both empty, and the blank view turns
        // from GONE to VISIBLE.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, manager.getCollectedModels().size());
        assertEquals(View.VISIBLE, blank.getVisibility());
    }

    @Test
    public void aLongPressAsksToRemoveWithoutOpeningTheModel() {
        CollectionCarFragment fragment = showCollected("雅阁");
        RecyclerView list = fragment.getView().findViewById(com.sohu.auto.searchcar.R.id.rv_collection_models);
        View row = list.getChildAt(0);
        // The touch below is aimed at window coordinates, so the row must really be on screen for
        // the root view to route it there.
        AppTestSupport.assertOnScreen(row);

        // a finger held on the row until the long press, then lifted
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The centre of the row in window coordinates; a row at (0,100) sized 400x80 gives x 200,
        // y 140.
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the clock past the long-press timeout, plus the tap timeout and 100 ms of
        // margin, lets the view's pending long-press check fire while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 100));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        now = SystemClock.uptimeMillis();
        // The lift comes after the dialog is up, so it checks that the finished gesture is not
        // also taken as a tap.
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // A null next intent means no screen was started, so the model page did not open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The collection page with only these Honda models collected, ids 201 on, in that order. */
    private static CollectionCarFragment showCollected(String... names) {
        // The theme is set before setup because the views are inflated during setup and AppCompat
        // widgets need an AppCompat theme.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        CollectionModelManager manager = new CollectionModelManager(activity);
        // Removing every stored model first keeps rows from earlier runs out of the counts.
        for (SearchByConditionCar old : manager.getCollectedModels()) {
            manager.deleteModelById(old.modelId);
        }
        for (int i = 0; i < names.length; i++) {
            SearchByConditionCar car = new SearchByConditionCar();
            // Ids follow argument order: the first name gets 201, the second 202, and so on.
            car.modelId = String.valueOf(201 + i);
            car.setBrandName("本田");
            car.setModelName(names[i]);
            manager.addModel(car);
        }
        CollectionCarFragment fragment = new CollectionCarFragment();
        new CollectionCarPresenter(fragment, manager);
        // commitNow attaches the fragment synchronously, so getView is non-null on return, and the
        // idle then runs work queued during attach.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }
}
