/*
 * Binds up to three car model search results into the fixed slots model_1 to model_3 of one item,
 * plus a "more" link. setData walks the list in order and fills slot i from entry i through
 * getIdAndSetData. That method looks up the slot's child views and fills the image, name, rank
 * badges, price reduction, guide price range and a brand/nation/structure line. It also sets a
 * click that records statistics and opens the model summary route. The "more" link posts a
 * SearchFragmentJumpEvent for the model section on the default EventBus.
 */
package com.sohu.auto.searchcar.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.SearchModelEntity;
import com.sohu.auto.searchcar.event.SearchFragmentJumpEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchModelViewHolder extends SHBaseAdapter.BaseViewHolder<SearchModelEntity> {

    View model_1, model_2, model_3;
    View divider1, divider2;
    Context mContext;

    TextView tvMore;

    public SearchModelViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        model_1 = itemView.findViewById(R.id.model_1);
        model_2 = itemView.findViewById(R.id.model_2);
        model_3 = itemView.findViewById(R.id.model_3);
        divider1 = itemView.findViewById(R.id.divider1);
        divider2 = itemView.findViewById(R.id.divider2);
        tvMore = (TextView) itemView.findViewById(R.id.tv_more);
    }

    /**
     * Leaves the views unchanged; binding is done by setData(List).
     */
    @Override
    public void setData(SearchModelEntity feed, int position) {

    }

    public void setData(List<SearchModelEntity> entityList) {
        // A null or empty list fills no slot, but the "more" link still gets its click listener
        // below.
        if (entityList != null && entityList.size() > 0) {
            getIdAndSetData(model_1, entityList.get(0), 0);
            // Each divider is only set visible here when the entry after it exists; the "more"
            // link is made visible only with three or more entries.
            if (entityList.size() > 1) {
                getIdAndSetData(model_2, entityList.get(1), 1);
                divider1.setVisibility(View.VISIBLE);
            }
            if (entityList.size() > 2) {
                getIdAndSetData(model_3, entityList.get(2), 2);
                divider2.setVisibility(View.VISIBLE);
                tvMore.setVisibility(View.VISIBLE);
            }
        }

        tvMore.setOnClickListener(v -> EventBus.getDefault().post(new SearchFragmentJumpEvent(SearchFragmentJumpEvent.SEARCH_MODEL)));
    }


    /**
     * A null entry leaves the slot as it was; position is the slot index 0 to 2 sent in click
     * statistics.
     */
    private void getIdAndSetData(View view, SearchModelEntity feed, int position) {
        if (feed != null) {
            view.setVisibility(View.VISIBLE);
            ImageView ivCarPic = (ImageView) view.findViewById(R.id.iv_car_pic);
            ImageView ivReductionArrow = (ImageView) view.findViewById(R.id.iv_search_car_type_reduction_arrow);
            TextView tvCarName = (TextView) view.findViewById(R.id.tv_car_name);
            TextView tvCarPrice = (TextView) view.findViewById(R.id.tv_car_price);
            TextView tvPriceReduction = (TextView) view.findViewById(R.id.tv_price_reduction);
            TextView tvCarDesc = (TextView) view.findViewById(R.id.tv_car_desc);
            TextView tvSellsRank = (TextView) view.findViewById(R.id.tv_car_sells_rank);
            TextView tvFollowRank = (TextView) view.findViewById(R.id.tv_car_follow_rank);

            ImageLoadUtils.loadCornerImageWithMask(view.getContext(), feed.getPic_focus(), ivCarPic, 8);
            tvCarName.setText(feed.getName());
            tvSellsRank.setText(feed.getSales_rank());
            // Each rank badge is hidden when its text is null or empty.
            tvSellsRank.setVisibility(TextUtils.isEmpty(feed.getSales_rank()) ? View.GONE : View.VISIBLE);
            tvFollowRank.setText(feed.getAttention_rank());
            tvFollowRank.setVisibility(TextUtils.isEmpty(feed.getAttention_rank()) ? View.GONE : View.VISIBLE);
            // 显示服务端返回的降价
            tvPriceReduction.setText(feed.getPrice_reduction() > 0 ? feed.getPrice_reduction() + "万" : "");
            ivReductionArrow.setVisibility(feed.getPrice_reduction() > 0 ? View.VISIBLE : View.GONE);
            String guidePriceStr = mContext.getString(R.string.guide_price);
            // The range is shown only when both bounds are nonzero; otherwise the label is
            // followed by "暂无报价". With bounds 10.5 and 15 the text is the label, then "10.5-15",
            // then the wan string. The red span starts right after the label, so only the numbers
            // and unit are colored.
            if (feed.getMin_price_guide() != 0 && feed.getMax_price_guide() != 0) {
                String priceRangeContent = guidePriceStr + feed.getMin_price_guide() + "-" + feed.getMax_price_guide() + mContext.getString(R.string.wan);
                SpannableString ssPriceRange = new SpannableString(priceRangeContent);
                ssPriceRange.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3A30")), guidePriceStr.length(), priceRangeContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvCarPrice.setText(ssPriceRange);
            } else {
                tvCarPrice.setText(guidePriceStr + "暂无报价");
            }

            tvCarDesc.setText(feed.getCar_structure() + feed.getNation());

            // Joins the non-empty parts with "/" and drops the trailing slash: brand "A", an empty
            // nation and structure "SUV" give "A/SUV", and all empty gives "". The result replaces
            // the text set just above.
            String description = "";
            if (!TextUtils.isEmpty(feed.getBrand_name()))
                description = description + feed.getBrand_name() + "/";

            if (!TextUtils.isEmpty(feed.getNation()))
                description = description + feed.getNation() + "/";

            if (!TextUtils.isEmpty(feed.getCar_structure()))
                description = description + feed.getCar_structure() + "/";

            if (!description.isEmpty())
                description = description.substring(0, description.length() - 1);
            tvCarDesc.setText(description);

            view.setOnClickListener(v -> {
                // Statistics are sent before routing, with the slot index and a fixed code.
                StatisticsUtils.uploadSearchTotalCarAndVideoClickData(feed.getItem_id(), feed.getCell_layout(), position, 20010);
                RouterManager.getInstance().createUri("/searchCar/modelSummary")
                        .addParams("modelId", feed.getItem_id_str())
                        .buildByUri();

            });
        }
    }
}
