/*
 * Feeds an expandable list from HelpActivity.HelpContent items. groupString gives each group's
 * text and childStringList gives its children. Groups and children are both plain TextViews made
 * by one helper, and children are only told apart by a deeper left indent.
 */
package com.sohu.auto.helper.modules.moresettings.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sohu.auto.helper.modules.moresettings.HelpActivity;

import java.util.List;

/**
 * Help questions as groups, their answers as children.
 */
public class HelpListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<HelpActivity.HelpContent> contents;

    public HelpListAdapter(Context context, List<HelpActivity.HelpContent> contents) {
        this.context = context;
        this.contents = contents;
    }

    /**
     * Reuses the view when it is a TextView and otherwise makes a new one. Only the left padding
     * varies; top, right and bottom are always 24.
     */
    private TextView text(View convertView, String text, int padding) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setPadding(padding, 24, 24, 24);
        textView.setText(text);
        return textView;
    }

    @Override
    public int getGroupCount() {
        return contents.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<String> children = contents.get(groupPosition).childStringList;
        // A null child list means the group has no children and cannot expand into anything.
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return contents.get(groupPosition).groupString;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return contents.get(groupPosition).childStringList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child's id is only its index within its group, so ids repeat across groups. This
        // matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A left padding of 24 for questions.
        return text(convertView, (String) getGroup(groupPosition), 24);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A left padding of 48 indents each answer under its question.
        return text(convertView, (String) getChild(groupPosition, childPosition), 48);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answers are only shown and do nothing when tapped.
        return false;
    }
}
