/*
 * Shows a RecyclerView list with one summary header row followed by one row per praise entry.
 * Position 0 always uses view type 0 and binds the header from mCarModelPraise. Every later
 * position uses type 1 and binds mList at position minus one. setHeader, setList and setTag
 * replace the data and the click context. Tapping a row opens DetailCarPraiseActivity with that
 * entry's id, and logs an analytics event first when the tag equals CarModelSummaryFragment.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sohu.auto.base.utils.StringUtils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.CarModelPraiseBean;
import com.sohu.auto.searchcar.entity.CarModelPraisedetailBean;
import com.sohu.auto.searchcar.ui.activity.DetailCarPraiseActivity;
import com.sohu.auto.searchcar.ui.fragment.DetailCarPraiseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PublicPraiseAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Entry rows: adapter position p shows mList.get(p - 1), because row 0 is the header.
     */
    List<CarModelPraisedetailBean> mList;
    CarModelPraiseBean mCarModelPraise;
    /**
     * Each row click compares this value to decide whether to log the analytics event, so setTag
     * must run before any row is clicked.
     */
    private String mTag;
    /**
     * Reused for every event and cleared before each put, so only the current Type is sent.
     */
    private HashMap<String, String> mUMengMap = new HashMap<>();

    /**
     * Starts with an empty bean and an empty list, so the header can bind and getItemCount returns
     * 1 before setHeader or setList is called.
     */
    public PublicPraiseAdapter(Context context) {
        mContext = context;
        mCarModelPraise = new CarModelPraiseBean();
        mList = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only position 0 is the header. This split must match getItemViewType so that the cast in
        // each bind method gets the right holder type.
        switch (position) {
            case 0:
                bindHeader(holder);
                break;
            default:
                bindContent(holder, position);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType;

        switch (position) {
            case 0:
                itemViewType = 0;
                break;
            default:
                itemViewType = 1;
                break;
        }
        return itemViewType;
    }

    @Override
    public int getItemCount() {
        // The extra one is the header, which is counted even when mList is empty.
        return mList.size() + 1;
    }

    public void bindHeader(RecyclerView.ViewHolder holder) {
        MyHeaderViewHolder mHolder = (MyHeaderViewHolder) holder;

        // Each score is scaled by 20 and truncated to int, so 4.5 gives 90 and 4.33 gives 86. Bars
        // 0 to 7 follow the pro0 to pro7 order set in MyHeaderViewHolder.
        mHolder.progressBars[0].setProgress((int) (mCarModelPraise.waiguan * 20));
        mHolder.progressBars[1].setProgress((int) (mCarModelPraise.neishi * 20));
        mHolder.progressBars[2].setProgress((int) (mCarModelPraise.kongjian * 20));
        mHolder.progressBars[3].setProgress((int) (mCarModelPraise.dongli * 20));
        mHolder.progressBars[4].setProgress((int) (mCarModelPraise.caokong * 20));
        mHolder.progressBars[5].setProgress((int) (mCarModelPraise.youhao * 20));
        mHolder.progressBars[6].setProgress((int) (mCarModelPraise.shushi * 20));
        mHolder.progressBars[7].setProgress((int) (mCarModelPraise.xingjia * 20));
        // Both bounds are divided by 10000 as floats before the 万 suffix is added, so price_min
        // 125000 and price_max 189800 show as 12.5 ~ 18.98万.
        mHolder.dealPriceTxt.setText(mCarModelPraise.price_min / 10000f + " ~ " + mCarModelPraise.price_max
                / 10000f + "万");
        mHolder.fuleTxt.setText(mCarModelPraise.fuelcost_min + " ~ " + mCarModelPraise.fuelcost_max + "L");

        mHolder.ratingBar.setRating(mCarModelPraise.avgScore);
        mHolder.ratingTxt.setText(mCarModelPraise.avgScore + "");
    }

    public void bindContent(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder mHolder = (MyViewHolder) holder;
        mHolder.titleTxt.setText(mList.get(position - 1).carName);
        mHolder.commentTxt.setText(mList.get(position - 1).avgScore + "");
        // The price string is parsed as an integer and divided by 10000, so "156000" shows as
        // 15.6万, and a value that StringUtils.isNull accepts shows "-". Distance and fuel below
        // use the same "-" fallback and append their unit to the raw string.
        mHolder.priceTxt.setText(StringUtils.isNull(mList.get(position - 1).price) ? "-" : (Integer.parseInt(mList
                .get(position - 1).price) / 10000f)
                + "万");
        mHolder.distanceTxt.setText(StringUtils.isNull(mList.get(position - 1).distance) ? "-" : mList
                .get(position - 1).distance + "公里");
        mHolder.fuleTxt.setText(StringUtils.isNull(mList.get(position - 1).fuel) ? "-" : mList.get(position - 1).fuel
                + "L");
        mHolder.satisfyTxt.setText(mList.get(position - 1).satisfy);
        mHolder.unsatisfyTxt.setText(mList.get(position - 1).dissatisfy);
        // The elite label shows only for flagStatus 2. Both branches set visibility because
        // holders are recycled and may still carry the previous row's state.
        if (mList.get(position - 1).flagStatus != 2) {
            mHolder.eliteTxt.setVisibility(View.GONE);
        } else {
            mHolder.eliteTxt.setVisibility(View.VISIBLE);
        }
        // The listener captures the position given at bind time, so it reads mList at that index
        // when clicked.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mTag.equals("CarModelSummaryFragment")) {
                    mUMengMap.clear();
                    mUMengMap.put("Type", "Click_words");
                    MobclickAgent.onEvent(mContext.getApplicationContext(), "Car_info", mUMengMap);
                }
                Intent intent = new Intent(mContext, DetailCarPraiseActivity.class);
                intent.putExtra(DetailCarPraiseFragment.EVAL_ID, mList.get(position - 1).id);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;
        // Type 0 comes only from position 0 in getItemViewType, and every other type gets the
        // entry row layout.
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_publicpraise_list_header, parent,
                    false);
            holder = new MyHeaderViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_publicpraise, parent, false);
            holder = new MyViewHolder(v);
        }

        return holder;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public void setList(List<CarModelPraisedetailBean> list) {
        // Holds the given list itself and does not signal a data change. The header row is still
        // counted on top of the list's size.
        mList = list;
    }

    public void setHeader(CarModelPraiseBean carModelPraise) {
        // Only assigns the bean, and the header shows it on its next bind.
        mCarModelPraise = carModelPraise;
    }

    public static class MyHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView dealPriceTxt;
        TextView fuleTxt;
        /**
         * Fixed at eight slots, filled from pro0 to pro7 in the constructor and read by index in
         * bindHeader.
         */
        ProgressBar[] progressBars = new ProgressBar[8];
        RatingBar ratingBar;
        TextView ratingTxt;

        public MyHeaderViewHolder(View view) {
            super(view);
            dealPriceTxt = (TextView) view.findViewById(R.id.dealer_price_detail);
            fuleTxt = (TextView) view.findViewById(R.id.fule_detail);
            progressBars[0] = (ProgressBar) view.findViewById(R.id.pro0);
            progressBars[1] = (ProgressBar) view.findViewById(R.id.pro1);
            progressBars[2] = (ProgressBar) view.findViewById(R.id.pro2);
            progressBars[3] = (ProgressBar) view.findViewById(R.id.pro3);
            progressBars[4] = (ProgressBar) view.findViewById(R.id.pro4);
            progressBars[5] = (ProgressBar) view.findViewById(R.id.pro5);
            progressBars[6] = (ProgressBar) view.findViewById(R.id.pro6);
            progressBars[7] = (ProgressBar) view.findViewById(R.id.pro7);
            ratingBar = (RatingBar) view.findViewById(R.id.public_praise_ratingBar);
            ratingTxt = (TextView) view.findViewById(R.id.ratingTxt);

        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTxt;
        public TextView commentTxt;
        public TextView eliteTxt;
        public TextView priceTxt;
        public TextView distanceTxt;
        public TextView fuleTxt;
        public TextView satisfyTxt;
        public TextView unsatisfyTxt;
        public TextView priaseDetailButton;

        public MyViewHolder(View view) {
            super(view);
            titleTxt = (TextView) view.findViewById(R.id.public_praise_item_title);
            commentTxt = (TextView) view.findViewById(R.id.comment);
            priceTxt = (TextView) view.findViewById(R.id.price);
            distanceTxt = (TextView) view.findViewById(R.id.travel_distance);
            fuleTxt = (TextView) view.findViewById(R.id.fule_average);
            eliteTxt = (TextView) view.findViewById(R.id.tv_is_elite);
            satisfyTxt = (TextView) view.findViewById(R.id.txt_satisfy);
            unsatisfyTxt = (TextView) view.findViewById(R.id.txt_unsatisfy);
            priaseDetailButton = (TextView) view.findViewById(R.id.praise_detail_button);

        }
    }

}
