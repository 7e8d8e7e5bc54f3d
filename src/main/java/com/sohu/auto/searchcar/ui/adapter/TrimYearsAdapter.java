/*
 * Keeps a list whose first entry is -1 for the trims on sale, followed by the given years, plus
 * mSelected as an index into it. setYears resets the selection to that first entry. A tap on a
 * different cell moves the selection, rebinds every cell so the old and new cells restyle, and
 * then reports the year and position.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.auto.searchcar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The model's years ("在售" first, then 2026款, 2025款...); a tap selects one and tells the
 * listener the year (-1 for the trims on sale).
 */
public class TrimYearsAdapter extends RecyclerView.Adapter<TrimYearsAdapter.Holder> {

    public interface OnSelectListener {
        void onSelect(Integer year, int position);
    }

    private final List<Integer> mYears = new ArrayList<>();
    /**
     * An index into mYears; it is 0 (on sale) after every setYears.
     */
    private int mSelected;
    private OnSelectListener mListener;

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    public void setYears(List<Integer> years) {
        mYears.clear();
        // Prepended so the on-sale entry is always position 0, which shifts the given years by
        // one; for example, [2026, 2025] become positions 1 and 2.
        mYears.add(-1);
        mYears.addAll(years);
        mSelected = 0;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searchcar_toolbox, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Integer year = mYears.get(position);
        // The Integer is unboxed for the comparison; for example, 2025 shows as "2025款".
        holder.title.setText(year == -1 ? "在售" : year + "款");
        holder.title.setSelected(position == mSelected);
        holder.title.setTextColor(holder.itemView.getResources().getColor(position == mSelected ? R.color.cB1 : R.color.cG1));
        holder.itemView.setOnClickListener(v -> {
            int p = holder.getAdapterPosition();
            // A tap on the already selected cell changes nothing and does not call the listener.
            if (p == mSelected) {
                return;
            }
            mSelected = p;
            // A full rebind, so both the previously selected cell and the new one restyle.
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onSelect(mYears.get(p), p);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mYears.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView title;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_toolbox_title);
        }
    }
}
