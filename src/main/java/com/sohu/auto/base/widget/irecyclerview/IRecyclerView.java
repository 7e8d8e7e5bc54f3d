/*
 * Wraps the caller's adapter in WrapperAdapter, which puts the header views at the first positions
 * and shifts every change the inner adapter reports by the header count. Touch handling records
 * where a gesture began and whether the list was at its top, and turns a long enough downward
 * release into setRefreshing(true). Each scroll runs checkLoadMore, which calls the load-more
 * listener once and then waits on the loadingMore flag until loadMoreComplete, loadMoreError or
 * setNoMore clears it. The wrapper's observer is dropped on detach or when the adapter is
 * replaced, and added back on attach.
 */
package com.sohu.auto.base.widget.irecyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with header views above its items, refreshing (setRefreshing, or a pull down
 * at the top of the list; the refresh listener hears it) and loading more when the last item
 * comes into view (until setNoMore(true)).
 */
public class IRecyclerView extends RecyclerView {

    /**
     * Headers in display order: header i sits at adapter position i and has view type
     * TYPE_HEADER_BASE + i.
     */
    private final List<View> headers = new ArrayList<>();
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshEnabled = true;
    /**
     * While this is set, checkLoadMore does nothing; refreshComplete and setRefreshing(false)
     * clear it.
     */
    private boolean refreshing;
    private boolean loadMoreEnabled = true;
    /**
     * A latch that keeps onLoadMore from firing again on later scrolls until the caller reports
     * how the page went.
     */
    private boolean loadingMore;
    private boolean noMore;
    private WrapperAdapter wrapper;
    /**
     * The distance in pixels that a pull down must exceed to start a refresh.
     */
    private final int touchSlop;
    /**
     * The y of the last ACTION_DOWN and whether the list was at its top then; onTouchEvent checks
     * the release against both.
     */
    private float downY;
    private boolean downAtTop;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A layout manager set from XML attributes is kept. Only without one does the list fall
        // back to a vertical LinearLayoutManager, the only kind checkLoadMore works with.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    private void checkLoadMore() {
        LayoutManager lm = getLayoutManager();
        // Returns unless a listener is set, loading is enabled, no load or refresh is running, the
        // end is not reached and the inner adapter has items. So a list with only headers never
        // asks for more.
        if (!(lm instanceof LinearLayoutManager) || onLoadMoreListener == null || !loadMoreEnabled
                || loadingMore || noMore || refreshing || wrapper == null || wrapper.inner.getItemCount() == 0) {
            return;
        }
        // Positions here include the headers: with 2 headers and 10 items the wrapper has 12 rows,
        // so a load starts once row 11 is visible.
        if (((LinearLayoutManager) lm).findLastVisibleItemPosition() >= wrapper.getItemCount() - 1) {
            loadingMore = true;
            onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The down is recorded here because a parent's intercept sees it before any child takes
        // the gesture.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            downAtTop = atTop();
        }
        return super.onInterceptTouchEvent(e);
    }

    /** A finger let go after pulling down by more than the touch slop from the top of the list starts a refresh. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Example: with a touch slop of 24 px, a finger down at y=100 and up at y=130 has moved 30
        // px, more than 24. A refresh then starts if the list was at its top both at the down and
        // now.
        if (e.getActionMasked() == MotionEvent.ACTION_UP && downAtTop && atTop()
                && e.getY() - downY > touchSlop && onRefreshListener != null) {
            setRefreshing(true);
        }
        return super.onTouchEvent(e);
    }

    /**
     * Whether the list shows its first item from its top (canScrollVertically(-1) can't tell it when
     * the first item is a header of no height).
     */
    private boolean atTop() {
        View first = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(0);
        // An empty list counts as at its top. Otherwise adapter row 0 (a header, if there are any)
        // must be laid out with its top not above the top padding.
        return getChildCount() == 0 || first != null && getLayoutManager().getDecoratedTop(first) >= getPaddingTop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again the observer dropped on detach and redraws, because changes made while
        // detached were not passed on.
        if (wrapper != null) {
            wrapper.observe(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (wrapper != null) {
            wrapper.observe(false);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Stops the old wrapper listening, so the previous inner adapter no longer drives this
        // list.
        if (wrapper != null) {
            wrapper.observe(false);
        }
        wrapper = adapter == null ? null : new WrapperAdapter(adapter);
        super.setAdapter(wrapper);
    }

    /**
     * The adapter given to setAdapter: the list's callers (item decorations, screens) cast it to
     * their own adapter and count its positions after the headers.
     */
    @Override
    public Adapter getAdapter() {
        return wrapper == null ? super.getAdapter() : wrapper.inner;
    }

    /** The adapter given to setAdapter (without the headers). */
    public Adapter getIAdapter() {
        return wrapper == null ? null : wrapper.inner;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /**
     * true starts a refresh (the listener hears it), false ends it. A refresh starts the pages again,
     * so it clears the end flag first; the refresh's answer may set it again.
     */
    public void setRefreshing(boolean refreshing) {
        // A true call while a refresh is already running, or while refresh is disabled, does
        // nothing, so the listener hears one onRefresh per refresh.
        if (refreshing && refreshEnabled && !this.refreshing) {
            this.refreshing = true;
            noMore = false;
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        } else if (!refreshing) {
            this.refreshing = false;
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void refreshCompleteDelayed(int delayMillis) {
        // Posted to this view's message queue, so the flag clears after delayMillis.
        postDelayed(this::refreshComplete, delayMillis);
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    /** Loading more failed: it may be tried again. */
    public void loadMoreError() {
        loadingMore = false;
    }

    /** Whether every item is shown (no more loading). */
    public void setNoMore(boolean noMore) {
        // Clearing loadingMore here lets setNoMore end a running load. Passing false lets loading
        // start again on the next scroll.
        this.noMore = noMore;
        loadingMore = false;
    }

    public boolean isNoMore() {
        return noMore;
    }

    private class WrapperAdapter extends Adapter<ViewHolder> {
        /**
         * Half of Integer.MIN_VALUE, so header types count up from -1073741824: header 0 gets that
         * value and header 2 gets -1073741822.
         */
        private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE / 2;
        final Adapter inner;

        /**
         * Whether observer is registered with inner; this keeps observe from registering it twice
         * or removing it when it is not there.
         */
        private boolean observing;

        private final AdapterDataObserver observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + headers.size(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    // Inner positions are shifted by the header count: inserting 3 items at inner
                    // position 0 with 2 headers becomes rows 2 to 4.
                    notifyItemRangeInserted(start + headers.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headers.size(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    // A move is not shifted; the whole list is redrawn instead.
                    notifyDataSetChanged();
                }
        };

        WrapperAdapter(Adapter inner) {
            this.inner = inner;
            // Listening starts in the constructor, which matches observing = true.
            inner.registerAdapterDataObserver(observer);
            observing = true;
        }

        /** Listens to the inner adapter or stops; listening again shows what changed meanwhile. */
        void observe(boolean on) {
            if (on == observing) {
                return;
            }
            observing = on;
            if (on) {
                inner.registerAdapterDataObserver(observer);
                notifyDataSetChanged();
            } else {
                inner.unregisterAdapterDataObserver(observer);
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return TYPE_HEADER_BASE + position;
            }
            return inner.getItemViewType(position - headers.size());
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Only types within the header range for the current header count are headers; every
            // other type goes to the inner adapter.
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headers.size()) {
                View header = headers.get(viewType - TYPE_HEADER_BASE);
                // A view can have only one parent, so the header is taken out of any earlier
                // holder before it is wrapped again; adding it otherwise would throw.
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                FrameLayout holderView = new FrameLayout(parent.getContext());
                // Full width with its own height, so the header keeps its size.
                holderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                holderView.addView(header);
                return new ViewHolder(holderView) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Header holders need no binding. Item positions are shifted back to the inner
            // adapter's numbering.
            if (position >= headers.size()) {
                inner.onBindViewHolder(holder, position - headers.size());
            }
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount();
        }
    }
}
