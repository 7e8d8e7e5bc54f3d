/*
 * Base RecyclerView adapter that attaches item click and long-click callbacks to each bound row
 * and can pass a RecyclerView's scroll events on to a simpler listener. Subclasses must create
 * holders that extend BaseViewHolder and must call super.onBindViewHolder, because the cast there
 * throws for any other holder type. The listener fields are read when a tap happens, so they may
 * be set after rows are bound. HEADER, CONTENT and FOOTER are view-type constants for subclasses.
 */
package com.sohu.auto.helpernew.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public abstract class BaseAdapter extends RecyclerView.Adapter {

    protected class BaseViewHolder extends RecyclerView.ViewHolder {

        /**
         * This field holds the same view as the inherited ViewHolder.itemView and hides it.
         */
        public View itemView;

        public BaseViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    protected static final int HEADER = 0;
    protected static final int CONTENT = 1;
    protected static final int FOOTER = 2;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((BaseViewHolder) holder).itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });
        ((BaseViewHolder) holder).itemView.setOnLongClickListener(v -> {
            if (mOnItemLongClickListener != null) {
                mOnItemLongClickListener.onItemLongClick(v, position);
            }
            // Returning false leaves the long press unconsumed, so the view's own event handling
            // goes on after the callback.
            return false;
        });
    }


    OnItemClickListener mOnItemClickListener;
    OnItemLongClickListener mOnItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View v, int position);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    /**
     * 判断手指滑动状态 @see {@link RecyclerView#SCROLL_STATE_DRAGGING } || {@link RecyclerView#SCROLL_STATE_IDLE} || {@link RecyclerView#SCROLL_STATE_SETTLING}
     *
     * @param recyclerView
     * @param listener
     */
    public void setOnScrollListener(RecyclerView recyclerView, OnScrollListener listener) {
        // A null RecyclerView or null listener is ignored without error.
        if (recyclerView == null || listener == null) return;
        this.initOnScroll(recyclerView, listener);
    }

    private void initOnScroll(RecyclerView recyclerView, OnScrollListener listener) {
        // Each call adds one more scroll listener, so calling this twice passes each event on
        // twice.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                listener.onScrollState(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // A StaggeredGridLayoutManager produces no onScroll callbacks. Any other layout
                // manager is cast to LinearLayoutManager, and that cast throws if it is not one.
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                } else {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    // Despite its name, this value is the number of attached child views, not a
                    // position. For example, with item 10 the first fully visible, 6 children and
                    // 50 items, the call is onScroll(10, 6, 50). firstItem is -1 when no item is
                    // fully visible.
                    int lastCompletelyVisibleItem = linearLayoutManager.getChildCount();
                    listener.onScroll(firstItem, lastCompletelyVisibleItem, getItemCount());
                }
            }
        });
    }

    public interface OnScrollListener {
        void onScroll(int firstItem, int lastCompletelyVisibleItem, int listSize);

        void onScrollState(int newState);
    }

}
