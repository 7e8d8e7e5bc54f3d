package com.sohu.auto.searchcar.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the car screens' RecyclerView adapters: tells a listener how far the list has scrolled
 * (first visible row, rows visible, rows in all), so a page can load more at the end.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A row was tapped: its view and its position in the adapter's list. */
    public interface OnItemClickListener {
        void onItemClick(View view, int itemPos);
    }

    public interface OnScrollListener {
        void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void onScrollState(int state);
    }

    public void setOnScrollListener(RecyclerView recyclerView, final OnScrollListener listener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                listener.onScrollState(newState);
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (rv.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                    int first = lm.findFirstVisibleItemPosition();
                    int last = lm.findLastVisibleItemPosition();
                    listener.onScroll(first, last - first + 1, getItemCount());
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
