package com.sohu.auto.helpernew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.HelpActivity;

import java.util.List;

/**
 * Questions as groups, their answers as children.
 */
public class HelpListAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater mInflater;
    private final List<HelpActivity.HelpContent> mContents;

    public HelpListAdapter(Context context, List<HelpActivity.HelpContent> contents) {
        mInflater = LayoutInflater.from(context);
        mContents = contents;
    }

    @Override
    public int getGroupCount() {
        return mContents.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<String> children = mContents.get(groupPosition).childStringList;
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mContents.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mContents.get(groupPosition).childStringList.get(childPosition);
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
            convertView = mInflater.inflate(R.layout.helpernew_item_help_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_help_group)).setText(mContents.get(groupPosition).groupString);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.helpernew_item_help_child, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_help_child))
                .setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
