/*
 * Adapts a brand's series list to an expandable tree with pinned group headers, placing one extra
 * group in front of the real series. Group 0 is the fixed "不限" entry with no children. Every later
 * group at position g shows mCarSeries.get(g - 1), with that series' models as children. For
 * example, with three series the adapter reports four groups, and group 2 maps to
 * mCarSeries.get(1). Taps on group 0's text go through onClick to the listener set with
 * setFirstHeaderViewListener, and configurePinnedHeader applies the same offset when it labels the
 * header.
 */
package com.sohu.auto.helper.modules.trunk.choosecar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.adapter.UpdateViewAdapter;
import com.sohu.auto.helper.base.onClick.OnClickListener;
import com.sohu.auto.helper.base.view.iphonetreeview.IphoneTreeView;
import com.sohu.auto.helper.entitys.CarSeries;

import java.util.List;

/**
 * 车系适配器
 */
public class SeriesAdapter extends BaseExpandableListAdapter implements IphoneTreeView.PinnedHeaderAdapter, View.OnClickListener {

    private List<CarSeries> mCarSeries;
    private Context mContext;
    private ImageView mNextLevelImageView;
    private int mStartIndex;
    private int mEndIndex;
    private IphoneTreeView mIphoneTreeView;
    private UpdateViewAdapter mUpdateViewAdapter;
    private OnClickListener mOnClickListener;
    /**
     * Label of the leading pseudo group; also returned as the group and child object at position
     * 0.
     */
    private static final String FIRST_GROUP = "不限";

    public SeriesAdapter(Context mContext, List<CarSeries> carSeries, UpdateViewAdapter updateViewAdapter, IphoneTreeView iphoneTreeView) {
        this.mContext = mContext;
        this.mCarSeries = carSeries;
        this.mUpdateViewAdapter = updateViewAdapter;
        this.mIphoneTreeView = iphoneTreeView;
    }

    @Override
    public int getGroupCount() {
        // One more than the series count, to make room for group 0. An empty series list still
        // yields one group.
        return mCarSeries.size() + 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group 0 reports no children; every other group steps back by one to find its series.
        return groupPosition == 0 ? 0 : mCarSeries.get(groupPosition - 1).models.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition == 0 ? FIRST_GROUP : mCarSeries.get(groupPosition - 1);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupPosition == 0 ? FIRST_GROUP : mCarSeries.get(groupPosition - 1).models.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds returns false, so the list view does not rely
        // on them to track items across data changes.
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
        // Inflates a new view on every call; convertView is not reused.
        View view = null;
        if (groupPosition == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_brand_child_2, null);
            TextView childTextView = (TextView) view.findViewById(R.id.childTextView);
            // Only group 0's text view gets this adapter as its click listener, which forwards
            // taps through onClick.
            childTextView.setOnClickListener(this);
            childTextView.setText(FIRST_GROUP);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_series_group_2, null);
            TextView groupTextView = (TextView) view.findViewById(R.id.groupTextView);
            groupTextView.setText(mCarSeries.get(groupPosition - 1).name);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = null;
        if (groupPosition == 0) {
            view = new TextView(mContext);
        } else {
            // The tag stores the zero-based series index, one less than the group position,
            // together with the child position.
            ReleaseSeriesAdapter.Position position = new ReleaseSeriesAdapter.Position(groupPosition - 1, childPosition);
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_brand_child, null);
            view.setTag(position);
            TextView childTextView = (TextView) view.findViewById(R.id.childTextView);
            childTextView.setText(mCarSeries.get(position.groupPosition).models.get(position.childPosition).name);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getPinnedHeaderState(int groupPosition, int childPosition) {
        // Returns the same header state, 0x2, for every group and child position.
        return 0x2;
    }

    @Override
    public void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha) {
        // The header must hold a TextView with id groupTextView. It is relabeled for the group at
        // the top of the list, using the same minus-one offset as getGroupView.
        TextView textView = (TextView) header.findViewById(R.id.groupTextView);
        if (groupPosition == 0) {
            textView.setText(FIRST_GROUP);
        } else {
            textView.setText(mCarSeries.get(groupPosition - 1).name);
        }
    }

    @Override
    public boolean getChildLastView(int childPosition) {
        return false;
    }

    @Override
    public List<String> getIndexList() {
        // No side index is supplied for this tree.
        return null;
    }

    public void setIndex(int startIndex, int endIndex) {
        mStartIndex = startIndex;
        mEndIndex = endIndex;
    }

    private int mVisibility = View.VISIBLE;

    @Override
    public void onClick(View v) {
        // Does nothing until a listener has been set through setFirstHeaderViewListener.
        if (mOnClickListener != null) {
            mOnClickListener.onClick();
        }
    }

    public void setFirstHeaderViewListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public void setVisible(int isVisible) {
        mVisibility = isVisible;
    }

}
