/*
 * Checks the price range bar's touch handling on a bar laid out 1000 pixels wide. A drag of each
 * thumb reports through both listener methods, and the right thumb stops at the left one. It also
 * checks that setValue limits the upper value.
 */
package com.sohu.auto.searchcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.sohu.auto.searchcar.ui.widget.rangebar.RangeBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The price range bar: dragging a thumb reports the range while moving and when let go. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RangeBarTest {

    /**
     * Builds a touch event whose down time and event time are both now, with meta state 0. Each
     * call takes a fresh MotionEvent from the pool.
     */
    private static MotionEvent event(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    @Test
    public void draggingThumbsReportsTheRange() {
        RangeBar bar = new RangeBar(RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        parent.addView(bar);
        // The width is exactly 1000 pixels and the height at most 500, so the bar picks its own
        // height. The layout then uses that measured height.
        parent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        parent.layout(0, 0, 1000, bar.getMeasuredHeight());
        List<int[]> moving = new ArrayList<>();
        List<int[]> done = new ArrayList<>();
        bar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onChangedOverListener(int minValue, int maxValue) {
                done.add(new int[]{minValue, maxValue});
            }

            @Override
            public void onChangedListener(int minValue, int maxValue) {
                moving.add(new int[]{minValue, maxValue});
            }
        });
        float y = bar.getHeight() / 2f;
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // The point 10dp in from the left edge, in pixels, where the left thumb sits at value 0.
        // 1000 - left is the same spot measured from the right.
        float left = 10 * density;

        // the left thumb from 0 to the middle of the bar
        assertTrue(bar.onTouchEvent(event(MotionEvent.ACTION_DOWN, left, y)));
        bar.onTouchEvent(event(MotionEvent.ACTION_MOVE, 500, y));
        bar.onTouchEvent(event(MotionEvent.ACTION_UP, 500, y));
        // The up reports once through onChangedOverListener, while the moves report through
        // onChangedListener.
        assertEquals(1, done.size());
        assertTrue(!moving.isEmpty());
        int min = done.get(0)[0];
        assertTrue("middle of the bar is inside 10..50万: " + min, min > 10 && min < 50);
        assertEquals("right end means no upper limit", RangeBar.MAX_VALUE, done.get(0)[1]);

        // the right thumb cannot pass the left one
        bar.onTouchEvent(event(MotionEvent.ACTION_DOWN, 1000 - left, y));
        bar.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, y));
        bar.onTouchEvent(event(MotionEvent.ACTION_UP, 100, y));
        // The right thumb is dragged to x 100, left of the left thumb at 500. Its value comes out
        // equal to the left one, min.
        assertEquals(min, done.get(1)[1]);

        // 5000 lies above the bar's range and reads back as MAX_VALUE.
        bar.setValue(20, 5000);
        assertEquals(20, bar.getLeftValue());
        assertEquals(RangeBar.MAX_VALUE, bar.getRightValue());
    }
}
