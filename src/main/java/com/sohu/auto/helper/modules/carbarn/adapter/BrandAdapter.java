/*
 * Feeds a pinned-header tree view from BrandContent entries, each holding a group title and its
 * child list. Group rows and the pinned header both show the group's title, and getIndexList
 * returns the titles in list order, so index i names group i. Child rows show each child string
 * minus its first character and are tagged with the child's position value.
 */
package com.sohu.auto.helper.modules.carbarn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.iphonetreeview.IphoneTreeView;
import com.sohu.auto.helper.modules.carbarn.BrandContent;
import com.sohu.auto.helper.modules.carbarn.NewBrandActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Brand list with a pinned group header. Under NewBrandActivity group 0 renders its hot-car view as its
 * child.
 */
public class BrandAdapter extends BaseExpandableListAdapter implements IphoneTreeView.PinnedHeaderAdapter {
    private Context context;
    private NewBrandActivity newBrandActivity;
    private List<BrandContent> mStringLists;

    public BrandAdapter(NewBrandActivity context, List<BrandContent> mStringLists) {
        // Delegates to the Context constructor, then keeps the activity. With the other
        // constructor newBrandActivity stays null, and group 0 renders like any other group.
        this((Context) context, mStringLists);
        this.newBrandActivity = context;
    }

    /** For a brand list without the hot-car view (BrandActivity shows its hot brands above the list). */
    public BrandAdapter(Context context, List<BrandContent> mStringLists) {
        this.context = context;
        this.mStringLists = mStringLists;
    }

    @Override
    public int getGroupCount() {
        return mStringLists.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mStringLists.get(groupPosition).childList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mStringLists.get(groupPosition).groupString;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mStringLists.get(groupPosition).childList.get(childPosition).childString;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_brand_group, null);
        }
        // Group views carry the tag 1, while child rows carry their child's position, so the two
        // kinds of row can be told apart by tag.
        convertView.setTag(1);
        TextView groupTextView = (TextView) convertView.findViewById(R.id.groupTextView);
        groupTextView.setText(mStringLists.get(groupPosition).groupString);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View childView;
        // For group 0, convertView is ignored and the activity's view is returned for each of its
        // children.
        if (groupPosition == 0 && newBrandActivity != null) {
            childView = newBrandActivity.getBrandHotCarView();
        } else {
            // A fresh row is inflated on each call; convertView is not reused on this path.
            childView = LayoutInflater.from(context).inflate(R.layout.adapter_brand_child, null);
            childView.setTag(mStringLists.get(groupPosition).childList.get(childPosition).position);
            TextView childTextView = (TextView) childView.findViewById(R.id.childTextView);
            // The first character is dropped, so "XAbc" displays as "Abc". Each childString
            // therefore needs at least one character, or substring throws.
            childTextView.setText(mStringLists.get(groupPosition).childList.get(childPosition).childString.substring(1));
        }
        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getPinnedHeaderState(int groupPosition, int childPosition) {
        // Every group and child reports the same header state, 2, whatever the position.
        return 2;
    }

    @Override
    public void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha) {
        // The header view must contain a groupTextView. The alpha argument is not applied.
        TextView textView = (TextView) header.findViewById(R.id.groupTextView);
        textView.setText(mStringLists.get(groupPosition).groupString);

    }

    @Override
    public boolean getChildLastView(int position) {

        return false;
    }

    @Override
    public List<String> getIndexList() {
        // Built fresh on each call, with one title per group in list order; duplicate titles stay
        // duplicated.
        List<String> indexList = new ArrayList<String>();
        for (BrandContent content : mStringLists) {
            indexList.add(content.groupString);
        }
        return indexList;
    }
}
