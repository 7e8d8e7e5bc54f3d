package com.sohu.auto.helpernew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.widget.iphonetreeview.IphoneTreeView;
import com.sohu.auto.helpernew.entity.garage.YearGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The specs of a model grouped by year ("2016款"), for IphoneTreeView with its pinned header.
 */
public class YearGroupsAdapter extends BaseExpandableListAdapter implements IphoneTreeView.PinnedHeaderAdapter {
    private final Context mContext;
    private final List<YearGroup> mYearGroups;

    public YearGroupsAdapter(Context context, List<YearGroup> yearGroups) {
        mContext = context;
        mYearGroups = yearGroups;
    }

    private String groupName(int groupPosition) {
        return mYearGroups.get(groupPosition).year + "款";
    }

    @Override
    public int getGroupCount() {
        return mYearGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mYearGroups.get(groupPosition).specses.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupName(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mYearGroups.get(groupPosition).specses.get(childPosition).name;
    }

    @Override
    public long getGroupId(int groupPosition) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_series_group, null);
        }
        ((TextView) convertView.findViewById(R.id.groupTextView)).setText(groupName(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.helpernew_item_specs, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_specs_name))
                .setText(mYearGroups.get(groupPosition).specses.get(childPosition).name);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getPinnedHeaderState(int groupPosition, int childPosition) {
        return ALL_GROUP_EXPAND_NO_CLICK;
    }

    @Override
    public void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha) {
        TextView title = (TextView) header.findViewById(R.id.seriesTetleTv);
        if (title != null) {
            title.setText(groupName(groupPosition));
        }
    }

    @Override
    public boolean getChildLastView(int childPosition) {
        return false;
    }

    @Override
    public List<String> getIndexList() {
        List<String> index = new ArrayList<>();
        for (int i = 0; i < mYearGroups.size(); i++) {
            index.add(groupName(i));
        }
        return index;
    }
}
