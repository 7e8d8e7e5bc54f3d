/*
 * Adapts BrandActivity's grouped brand list to an expandable list with a pinned header. Group rows
 * and the pinned header show the group's character. Child rows show the brand string without its
 * first character and are tagged with the brand's index, which BrandActivity's child-click
 * listener reads back. The adapter keeps the list reference it is given, so changes made to that
 * list later appear in it.
 */
package com.sohu.auto.helper.modules.trunk.choosecar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.view.iphonetreeview.IphoneTreeView;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends BaseExpandableListAdapter implements IphoneTreeView.PinnedHeaderAdapter
{

    private Context context;

    private List<BrandActivity.BrandContent> mStringLists;

    public BrandAdapter(Context context, List<BrandActivity.BrandContent> stringLists)
    {
        this.context = context;
        mStringLists = stringLists;
    }

    public int getGroupCount()
    {

        return mStringLists.size();
    }

    public int getChildrenCount(int groupPosition)
    {

        // Each group is expected to have a non-null childList, which filterIndex always assigns.
        return mStringLists.get(groupPosition).childList.size();
    }

    public Object getGroup(int groupPosition)
    {

        return mStringLists.get(groupPosition).groupString;
    }

    public Object getChild(int groupPosition, int childPosition)
    {

        return mStringLists.get(groupPosition).childList.get(childPosition).childString;
    }

    public long getGroupId(int groupPosition)
    {

        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition)
    {

        // Child ids are plain positions, unique only within one group, and hasStableIds reports
        // false to match.
        return childPosition;
    }

    public boolean hasStableIds()
    {

        return false;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_brand_group, null);
        }
        TextView groupTextView = (TextView) convertView.findViewById(R.id.groupTextView);
        groupTextView.setText(mStringLists.get(groupPosition).groupString);

        return convertView;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_brand_child, null);
        }
        // The tag is reset on every bind because a recycled row would otherwise keep the previous
        // brand's index and open the wrong brand.
        convertView.setTag(mStringLists.get(groupPosition).childList.get(childPosition).position);
        TextView childTextView = (TextView) convertView.findViewById(R.id.childTextView);
        // Drops the first character, which is the group heading; an empty childString would make
        // substring fail.
        childTextView.setText(mStringLists.get(groupPosition).childList.get(childPosition).childString.substring(1));
        return convertView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition)
    {

        return true;
    }

    public int getPinnedHeaderState(int groupPosition, int childPosition)
    {
        return 2;
    }

    public void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha)
    {
        TextView textView = (TextView) header.findViewById(R.id.groupTextView);
        // Fills the header inflated from head_brand with the current group's character.
        textView.setText(mStringLists.get(groupPosition).groupString);
    }

    public boolean getChildLastView(int childPosition)
    {
        return false;
    }

    /**
     * Builds a new list on each call, one group string per group in group order.
     */
    public List<String> getIndexList()
    {
        List<String> strings = new ArrayList<String>();
        for (BrandActivity.BrandContent brandContent : mStringLists)
        {
            strings.add(brandContent.groupString);
        }
        return strings;
    }

}
