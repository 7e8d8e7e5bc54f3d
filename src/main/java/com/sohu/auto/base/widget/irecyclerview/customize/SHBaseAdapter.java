/*
 * Generic RecyclerView adapter that keeps its rows in a list and binds each row through an
 * abstract BaseViewHolder. It offers methods to replace, append, clear and remove data. Each of
 * these first calls the optional OnDataChangedListener and then the matching RecyclerView notify
 * call, so the listener sees the new item count before views refresh.
 */
package com.sohu.auto.base.widget.irecyclerview.customize;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import java.util.ArrayList;
import java.util.List;

public abstract class SHBaseAdapter<E> extends RecyclerView.Adapter<SHBaseAdapter.BaseViewHolder<E>> {
    protected List<E> mItems = new ArrayList<>();
    protected OnItemClickListener mOnItemClickListener;
    protected OnDataChangedListener mOnDataChangedListener;

    public void setData(List<E> items) {
        if (items != null) {
            // The caller's list is kept as is, not copied, so later changes the caller makes to it
            // reach the adapter without any notify call; a null list is ignored.
            this.mItems = items;
            selfNotifyDataChanged();
            notifyDataSetChanged();
        }
    }

    public void addData(List<E> items) {
        if (items != null && items.size() > 0) {
            // With 3 items and 2 added, pos is 3, and rows 3 and 4 are reported as inserted.
            int pos = mItems.size();
            mItems.addAll(items);
            selfNotifyDataChanged();
            notifyItemRangeInserted(pos, items.size());
        }
    }

    public void clearAll() {
        if (mItems != null) {
            mItems.clear();
            selfNotifyDataChanged();
            notifyDataSetChanged();
        }
    }

    public void removeData(int position) {
        mItems.remove(position);
        selfNotifyDataChanged();
        notifyItemRemoved(position);
        // Rows after the removed one are rebound because their click lambdas captured their old
        // positions. Removing index 1 from 5 items leaves 4 and refreshes 3 rows starting at index
        // 1.
        notifyItemRangeChanged(position, mItems.size() - position);
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<E> holder, int position) {
        final E item = mItems.get(position);
        // The click handler captures the position at bind time, which is why removeData rebinds
        // the rows that shift.
        if (mOnItemClickListener != null) {
            ((BaseViewHolder) holder).itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(((BaseViewHolder) holder).itemView, position));
        }
        holder.setData(item, position);
    }

    @Nullable
    public E getItem(int position) {
        return mItems != null && position >= 0 && mItems.size() > position ? mItems.get(position) : null;
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Nullable
    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
        this.mOnDataChangedListener = onDataChangedListener;
    }

    public OnDataChangedListener getOnDataChangedListener() {
        return mOnDataChangedListener;
    }

    private void selfNotifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onDataChanged();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnDataChangedListener {
        void onDataChanged();
    }

    public abstract static class BaseViewHolder<T> extends RecyclerView.ViewHolder {
        private static final long DURATION = 1000;
        /**
         * Static, so the last click time is shared by every holder of every adapter: a click on
         * one row counts against a click on another.
         */
        private static long lastTime = 0;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public BaseViewHolder(@LayoutRes int resource, @Nullable ViewGroup root, boolean attachToRoot) {
            super(LayoutInflater.from(root.getContext()).inflate(resource, root, attachToRoot));
        }

        public abstract void setData(T item, int position);

        public boolean isQuicklyClick(long time) {
            boolean isQuicklyClick = false;
            // lastTime is updated either way, so with calls at 10000, 10800 and 12000 ms, the
            // second is quick and the third is not, being 1200 ms after the second.
            if (time - lastTime > DURATION) {
                lastTime = time;
            } else {
                isQuicklyClick = true;
                lastTime = time;
            }
            return isQuicklyClick;
        }
    }

    public class UndefineViewHolder extends BaseViewHolder {

        public UndefineViewHolder(@Nullable ViewGroup root) {
            super(new ViewStub(root.getContext()));
        }

        @Override
        public void setData(Object feed, int position) {
        }
    }
}
