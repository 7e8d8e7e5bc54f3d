/*
 * Feeds an IphoneTreeView from a list of CarModelSeries. Each series is a group, drawn as a grey
 * header with its name, and each of its models is a child row. Both kinds of row are plain
 * TextViews made by newText. Positions serve as ids. The pinned-header hooks return the same state
 * for every position, leave the pinned header untouched and give an empty index list.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sohu.auto.base.widget.iphonetreeview.IphoneTreeView;
import com.sohu.auto.searchcar.entity.CarModel;
import com.sohu.auto.searchcar.entity.CarModelSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * A brand's series as groups (all open), their models as children: the model's name and its guide
 * price range.
 */
public class CarModelSeriesAdapter extends BaseExpandableListAdapter implements IphoneTreeView.PinnedHeaderAdapter {

    private final List<CarModelSeries> mSeries;

    public CarModelSeriesAdapter(List<CarModelSeries> series) {
        mSeries = series;
    }

    @Override
    public int getGroupCount() {
        return mSeries.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null models list counts as no children, so that series shows only its header.
        List<CarModel> models = mSeries.get(groupPosition).models;
        return models == null ? 0 : models.size();
    }

    @Override
    public CarModelSeries getGroup(int groupPosition) {
        return mSeries.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No null check here; this relies on positions coming from getChildrenCount.
        return mSeries.get(groupPosition).models.get(childPosition);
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
        // Ids are bare positions that change whenever the list changes, so false tells the list
        // not to rely on them.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Any TextView convert view is reused. The 13sp size comes only from newText, while text
        // and colours are set on every call.
        TextView view = convertView instanceof TextView ? (TextView) convertView : newText(parent, 13);
        view.setText(getGroup(groupPosition).name);
        view.setBackgroundColor(0xFFF0F0F0);
        view.setTextColor(0xFF666666);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : newText(parent, 15);
        CarModel model = (CarModel) getChild(groupPosition, childPosition);
        // The range appears only when minPriceGuide is set. With 10.98 and 15.98 the row reads the
        // name followed by "  10.98~15.98万"; without a minimum it is the name alone.
        String price = model.minPriceGuide == null ? "" : "  " + model.minPriceGuide + "~" + model.maxPriceGuide + "万";
        view.setText(model.nameZh + price);
        view.setTextColor(0xFF333333);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getPinnedHeaderState(int groupPosition, int childPosition) {
        // Every group and child position reports ALL_GROUP_EXPAND_NO_CLICK, whatever is scrolled
        // into view.
        return ALL_GROUP_EXPAND_NO_CLICK;
    }

    @Override
    public void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha) {
    }

    @Override
    public boolean getChildLastView(int itemPosition) {
        return false;
    }

    @Override
    public List<String> getIndexList() {
        // Each call returns a new, empty list, so the tree view gets no index letters from this
        // adapter.
        return new ArrayList<>();
    }

    private static TextView newText(ViewGroup parent, int sp) {
        TextView view = new TextView(parent.getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        // Padding is 12dp horizontally and half that vertically, truncated to whole pixels: 24px
        // and 12px at density 2.0.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        return view;
    }
}
