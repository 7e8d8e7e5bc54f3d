/*
 * Backs an AdapterView with price items and recycles convertView in getView. Selection is matched
 * by value rather than by identity, so setSelectItem can take an item from another list. Each bind
 * restyles the text for its selected state.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.CarConditionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The preset prices of the price panel; the selected one is marked.
 */
public class SearchCarConditionPriceAdapter<T extends CarConditionItem> extends android.widget.BaseAdapter {

    /**
     * The caller's list is held as given, not copied; a null list becomes an empty one.
     */
    private List<T> mData = new ArrayList<>();
    private CarConditionItem mSelectItem;

    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /** Marks the item with the same value (null: none). */
    public void setSelectItem(CarConditionItem item) {
        mSelectItem = item;
        notifyDataSetChanged();
    }

    public boolean isSelected(int position) {
        // A selected item whose value is null matches nothing. If two rows share the selected
        // value, both are marked.
        return mSelectItem != null && mSelectItem.value != null && mSelectItem.value.equals(mData.get(position).value);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.searchcar_hot_recommend_item, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.condition_tv);
        text.setText(mData.get(position).name);
        boolean selected = isSelected(position);
        // setSelected drives any state-dependent background, and the text colour is set by hand to
        // match it.
        text.setSelected(selected);
        text.setTextColor(parent.getContext().getResources().getColor(selected ? R.color.cB1 : R.color.cG1));
        return convertView;
    }
}
