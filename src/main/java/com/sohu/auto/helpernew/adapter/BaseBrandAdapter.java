/*
 * Feeds an IphoneTreeView a brand list grouped by first letter, with pinned-header support. Group
 * 0 is special: it always reports exactly one child, and that child is the HotBrandsView given to
 * the constructor, returned as it is. Every other group lists the names of its brands. Group
 * headers and the pinned header show the group's firstLetter, and getIndexList returns those
 * letters in group order for an index. Group views are recycled through a tag, while child views
 * are inflated again on each call.
 */
package com.sohu.auto.helpernew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.widget.iphonetreeview.IphoneTreeView;
import com.sohu.auto.helpernew.entity.garage.Brand;
import com.sohu.auto.helpernew.entity.garage.BrandGroup;
import com.sohu.auto.helpernew.view.HotBrandsView;

import java.util.ArrayList;
import java.util.List;

public class BaseBrandAdapter extends BaseExpandableListAdapter implements IphoneTreeView.PinnedHeaderAdapter {
    Context mContext;
    LayoutInflater mInflater;
    List<BrandGroup> mBrandGroups;
    HotBrandsView hotBrandsView;
    public BaseBrandAdapter(Context context,HotBrandsView hbvHotBrands, List<BrandGroup> brandGroups) {
        mContext = context;
        mBrandGroups = brandGroups;
        mInflater = LayoutInflater.from(context);
        hotBrandsView = hbvHotBrands;
    }

    @Override
    public int getGroupCount() {
        return mBrandGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group 0 has one child whatever its brand list holds. For example, a group 0 with 5
        // brands still returns 1.
        return groupPosition ==0?1:mBrandGroups.get(groupPosition).brands.size();
    }

    @Override
    public BrandGroup getGroup(int groupPosition) {
        return mBrandGroups.get(groupPosition);
    }

    @Override
    public Brand getChild(int groupPosition, int childPosition) {
        // For group 0 this still reads that group's brand list, not the hot-brands view shown in
        // its place.
        return mBrandGroups.get(groupPosition).brands.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the position inside the group only, so ids repeat across groups. hasStableIds
        // returns false to match.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder growViewHolder;
        if (convertView == null) {
            growViewHolder = new GroupViewHolder();
            convertView = growViewHolder.groupView;
            convertView.setTag(growViewHolder);
        } else {
            growViewHolder = (GroupViewHolder) convertView.getTag();
        }
        growViewHolder.tvGroup.setText(mBrandGroups.get(groupPosition).firstLetter);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        if (groupPosition == 0){
            // The same HotBrandsView instance is returned every time, and convertView is ignored.
            view = hotBrandsView;
        } else {
            // A new child row is inflated on every call instead of reusing convertView.
            ChildViewHolder childViewHolder = new ChildViewHolder();
            view = childViewHolder.childView;
            childViewHolder.tvChild.setText(mBrandGroups.get(groupPosition).brands.get(childPosition).name);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getPinnedHeaderState(int groupPosition, int childPosition) {
        // Every position gets the same state, so pinned-header handling never varies by row.
        return 2;
    }

    @Override
    public void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha) {
        // The pinned header view must contain a TextView with id groupTextView, or this throws
        // NullPointerException. That TextView gets the letter of groupPosition.
        TextView textView = (TextView) header.findViewById(R.id.groupTextView);
        textView.setText(mBrandGroups.get(groupPosition).firstLetter);
    }

    @Override
    public boolean getChildLastView(int childPosition) {
        return false;
    }


    private class ChildViewHolder {
        View childView;
        TextView tvChild;

        public ChildViewHolder() {
            childView = mInflater.inflate(R.layout.adapter_brand_child, null);
            tvChild = (TextView) childView.findViewById(R.id.childTextView);
        }
    }

    private class GroupViewHolder {
        View groupView;
        TextView tvGroup;

        public GroupViewHolder() {
            groupView = mInflater.inflate(R.layout.adapter_brand_group, null);
            tvGroup = (TextView) groupView.findViewById(R.id.groupTextView);
        }
    }

    @Override
    public List<String> getIndexList() {
        // The letter at index i belongs to group i, and letters that appear twice are kept.
        List<String> groupNameList = new ArrayList<>();
        for (BrandGroup brandGroup : mBrandGroups) {
            groupNameList.add(brandGroup.firstLetter);
        }
        return groupNameList;
    }

}
