/*
 * Shows a fixed array of titles, one per cell, with the array's length as the item count. Taps go
 * to an optional listener along with the cell's current adapter position.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.auto.searchcar.R;

/**
 * The row of tool buttons at the top of a model or trim page (图片, 参数, 口碑...); a tap gives its
 * position to the listener.
 */
public class ModelSummaryTopToolboxAdapter extends RecyclerView.Adapter<ModelSummaryTopToolboxAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final String[] mTitles;
    private OnItemClickListener mListener;

    /**
     * The array is kept as given, not copied; changes to its entries show only after a notify.
     */
    public ModelSummaryTopToolboxAdapter(String[] titles) {
        mTitles = titles;
    }

    /**
     * Can be set or replaced at any time, because the click lambda reads the field at tap time.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searchcar_toolbox, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.title.setText(mTitles[position]);
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                // Uses getAdapterPosition, not the bound position, so a holder that has since
                // moved reports where it is now.
                mListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTitles.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView title;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_toolbox_title);
        }
    }
}
