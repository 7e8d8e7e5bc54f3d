/*
 * Lays out condition groups as RecyclerView rows and keeps the user's picks in a nested selection
 * map, keyed by category type and then by item name. onBindViewHolder rebuilds a row's labels from
 * scratch on every bind and colours each label through isSelected. A label tap calls toggle and
 * then the listener. toggle changes only the map, not any label, so a label shows its new state
 * only after its row is bound again.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.CarConditionBean;
import com.sohu.auto.searchcar.entity.CarConditionItem;

import java.util.List;
import java.util.TreeMap;

/**
 * 更多条件: one row per group (国别, 能源...) with its items; a tap selects or clears an item in
 * the selection map (category -> item name -> item) and tells the listener.
 */
public class ConditionMoreAdapter extends RecyclerView.Adapter<ConditionMoreAdapter.GroupHolder> {

    public interface OnItemSelected {
        void onItemSelected();
    }

    private Context mContext;
    private List<CarConditionBean> mGroups;
    /**
     * Kept by reference, so toggles made here are seen by whoever passed the map in. The TreeMaps
     * keep category and item keys sorted.
     */
    private TreeMap<String, TreeMap<String, CarConditionItem>> mSelectedMap;
    private OnItemSelected mListener;

    public ConditionMoreAdapter(Context context, List<CarConditionBean> groups,
                                TreeMap<String, TreeMap<String, CarConditionItem>> selectedMap) {
        mContext = context;
        mGroups = groups;
        mSelectedMap = selectedMap;
    }

    public void setOnItemSelected(OnItemSelected listener) {
        mListener = listener;
    }

    /** Selects the item if it is not selected in its category, otherwise clears it. */
    public void toggle(CarConditionItem item) {
        // A category map is created on first use. Clearing its last item leaves an empty inner map
        // rather than removing the category.
        TreeMap<String, CarConditionItem> category = mSelectedMap.get(item.categoryType);
        if (category == null) {
            category = new TreeMap<>();
            mSelectedMap.put(item.categoryType, category);
        }
        // Items are matched by name within their category, so two items with the same name and
        // category type share one selection.
        if (category.containsKey(item.name)) {
            category.remove(item.name);
        } else {
            category.put(item.name, item);
        }
    }

    /**
     * A category that was never touched counts as nothing selected.
     */
    public boolean isSelected(CarConditionItem item) {
        TreeMap<String, CarConditionItem> category = mSelectedMap.get(item.categoryType);
        return category != null && category.containsKey(item.name);
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(mContext).inflate(R.layout.item_condition_more_group, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        CarConditionBean group = mGroups.get(position);
        holder.title.setText(group.title);
        // Holders are recycled across positions, so labels left from the group previously bound
        // here are removed first.
        holder.items.removeAllViews();
        // A group without items keeps its title and shows an empty label row.
        if (group.items == null) {
            return;
        }
        for (CarConditionItem item : group.items) {
            TextView label = (TextView) LayoutInflater.from(mContext)
                    .inflate(R.layout.item_condition_more_label, holder.items, false);
            label.setText(item.name);
            boolean selected = isSelected(item);
            label.setSelected(selected);
            // Colour follows the same map check as the selected state: cB1 when selected, cG1
            // otherwise.
            label.setTextColor(mContext.getResources().getColor(selected ? R.color.cB1 : R.color.cG1));
            label.setOnClickListener(v -> {
                toggle(item);
                if (mListener != null) {
                    mListener.onItemSelected();
                }
            });
            holder.items.addView(label);
        }
    }

    @Override
    public int getItemCount() {
        return mGroups.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout items;

        GroupHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_condition_group_title);
            items = (LinearLayout) itemView.findViewById(R.id.ll_condition_group_items);
        }
    }
}
