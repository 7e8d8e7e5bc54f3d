/*
 * Feeds an expandable brand list grouped by first letter, where the first group holds a single
 * hot-brands view instead of brand rows. Group rows are inflated once and then reused through a
 * holder kept in the view's tag, while brand rows are inflated fresh on each call. The same letter
 * labels the group rows, the pinned header the tree view draws at the top and the index list, so
 * all three follow the order of mBrandGroups.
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
import com.sohu.auto.helpernew.entity.garage.Brand;
import com.sohu.auto.helpernew.entity.garage.BrandGroup;
import com.sohu.auto.helper.modules.home.view.HotBrandsView;

import java.util.ArrayList;
import java.util.List;

public class BaseBrandAdapter extends BaseExpandableListAdapter implements IphoneTreeView.PinnedHeaderAdapter  {

    Context mContext;
    LayoutInflater mInflater;
    /**
     * The single view returned as the only child of group 0; the list shows this instance in that
     * slot rather than an inflated brand row.
     */
    HotBrandsView hotBrandsView;
    List<BrandGroup> mBrandGroups;

    public BaseBrandAdapter(Context context, HotBrandsView hbvHotBrands, List<BrandGroup> brandGroups) {
        this.mContext = context;
        this.mBrandGroups = brandGroups;
        this.mInflater = LayoutInflater.from(context);
        this.hotBrandsView = hbvHotBrands;
    }

    @Override
    public int getGroupCount() {
        return mBrandGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group 0 always reports exactly one child, the hot-brands view, whatever its brand list
        // holds; any other group reports its brand list size, e.g. a group with 5 brands gives 5.
        return 0 == groupPosition ? 1 : mBrandGroups.get(groupPosition).brands.size();
    }

    @Override
    public BrandGroup getGroup(int groupPosition) {
        return mBrandGroups.get(groupPosition);
    }

    @Override
    public Brand getChild(int groupPosition, int childPosition) {
        return mBrandGroups.get(groupPosition).brands.get(childPosition);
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
        GroupViewHolder holder;
        // A null convertView means there is no recycled row, so a new holder inflates one and is
        // stored in its tag; a recycled row hands back its existing holder, which skips the
        // inflate and the lookup.
        if (null == convertView) {
            holder = new GroupViewHolder();
            convertView = holder.groupView;
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // Bind data.
        holder.tvGroup.setText(mBrandGroups.get(groupPosition).firstLetter);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        View childView;
        // Group 0 returns the shared hot-brands view and ignores childPosition; every other group
        // builds a new row through ChildViewHolder and does not reuse convertView.
        if (0 == groupPosition) {
            childView = hotBrandsView;
        } else {
            ChildViewHolder holder= new ChildViewHolder();
            childView = holder.childView;

            // Bind data.
            holder.tvChild.setText(mBrandGroups.get(groupPosition).brands.get(childPosition).name);
        }


        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getPinnedHeaderState(int groupPosition, int childPosition) {
        // Returns the same state, 2, for every position, so the pinned header does not change with
        // scroll position.
        return 2;
    }

    @Override
    public void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha) {
        // The header must contain a groupTextView, as the group layout does; it is relabelled with
        // the letter of whichever group is currently at the top.
        TextView textView = (TextView) header.findViewById(R.id.groupTextView);
        textView.setText(mBrandGroups.get(groupPosition).firstLetter);
    }

    @Override
    public boolean getChildLastView(int childPosition) {
        return false;
    }

    @Override
    public List<String> getIndexList() {
        // Letters are collected in group order, so index entry i names group i.
        List<String> strings = new ArrayList<String>();
        for (BrandGroup brandGroup : mBrandGroups) {
            strings.add(brandGroup.firstLetter);
        }
        return strings;
    }

    private class GroupViewHolder {
        View groupView;
        TextView tvGroup;

        public GroupViewHolder() {
            groupView = mInflater.inflate(R.layout.adapter_brand_group, null);
            tvGroup = (TextView) groupView.findViewById(R.id.groupTextView);
        }
    }

    private class ChildViewHolder {
        View childView;
        TextView tvChild;

        public ChildViewHolder() {
            childView = mInflater.inflate(R.layout.adapter_brand_child, null);
            tvChild = (TextView) childView.findViewById(R.id.childTextView);
        }
    }
}
