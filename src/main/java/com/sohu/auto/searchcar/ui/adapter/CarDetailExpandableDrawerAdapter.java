/*
 * Presents an ordered map of groups as one flat list. locate walks the groups in insertion order,
 * subtracting each group's size from a flat position until the position falls inside a group.
 * getItem, getView, getHeaderView and getHeaderId are all built on locate. getView colours a row
 * by looking up its group in the checked map. The header methods give every item of a group the
 * same header text and id. Rows and headers are plain TextViews made by newText.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The car detail drawer's list: the items of every group one after another, each group's key as
 * its sticky header. A checked item (its index within its group in the checked map) is drawn in
 * selectColor, the others in unSelectColor. The maps are the caller's, read on every redraw.
 */
public class CarDetailExpandableDrawerAdapter extends android.widget.BaseAdapter implements StickyListHeadersAdapter {

    private final LinkedHashMap<String, List<String>> mContentMap;
    private final LinkedHashMap<String, List<Integer>> mCheckedMap;
    public int selectColor;
    public int unSelectColor;

    public CarDetailExpandableDrawerAdapter(LinkedHashMap<String, List<String>> contentMap,
                                            LinkedHashMap<String, List<Integer>> checkedMap,
                                            int selectColor, int unSelectColor) {
        this.mContentMap = contentMap;
        this.mCheckedMap = checkedMap;
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
    }

    public void setSelectColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
    }

    /** {group key, index within the group} of a flat position, or null past the end. */
    private Object[] locate(int position) {
        // Example: group A has 3 items and group B has 2. Position 4 is not below 3, so it becomes
        // 1 and yields {B, 1}. Position 5 becomes 2, then 0 after B, and yields null. A null list
        // counts as an empty group.
        for (Map.Entry<String, List<String>> entry : mContentMap.entrySet()) {
            int size = entry.getValue() == null ? 0 : entry.getValue().size();
            if (position < size) {
                return new Object[] {entry.getKey(), position};
            }
            position -= size;
        }
        return null;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (List<String> values : mContentMap.values()) {
            count += values == null ? 0 : values.size();
        }
        return count;
    }

    @Override
    public String getItem(int position) {
        Object[] at = locate(position);
        // When at is non-null, locate stopped inside a group with at least one item, so that key
        // maps to a non-null list.
        return at == null ? null : mContentMap.get(at[0]).get((Integer) at[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only TextView convert views are reused. Size and padding are set only when newText
        // creates a view, while text and colour are set on every call.
        TextView view = convertView instanceof TextView ? (TextView) convertView : newText(parent, 15);
        Object[] at = locate(position);
        view.setText(getItem(position));
        List<Integer> checked = at == null ? null : mCheckedMap.get(at[0]);
        // at[1] is a boxed Integer, so contains matches by value. Checked [0, 2] colours the first
        // and third items of that group with selectColor.
        view.setTextColor(checked != null && checked.contains(at[1]) ? selectColor : unSelectColor);
        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : newText(parent, 13);
        Object[] at = locate(position);
        view.setText(at == null ? "" : (String) at[0]);
        view.setBackgroundColor(0xFFF0F0F0);
        view.setTextColor(0xFF666666);
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        Object[] at = locate(position);
        // The header id is the group's index among the keys, so every item of a group shares one
        // sticky header. Copying the key set costs time linear in the group count on each call.
        return at == null ? -1 : new ArrayList<>(mContentMap.keySet()).indexOf(at[0]);
    }

    private static TextView newText(ViewGroup parent, int sp) {
        TextView view = new TextView(parent.getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        // Padding is 12dp horizontally and half that vertically, in pixels truncated to int. At
        // density 1.5 that is 18px and 9px.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        return view;
    }
}
