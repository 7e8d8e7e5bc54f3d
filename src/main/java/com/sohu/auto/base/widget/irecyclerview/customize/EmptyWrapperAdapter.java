/*
 * Shows an empty-state view as a header of an IRecyclerView whenever the adapter holds no items,
 * and hides it otherwise. setEmptyView attaches the view once, and only if setRecyclerView has
 * already been called. After that, the data-change listener registered in the constructor keeps
 * the view's visibility in step with the item count.
 */
package com.sohu.auto.base.widget.irecyclerview.customize;

import android.view.View;

import com.sohu.auto.base.widget.irecyclerview.IRecyclerView;

public abstract class EmptyWrapperAdapter<E> extends SHBaseAdapter<E> {
    public static final String TAG_EMPTY_VIEW = "TagEmptyView";
    private View mEmptyView;
    private IRecyclerView mRecyclerView;
    private boolean isAssemble;

    public EmptyWrapperAdapter() {
        super();
        // Replacing this listener through setOnDataChangedListener stops the automatic show and
        // hide.
        setOnDataChangedListener(() -> {
            if (mItems.size() == 0) {
                if(mEmptyView != null)
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                if(mEmptyView != null)
                mEmptyView.setVisibility(View.GONE);
            }
        });
    }

    public void setRecyclerView(final IRecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    public void setEmptyView(final View v) {
        this.mEmptyView = v;
        assembleEmptyView();
    }

    private void assembleEmptyView() {
        if (mRecyclerView != null && mEmptyView != null && !isAssemble) {
            mEmptyView.setVisibility(mItems.size() == 0 ? View.VISIBLE : View.GONE);
            mEmptyView.setTag(TAG_EMPTY_VIEW);
            mRecyclerView.addHeaderView(mEmptyView);
            isAssemble = true;
        }
    }

}
