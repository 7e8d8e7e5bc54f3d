/*
 * Builds each row in code as a plain TextView (15sp, dark grey, 12dp padding on every side) and
 * binds it by position to the caller's list. Taps go to an optional listener along with the row's
 * adapter position at tap time.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.auto.searchcar.entity.SearchCarModel;

import java.util.List;

/**
 * The search screen's found (or hot) models, one line each: brand and model name. The list is the
 * caller's own, shown as it stands at each notify.
 */
public class SearchModelAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * The caller's own list, read live: the caller must notify after changing it, and getItemCount
     * reads its size each time.
     */
    private final List<SearchCarModel> mModels;
    private OnItemClickListener mListener;

    public SearchModelAdapter(Context context, List<SearchCarModel> models) {
        mContext = context;
        mModels = models;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(mContext);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(0xFF333333);
        // 12dp converted to pixels and truncated; for example, density 3.0 gives 36 px on each
        // side.
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchCarModel model = mModels.get(position);
        ((TextView) holder.itemView).setText(model.rootBrandName + " " + model.modelName);
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                // Uses the position at tap time, so a recycled holder reports its current row.
                mListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }
}
