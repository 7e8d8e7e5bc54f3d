/*
 * Backs an expandable list of new car releases grouped by year-month, plus one trailing group with
 * no header text whose single child is a blank filler. Months with no cars are marked in
 * mEmptyGroup by getChildrenCount and draw one placeholder row, so getChild and getChildView
 * depend on the count having been asked first for each group. While the list first opens, the
 * views of the last real month add their measured heights to mLastGroupHeight. The filler then
 * takes the list height minus that total, filling the space left below the last month. The pinned
 * header shows the month and reports the group to the listener, and car rows route to the model
 * summary page.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.widget.iphonetreeview.IphoneTreeView;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.CarInfo;
import com.sohu.auto.searchcar.entity.CarPublish;

import java.util.ArrayList;
import java.util.List;

public class NewCarPublishAdapter extends BaseExpandableListAdapter implements IphoneTreeView.PinnedHeaderAdapter {

    private List<CarPublish> mListCarBrand;

    /**
     * Called each time a real month is pinned, so it must be set before the list scrolls.
     */
    private OnGridItemClickListener onGroupSelectedListener;
    /**
     * Starts at -1 and is replaced by the last month's doubled header height, then grows by that
     * month's child heights. It stops changing once the first filler is built.
     */
    private int mLastGroupHeight = -1;
    private boolean mFirstOpen = true;
    //空组
    public SparseBooleanArray mEmptyGroup = new SparseBooleanArray();

    public NewCarPublishAdapter(List<CarPublish> dataCarComprehensive) {
        this.mListCarBrand = dataCarComprehensive;
    }

    @Override
    public int getGroupCount() {
        // The extra group exists only when there are months: 5 months give 6 groups, 0 months give
        // 0 and no filler.
        return mListCarBrand.size() == 0 ? 0 : mListCarBrand.size()+1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The filler group and each empty month report one child so that a placeholder or filler
        // row is drawn.
        if (groupPosition == mListCarBrand.size()) {
            return 1;
        } else if (mListCarBrand.get(groupPosition).newCars == null) {
            mEmptyGroup.put(groupPosition, true);
            return 1;
        } else if (mListCarBrand.get(groupPosition).newCars.size() == 0) {
            mEmptyGroup.put(groupPosition, true);
            return 1;
        } else {
            return mListCarBrand.get(groupPosition).newCars.size();
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    @Override
    public void configurePinnedHeader(View header, int groupPosition,
                                      int childPosition, int alpha) {
        TextView headerView = (TextView) header
                .findViewById(R.id.textview_listitem_drawer_group);
        // When the filler group is pinned, the header text is hidden and the listener is not
        // called.
        if (groupPosition < mListCarBrand.size()) {
            headerView.setVisibility(View.VISIBLE);
            headerView.setText(mListCarBrand.get(groupPosition).yearMonth);
            onGroupSelectedListener.onGroupSelected(header,groupPosition);
        } else {
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getPinnedHeaderState(int groupPosition, int childPosition) {
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // An empty month or the filler group returns 0 as its placeholder child.
        return (groupPosition == mListCarBrand.size() || mEmptyGroup.get(groupPosition)) ? 0 : mListCarBrand.get(groupPosition).newCars.get(childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition < mListCarBrand.size() ? mListCarBrand.get(groupPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_drawer_group, null);
        }
        TextView groupTextView = ((TextView) convertView.findViewById(R.id.textview_listitem_drawer_group));
        if (groupPosition == mListCarBrand.size()) {
            // INVISIBLE rather than GONE keeps the filler group's header taking space in the row.
            groupTextView.setVisibility(View.INVISIBLE);
        } else {
            groupTextView.setVisibility(View.VISIBLE);
            groupTextView.setText(mListCarBrand.get(groupPosition).yearMonth);
        }
        if (mFirstOpen) {
            // Only the last real month is measured, and only before the first filler is built. A
            // 40 px header sets the total to 80, which its child rows then add to.
            if (groupPosition + 1 == mListCarBrand.size()) {
                mLastGroupHeight = getViewMeasureHeight(convertView) * 2;
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // The filler is inflated fresh each time and sized to the list's width and its height
        // minus mLastGroupHeight, floored at 0. With a 1600 px list, an 80 px doubled header and
        // two 200 px rows, the total is 480 and the filler is 1120 px tall. If the last month was
        // never measured, the total is still -1 and the filler is one pixel taller than the list.
        if (groupPosition == mListCarBrand.size()) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view,
                    null);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(0, 0);
            params.width = parent.getWidth();
            params.height = parent.getHeight() - mLastGroupHeight;
            params.height = params.height < 0 ? 0 : params.height;
            convertView.setLayoutParams(params);
            // From here on no view adds to mLastGroupHeight, so later fillers reuse the same
            // total.
            mFirstOpen = false;
        } else if (mEmptyGroup.get(groupPosition)) {
            // The placeholder is always inflated fresh and never taken from convertView.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_new_car, parent, false);
            if (mFirstOpen) {
                if (groupPosition + 1 == mListCarBrand.size()) {
                    mLastGroupHeight += getViewMeasureHeight(convertView);
                }
            }
        } else {
            // A recycled placeholder or filler carries no tag, so a car row is inflated in its
            // place.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_car_publish_item, parent, false);
                holder = new ItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            final CarInfo car = mListCarBrand.get(groupPosition).newCars.get(childPosition);

            ImageLoadUtils.load(parent.getContext(), car.focus, holder.ivImage);
            holder.tvBrand.setText(car.title);
            holder.tvPrice.setText(car.price);
            holder.publishTimeTv.setText(car.pub);
            // isNew 0 shows the yellow model-refresh tag, and any other value shows the blue
            // all-new tag; both colour and background are set every time because rows are reused.
            if(car.isNew == 0){
                holder.tagTv.setTextColor(parent.getContext().getResources().getColor(R.color.cY1));
                holder.tagTv.setText("车型改款");
                holder.tagTv.setBackgroundResource(R.drawable.rectangle_corner_bg_yellow);
            }else{
                holder.tagTv.setTextColor(parent.getContext().getResources().getColor(R.color.cB1));
                holder.tagTv.setText("全新车型");
                holder.tagTv.setBackgroundResource(R.drawable.rectangle_corner_bg);
            }
            holder.rlCarModel.setOnClickListener(v -> {
                RouterManager.getInstance().createUri("/searchCar/modelSummary")
                        .addParams("modelId",car.id)
                        .addParams("model_summary_source", String.valueOf(20314))
                        .buildByUri();
            });
            if (mFirstOpen) {
                if (groupPosition + 1 == mListCarBrand.size()) {
                    mLastGroupHeight += getViewMeasureHeight(convertView);
                }
            }
        }
        return convertView;
    }


    /**
     * Used only to hold the looked-up views, stored in the row's tag; it never goes into a
     * RecyclerView.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rlCarModel;
        TextView tvPrice;
        TextView tvBrand;
        ImageView ivImage;
        TextView publishTimeTv;
        TextView tagTv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rlCarModel = (LinearLayout) itemView.findViewById(R.id.ll_car_model);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_collection_result_img);
            tvBrand = (TextView) itemView.findViewById(R.id.tv_collection_result_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_collection_result_price);
            publishTimeTv = (TextView) itemView.findViewById(R.id.publish_time_tv);
            tagTv = (TextView) itemView.findViewById(R.id.tag_tv);
        }
    }

    @Override
    public List<String> getIndexList() {
        // Returns an empty list rather than null.
        return new ArrayList<>();
    }

    @Override
    public boolean getChildLastView(int currentPostion) {
        return false;
    }

    public interface OnGridItemClickListener {
        void onGroupSelected(View view, int groupPosition);
    }

    public void setOnGroupSelectedListener(OnGridItemClickListener onGroupSelectedListener) {
        this.onGroupSelectedListener = onGroupSelectedListener;
    }

    /**
     * Measures with no limit on either side, so the result is the view's natural height, not the
     * height it gets at the list's width; it feeds only the filler sizing.
     */
    private int getViewMeasureHeight(View convertView) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        convertView.measure(w, h);
        return convertView.getMeasuredHeight();
    }
}
