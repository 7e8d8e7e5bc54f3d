/*
 * Lists every car model of a brand. Each row shows the logo, name, sub-brand, style, a price
 * range, and an optional price cut and VR marker. The HashMap given to the constructor is shared
 * by all rows: each row tap clears and refills it to send a "Car_list" analytics event, then
 * routes to the model summary page with the model id.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.grand.AllCarModel;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 汽车品牌厂商所有车型列表适配器
 */

public class BrandAllCarModelAdapter extends SHBaseAdapter<AllCarModel.CarModelInfo> {

    /**
     * Shared with the caller and rewritten on every click, so its previous contents are lost.
     */
    private HashMap<String, String> mUMengMap;
    public BrandAllCarModelAdapter(HashMap<String, String> map) {
        mUMengMap = map;
    }

    @Override
    public BaseViewHolder<AllCarModel.CarModelInfo> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AllCarModelViewHolder(R.layout.all_car_model_detail_item, parent, false);
    }

    public class AllCarModelViewHolder extends BaseViewHolder<AllCarModel.CarModelInfo> {

        private Context mContext;
        private ImageView ivLogo;
        private TextView tvName;
        private TextView tvReduction;
        private TextView tvSubBrand;
        private TextView tvCarStyle;
        private TextView tvPrice;
        private ImageView ivVRLogo;
        private ImageView ivDownArrow;

        /**
         * 初始化的界面
         *
         * @param layoutId   子项布局ID
         * @param parent     父布局
         * @param attachToRoot 是否添加到跟布局
         */
        public AllCarModelViewHolder(int layoutId, @Nullable ViewGroup parent, boolean attachToRoot) {
            super(layoutId, parent, attachToRoot);
            // The context comes from the parent, so a parent is needed here.
            mContext = parent.getContext();
            ivLogo = itemView.findViewById(R.id.iv_car_model_logo);
            tvName = itemView.findViewById(R.id.tv_car_model_name);
            tvReduction = itemView.findViewById(R.id.tv_car_model_reduction);
            tvSubBrand = itemView.findViewById(R.id.tv_car_model_sub_brand);
            tvCarStyle = itemView.findViewById(R.id.tv_car_model_style);
            tvPrice = itemView.findViewById(R.id.tv_car_model_price);
            ivDownArrow = itemView.findViewById(R.id.iv_price_down);
            ivVRLogo = itemView.findViewById(R.id.iv_car_model_vr);
        }

        /**
         * 设置ViewHolder
         *
         * @param itemData 源数据
         * @param position 子项索引值
         */
        @Override
        public void setData(final AllCarModel.CarModelInfo itemData, final int position) {
            // A null item leaves the recycled views showing whatever they held before.
            if (itemData != null) {
                ImageLoadUtils.load(mContext, itemData.logoUrl, ivLogo);
                tvName.setText(itemData.name);
                tvCarStyle.setText(itemData.style);
                tvSubBrand.setText(itemData.subBrand);
                // If either bound is zero or negative, the row shows "暂无数据" (no data). Otherwise
                // both bounds are joined with "~" and the 万 unit.
                if (itemData.minPrice <= 0 || itemData.maxPrice <= 0) {
                    tvPrice.setText("暂无数据");
                } else {
                    tvPrice.setText(itemData.minPrice + "~" + itemData.maxPrice + "万");
                }
                // Views are recycled, so every branch sets visibility both ways. A non-empty
                // reduction shows the arrow plus the amount in 万.
                if (!TextUtils.isEmpty(itemData.priceReduction)) {
                    ivDownArrow.setVisibility(View.VISIBLE);
                    tvReduction.setVisibility(View.VISIBLE);
                    tvReduction.setText(itemData.priceReduction + "万");
                } else {
                    ivDownArrow.setVisibility(View.GONE);
                    tvReduction.setVisibility(View.GONE);
                }
                // The VR marker depends only on vrId being non-null.
                if (itemData.vrId == null) {
                    ivVRLogo.setVisibility(View.GONE);
                } else {
                    ivVRLogo.setVisibility(View.VISIBLE);
                }

                itemView.setOnClickListener(v -> {
                    // Cleared first so that only the "Type" entry is sent.
                    mUMengMap.clear();
                    mUMengMap.put("Type", "List");
                    MobclickAgent.onEvent(mContext, "Car_list", mUMengMap);
                    // Carries a fixed source value alongside the model id.
                    RouterManager.getInstance().createUri("/searchCar/modelSummary")
                            .addParams("modelId", itemData.id + "")
                            .addParams("model_summary_source", String.valueOf(20311))
                            .buildByUri();
                });
            }
        }
    }
}
