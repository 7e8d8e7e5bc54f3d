/*
 * Drives a pull-to-refresh list view with synthetic touch drags and checks which refresh callback
 * fires and what refresh state the view ends in. setUp builds the view in a live activity, enables
 * both pull directions, records each callback as "down" or "up" in calls, and gives the view a
 * fixed 480 by 800 size. drag replays one gesture through dispatchTouchEvent. A test must call
 * onRefreshComplete before a later drag is expected to behave as if no refresh were running.
 */
package com.sohu.auto.helper.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.sohu.auto.helper.base.view.pullview.PullToRefreshBase;
import com.sohu.auto.helper.base.view.pullview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshTest {

	private PullToRefreshListView view;
	/**
	 * Filled in callback order, so toString gives a short trace such as [down]; JUnit builds a new
	 * instance per test, so each test starts with an empty list.
	 */
	private final List<String> calls = new ArrayList<>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new PullToRefreshListView(activity);
		// BOTH lets one view cover the pull-down and pull-up cases; the disabled test switches it
		// off later.
		view.setMode(PullToRefreshBase.Mode.BOTH);
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("down");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("up");
			}
		});
		// Measuring and laying out at 480 by 800 gives the view a real size before any touch
		// arrives, so the drags are judged against a laid-out view.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	/**
	 * Replays one gesture at x 100, with events 10 ms apart: down at fromY, a move a tenth of the
	 * way, a move to toY, then up there. For drag(100, 700) the moves land at 160 and 700; a
	 * positive difference pulls down, a negative one pulls up.
	 */
	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) / 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void pullingDownPastTheHeaderRefreshesUntilComplete() {
		drag(100, 700);
		assertEquals("[down]", calls.toString());
		assertTrue(view.isRefreshing());

		view.onRefreshComplete();
		assertFalse(view.isRefreshing());
		assertEquals(PullToRefreshBase.State.RESET, view.getState());
	}

	@Test
	public void pullingUpLoadsMoreAndAShortPullRefreshesNothing() {
		drag(700, 100);
		assertEquals("[up]", calls.toString());
		view.onRefreshComplete();

		// A 10 pixel pull is expected to start nothing, so calls keeps only the earlier up.
		drag(100, 110);
		assertEquals("[up]", calls.toString());
		assertFalse(view.isRefreshing());
	}

	@Test
	public void disabledModeAndManualRefreshCallNoListener() {
		// Starts a refresh from code; the empty calls check at the end shows it reached no
		// listener.
		view.setRefreshing();
		assertTrue(view.isRefreshing());
		view.onRefreshComplete();
		view.setMode(PullToRefreshBase.Mode.DISABLED);
		drag(100, 700);
		assertTrue(calls.isEmpty());
		assertFalse(view.isRefreshing());
	}

	@Test
	public void layoutsInflateTheirPullViewsAroundTheirLists() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View orders = android.view.LayoutInflater.from(activity).inflate(com.sohu.auto.helper.R.layout.activity_my_order_list, null);
		com.sohu.auto.helper.widget.pullview.PullToRefreshExpandableListView list =
				(com.sohu.auto.helper.widget.pullview.PullToRefreshExpandableListView) orders.findViewById(com.sohu.auto.helper.R.id.listView);
		assertTrue(list.getRefreshableView() instanceof android.widget.ExpandableListView);
		View article = android.view.LayoutInflater.from(activity).inflate(com.sohu.auto.helper.R.layout.activity_evaluation_article_details, null);
		com.sohu.auto.helper.base.view.pullview.PullToRefreshWebView web =
				(com.sohu.auto.helper.base.view.pullview.PullToRefreshWebView) article.findViewById(com.sohu.auto.helper.R.id.webView1);
		web.setPullLabel("下拉跳转到上一页", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		assertTrue(web.getRefreshableView() instanceof android.webkit.WebView);
	}
}
