/*
 * Feeds an expandable province picker that has a pinned header. It has two fixed groups, the
 * located province and the full province list, and both are read from the list passed to
 * setProvinceGroup. Group and child views are inflated from layouts and labelled from string
 * resources, and configurePinnedHeader gives the floating header the same label as the group view
 * at that position. setProvinceGroup must be called with at least two entries before the list view
 * queries the adapter, since the child count for group 1, the lookups and the child views index
 * that list directly.
 */
package com.sohu.auto.violation.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.widget.iphonetreeview.IphoneTreeView;
import com.sohu.auto.violation.R;
import com.sohu.auto.violation.entity.ProvinceSelectionModel;

import java.util.List;

public class ProvinceAdapter extends BaseExpandableListAdapter implements IphoneTreeView.PinnedHeaderAdapter {
    private List<ProvinceSelectionModel> mProvinceGroup;

    /**
     * Only stores the reference; it does not notify the list view of the change.
     */
    public void setProvinceGroup(List<ProvinceSelectionModel> provinceGroup) {
        mProvinceGroup = provinceGroup;
    }

    @Override
    public int getGroupCount() {
        // Always two groups, whatever the size of mProvinceGroup.
        return 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group 0 reports one child even if its provinces list holds more, so only the first
        // located province is shown; every other group reports its full size.
        switch (groupPosition) {
            case 0:
                return 1;
            default:
                return mProvinceGroup.get(groupPosition).provinces.size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mProvinceGroup.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mProvinceGroup.get(groupPosition).provinces.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, consistent with hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The group layout is expected to have a TextView at its root; otherwise the view is
        // returned without a label.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.select_province_group_item, null);
        }
        if (convertView instanceof TextView) {
            switch (groupPosition) {
                case 0:
                    ((TextView) convertView).setText(
                            parent.getContext().getString(R.string.located_province));
                    break;
                default:
                    ((TextView) convertView).setText(
                            parent.getContext().getString(R.string.all_province));
                    break;
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled view without a ViewHolder tag is treated as fresh and inflated again, so only
        // views this method built are reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.select_province_child_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvProvinceName = (TextView) convertView.findViewById(
                    R.id.tv_province_name);
            viewHolder.ivLocation = (ImageView) convertView.findViewById(
                    R.id.iv_located_province);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvProvinceName.setText(mProvinceGroup.get(groupPosition)
                .provinces.get(childPosition).name);
        // Only the single located-province row shows the location icon. Every other row hides it
        // explicitly, because a recycled row may still carry it.
        if (groupPosition == 0 && childPosition == 0) {
            viewHolder.ivLocation.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivLocation.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getPinnedHeaderState(int groupPosition, int childPosition) {
        return 2;
    }

    @Override
    public void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha) {
        // Labels match getGroupView: group 0 gets the located-province string and any other group
        // gets the all-provinces string.
        if (header instanceof TextView) {
            switch (groupPosition) {
                case 0:
                    ((TextView) header).setText(
                            header.getContext().getString(R.string.located_province));
                    break;
                default:
                    ((TextView) header).setText(
                            header.getContext().getString(R.string.all_province));
                    break;
            }
        }
    }

    @Override
    public boolean getChildLastView(int childPosition) {
        return false;
    }

    @Override
    public List<String> getIndexList() {
        return null;
    }

    private class ViewHolder {
        public TextView tvProvinceName;
        public ImageView ivLocation;
    }
}
