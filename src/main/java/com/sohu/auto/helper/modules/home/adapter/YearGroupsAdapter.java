/*
 * Adapts a list of YearGroup entries to an expandable list with a pinned header and an index. Each
 * group is a model year, in the order of the given list, and its children are that group's specs,
 * shown by name. The group row, the pinned header and the index all come from the same group's
 * year: the rows and the header show it with a suffix, and the index shows the bare number. The
 * list is used as given and is not copied, so later changes to it show after the next refresh.
 */
package com.sohu.auto.helper.modules.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.iphonetreeview.IphoneTreeView;
import com.sohu.auto.helper.entitys.newentity.Specs;
import com.sohu.auto.helper.entitys.newentity.YearGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Car specs grouped by model year (groups in the order given, children are the specs' names),
 * with the year as pinned header and index.
 */
public class YearGroupsAdapter extends BaseExpandableListAdapter implements IphoneTreeView.PinnedHeaderAdapter {

    private final LayoutInflater mInflater;
    private final List<YearGroup> mYearGroups;

    public YearGroupsAdapter(Context context, List<YearGroup> yearGroups) {
        this.mInflater = LayoutInflater.from(context);
        this.mYearGroups = yearGroups;
    }

    /**
     * For example, a year of 2015 gives "2015款" on the group rows and on the pinned header.
     */
    private static String yearText(YearGroup group) {
        return group.year + "款";
    }

    @Override
    public int getGroupCount() {
        return mYearGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group must have a non-null specses list; an empty one gives a group with no
        // children.
        return mYearGroups.get(groupPosition).specses.size();
    }

    @Override
    public YearGroup getGroup(int groupPosition) {
        return mYearGroups.get(groupPosition);
    }

    @Override
    public Specs getChild(int groupPosition, int childPosition) {
        return mYearGroups.get(groupPosition).specses.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions and child ids are positions within their group, so children of
        // different groups share ids; hasStableIds returns false to match.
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
            // Inflated with no parent, so the layout's own root layout parameters are not applied.
            convertView = mInflater.inflate(R.layout.adapter_brand_group, null);
        }
        ((TextView) convertView.findViewById(R.id.groupTextView)).setText(yearText(getGroup(groupPosition)));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_brand_child, null);
        }
        ((TextView) convertView.findViewById(R.id.childTextView)).setText(getChild(groupPosition, childPosition).name);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getPinnedHeaderState(int groupPosition, int childPosition) {
        // Every position reports the same header state, 2, so the pinned header never changes with
        // the scroll position.
        return 2;
    }

    @Override
    public void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha) {
        // The header view may lack the group text view; then it is left as it is.
        TextView textView = (TextView) header.findViewById(R.id.groupTextView);
        if (textView != null) {
            textView.setText(yearText(getGroup(groupPosition)));
        }
    }

    @Override
    public boolean getChildLastView(int childPosition) {
        // No child is ever reported as the last view.
        return false;
    }

    @Override
    public List<String> getIndexList() {
        // One entry per group in group order, with the bare year and no suffix, so two groups of
        // the same year give two equal entries.
        List<String> years = new ArrayList<String>();
        for (YearGroup group : mYearGroups) {
            years.add(String.valueOf(group.year));
        }
        return years;
    }
}
