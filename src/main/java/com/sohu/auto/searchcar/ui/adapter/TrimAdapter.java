/*
 * Lists trims under group headers in the key order of the map passed to setTrims; mGroupNames
 * copies those keys so a group position indexes both the names and the map. Child rows show year
 * name, drive and transmission, guide and lowest price, a popularity bar and a compare toggle. The
 * toggle is kept in a set of compared trim ids. Row taps, calculator, price enquiry and compare go
 * to the contract view.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.contract.ModelSummaryContract;
import com.sohu.auto.searchcar.entity.Trim;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TrimAdapter extends BaseGroupedAdapter {

    private Map<String, List<Trim>> mTrims = new LinkedHashMap<>();
    private List<String> mGroupNames = new ArrayList<>();
    /**
     * setTrims replaces this with the caller's own set, not a copy, so toggles made here change
     * that set.
     */
    private Set<String> mCompareIds = new HashSet<>();
    private View mTarget;
    private ModelSummaryContract.IView mIView;

    public TrimAdapter(ModelSummaryContract.IView iView) {
        this.mIView = iView;
    }

    /**
     * Clears both structures and refills names in map order before resetItemType and the redraw,
     * so group positions stay aligned with mGroupNames.
     */
    public void setTrims(LinkedHashMap<String, List<Trim>> trims, Set<String> compareTrimIds) {
        mTrims.clear();
        mGroupNames.clear();
        mCompareIds = compareTrimIds;
        mTrims.putAll(trims);
        for (Map.Entry<String, List<Trim>> entry : mTrims.entrySet()) {
            mGroupNames.add(entry.getKey());
        }
        resetItemType();
        notifyDataSetChanged();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Resolves the group position to its name, then to that name's trim list.
        return mTrims == null ? 0 : mTrims.get(mGroupNames.get(groupPosition)).size();
    }

    @Override
    public int getGroupCount() {
        return mTrims == null ? 0 : mTrims.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent) {
        return new ChildHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_model_summary, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent) {
        return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_model_summary_group, parent, false));
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        ChildHolder childHolder = (ChildHolder) holder;
        childHolder.setData(mTrims.get(mGroupNames.get(groupPosition)).get(childPosition));
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupHolder groupHolder = (GroupHolder) holder;
        groupHolder.setData(mGroupNames.get(position));
    }

    private class ChildHolder extends RecyclerView.ViewHolder {

        TextView tvTrimYearName;
        TextView tvConfig;
        TextView tvGuidePrice;
        TextView tvMinPrice;
        TextView tvCompare;
        ProgressBar pbPercentage;
        TextView tvAttention;

        Trim mTrim;

        public ChildHolder(View itemView) {
            super(itemView);
            tvTrimYearName = (TextView) itemView.findViewById(R.id.tv_item_model_summary_trim_year_name);
            tvConfig = (TextView) itemView.findViewById(R.id.tv_item_model_summary_config);
            tvGuidePrice = (TextView) itemView.findViewById(R.id.tv_item_model_summary_reference_price);
            tvMinPrice = (TextView) itemView.findViewById(R.id.tv_item_model_summary_min_price);
            tvCompare = (TextView) itemView.findViewById(R.id.tv_item_model_summary_compare);
            tvCompare.setOnClickListener(v -> toCompare(itemView));
            itemView.findViewById(R.id.tv_item_model_summary_calculator).setOnClickListener(v -> mIView.toCalculatorActivity(mTrim.getId() + ""));
            itemView.findViewById(R.id.tv_item_model_summary_ask_min_price).setOnClickListener(v -> mIView.toEnquirePriceActivity(mTrim.getId() + ""));
            pbPercentage = (ProgressBar) itemView.findViewById(R.id.pb_item_model_summary_pv_percentage);
            tvAttention = (TextView) itemView.findViewById(R.id.tv_item_model_summary_attention_label);
            itemView.setOnClickListener(v -> mIView.toTrimActivity(mTrim));
        }

        /**
         * Notifies the view first, then flips the id in the set. A trim that was compared now
         * reads "加入对比" in cB1, otherwise "取消对比" in cG3, matching the colours setData uses for each
         * state.
         */
        private void toCompare(View itemView) {
            mIView.compareTrim(mTrim);

            boolean compared = mCompareIds.contains(mTrim.getId() + "");
            if (compared) {
                mCompareIds.remove(mTrim.getId() + "");
            } else {
                mCompareIds.add(mTrim.getId() + "");
            }
            tvCompare.setTextColor(ContextCompat.getColor(itemView.getContext(), compared ? R.color.cB1 : R.color.cG3));
            tvCompare.setText(compared ? "加入对比" : "取消对比");
        }

        public void setData(Trim trim) {
            this.mTrim = trim;

            tvTrimYearName.setText(trim.getTrimYearName());
            // Missing parts become empty: drive "FWD" with transmission "AT" gives "FWD AT", and
            // no drive type gives just "AT".
            tvConfig.setText((trim.getDriveType() == null ? "" : trim.getDriveType() + " ") + (trim.getTransType() == null ? "" : trim.getTransType()));
            // Hidden when there is no guide price; the text is still set.
            tvGuidePrice.setVisibility(trim.getGuidePrice() == null ? View.GONE : View.VISIBLE);
            tvGuidePrice.setText("指导价：" + trim.getGuidePrice() + "万");

            setMinPrice(trim);

            // A missing percentage counts as 0, and a trim that is not on sale always shows an
            // empty bar.
            Integer percentage = trim.getPvPercentage() == null ? 0 : trim.getPvPercentage();
            pbPercentage.setProgress(trim.isOnSale() ? percentage : 0);

            boolean compared = mCompareIds.contains(trim.getId() + "");
            tvCompare.setTextColor(ContextCompat.getColor(itemView.getContext(), compared ? R.color.cG3 : R.color.cB1));
            tvCompare.setText(compared ? "取消对比" : "加入对比");
        }

        /**
         * Relies on mTrim already being set by setData for the colour: red when on sale, grey
         * otherwise. An on-sale price of 12.5 shows "12.5万起" with the first 4 characters bold;
         * with no price it shows "暂无", and off sale "停售".
         */
        private void setMinPrice(Trim trim) {
            boolean hasMinPrice = trim.getMinPrice() != null;
            tvMinPrice.setTextColor(ContextCompat.getColor(itemView.getContext(), mTrim.isOnSale() ? R.color.cR1 : R.color.cG3));
            if (trim.isOnSale()) {
                if (hasMinPrice) {
                    SpannableString spannableString = new SpannableString(trim.getMinPrice() + "万起");
                    int scoreLen = String.valueOf(trim.getMinPrice()).length();
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, scoreLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvMinPrice.setText(spannableString);
                } else {
                    tvMinPrice.setText("暂无");
                }
            } else {
                tvMinPrice.setText("停售");
            }

        }


    }

    private class GroupHolder extends RecyclerView.ViewHolder {


        TextView tvTitle;

        public GroupHolder(View itemView) {
            super(itemView);
            // The group layout's root is itself the TextView.
            tvTitle = (TextView) itemView;
        }

        public void setData(String data) {
            tvTitle.setText(data);
        }
    }
}
