/*
 * Decides when a ListView's adapter may be refreshed by watching scroll state and raw touch
 * movement, so data changes reach the list only after dragging or flinging stops. The object has
 * to be registered as both the list's OnScrollListener and its OnTouchListener. onScroll records
 * the visible window, while onScrollStateChanged and onTouch flip the shared mUpdateList and mMove
 * flags. When a scroll ends or a moving touch lifts, notifyDataSetChanged runs on whichever
 * adapter was set through setAdapter. Callers read isUpdateList to learn whether a refresh is
 * allowed right now.
 */
package com.sohu.auto.helper.base.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sohu.auto.debug.Print;

public class UpdateViewAdapter implements OnScrollListener, OnTouchListener {
    private Context mContext;
    private int mFirstVisibleItem;
    private int mVisibleItemCount;
    private int mTotalItemCount;
    /**
     * True while the list may be refreshed. Any touch down or drag clears it, and it comes back
     * only through notifyDataSetChanged with a non-null adapter or a touch that never moved.
     */
    private boolean mUpdateList = true;
    private boolean mMove = false;
    private int mTouchSlop = 0;
    private int mLastX = 0;
    private int mLastY = 0;
    private ListView mListView;
    private ListAdapter mListAdapter;
    private ExpandableListAdapter mExpandableListAdapter;

    public UpdateViewAdapter(Context context, ListView listView) {
        init(context, listView);
    }

    private void init(Context context, ListView listView) {
        this.mContext = context;
        this.mListView = listView;

        ViewConfiguration vc = ViewConfiguration.get(mContext);
        // The system slop is widened by 20 pixels. With a scaled slop of 16, a finger must travel
        // more than 36 pixels on either axis before it counts as a drag.
        mTouchSlop = vc.getScaledTouchSlop() + 20;
        Print.println("mTouchSlop : " + mTouchSlop);
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
        this.mListAdapter = adapter;
    }

    /**
     * Takes effect only when the list is an ExpandableListView. Otherwise the adapter is neither
     * set nor stored, so later notifications skip it.
     */
    public void setAdapter(ExpandableListAdapter adapter) {
        if (mListView instanceof ExpandableListView) {
            ((ExpandableListView) mListView).setAdapter(adapter);
            this.mExpandableListAdapter = adapter;
        }
    }

    public boolean isUpdateList() {
        return mUpdateList;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            mUpdateList = false;
            break;

        case OnScrollListener.SCROLL_STATE_IDLE:
            notifyDataSetChanged(mListAdapter);
            notifyDataSetChanged(mExpandableListAdapter);
            mMove = false;
            break;

        case OnScrollListener.SCROLL_STATE_FLING:
            // Updates are blocked only for a fling that starts away from both ends of the list.
            // With first=5, visible=10 and total=30, the sum 15 is below 30, so the fling counts
            // as movement. At first=0, or with the last row on screen, the flags are left as they
            // were.
            if (mFirstVisibleItem + mVisibleItemCount < mTotalItemCount && mFirstVisibleItem != 0) {
                mUpdateList = false;
                mMove = true;
            } else {
                Print.println("SCROLL_STATE_FLING");
            }

            break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mFirstVisibleItem = firstVisibleItem;
        mVisibleItemCount = visibleItemCount;
        mTotalItemCount = totalItemCount;
    }

    public void notifyDataSetChanged(ListAdapter listAdapter) {
        // A null adapter leaves the flag alone. The flag is set for any non-null adapter, but the
        // refresh call is made only for a BaseAdapter.
        if (listAdapter != null) {
            mUpdateList = true;
            if (listAdapter instanceof BaseAdapter) {
                ((BaseAdapter) listAdapter).notifyDataSetChanged();
            }
        }
    }

    public void notifyDataSetChanged(ExpandableListAdapter listAdapter) {
        if (listAdapter != null) {
            mUpdateList = true;
            if (listAdapter instanceof BaseExpandableListAdapter) {
                ((BaseExpandableListAdapter) listAdapter).notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastX = (int) event.getRawX();
            mLastY = (int) event.getRawY();
            mUpdateList = false;
            break;

        case MotionEvent.ACTION_MOVE:
            if (Math.abs(mLastX - event.getRawX()) > mTouchSlop || Math.abs(mLastY - event.getRawY()) > mTouchSlop) {
                mUpdateList = false;
                mMove = true;
            }
            break;

        case MotionEvent.ACTION_CANCEL:
            if (!mMove) {
                mUpdateList = true;
            }
            break;

        case MotionEvent.ACTION_UP:
            if (mMove) {
                notifyDataSetChanged(mListAdapter);
                notifyDataSetChanged(mExpandableListAdapter);
            } else {
                mUpdateList = true;
            }
            mMove = false;

            break;
        }
        // Returning false leaves the event to the list, so its own scrolling and clicks still
        // work.
        return false;
    }
}
