/*
 * Lists car-model search results, one row per HomeFeedModelV4, all drawn by the inner
 * CarTypeViewHolder. refreshList appends a page to the base adapter's mItems and refreshes the
 * whole list. Each bound row shows an image, a highlighted title, the price drop, the guide price
 * range, a brand/nation/category line and optional rank badges. A tap sends a statistics event and
 * then opens the model summary route with the item's id string.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.widget.imagespickers.utils.Utils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.entity.home.HomeFeedModelV4;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.sohu.auto.searchcar.R;

import java.util.ArrayList;
import java.util.List;

public class SearchResultCarTypeAdapter extends SHBaseAdapter<HomeFeedModelV4> {

    private String mKeyWord;

    public SearchResultCarTypeAdapter(String keyword) {
        this.mKeyWord = keyword;
    }

    /**
     * Appends rather than replaces; a null or empty page changes nothing and triggers no refresh.
     */
    public void refreshList(List<HomeFeedModelV4> list) {
        if (list != null && !list.isEmpty()) {
            mItems.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseViewHolder<HomeFeedModelV4> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CarTypeViewHolder(R.layout.search_result_car_type_item, parent, false);
    }


    class CarTypeViewHolder extends BaseViewHolder<HomeFeedModelV4> {

        private Context mContext;
        private ImageView ivCarImage;
        private ImageView ivReductionArrow;
        private TextView tvTitle;
        private TextView tvPriceReduction;
        private TextView tvPriceRange;
        private TextView tvDescription;
        private TextView tvSaleRank;
        private TextView tvFocusRank;

        /**
         * The context comes from root, so a root must be passed here.
         */
        public CarTypeViewHolder(int resource, @Nullable ViewGroup root,
                                 boolean attachToRoot) {
            super(resource, root, attachToRoot);
            mContext = root.getContext();
            ivCarImage = (ImageView) itemView.findViewById(R.id.iv_car_type_image);
            ivReductionArrow = (ImageView) itemView.findViewById(R.id.iv_search_car_type_reduction_arrow);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_search_car_type_title);
            tvPriceReduction = (TextView) itemView.findViewById(R.id.tv_price_reduction);
            tvPriceRange = (TextView) itemView.findViewById(R.id.tv_search_car_type_price_range);
            tvDescription = (TextView) itemView.findViewById(R.id.tv_search_car_type_description);
            tvSaleRank = (TextView) itemView.findViewById(R.id.tv_sale_rank);
            tvFocusRank = (TextView) itemView.findViewById(R.id.tv_focus_rank);
        }

        @Override
        public void setData(final HomeFeedModelV4 carType,int position) {
            // A null item leaves the views untouched, so a recycled holder keeps showing its
            // previous row.
            if (carType != null) {
                ImageLoadUtils.load(
                        mContext,
                        com.sohu.auto.base.R.mipmap.img_place_holder_style_1,
                        carType.imageUrl, ivCarImage);
                tvTitle.setText(getSpannableString(carType.name));

                // The amount and arrow appear only for a positive reduction; both are cleared or
                // hidden otherwise, since holders are reused.
                tvPriceReduction.setText(carType.priceReduction > 0 ? carType.priceReduction
                        + "\u4e07" : "");
                ivReductionArrow.setVisibility(carType.priceReduction > 0 ? View.VISIBLE
                        : View.GONE);

                // A zero at either end shows the no-price text. Otherwise the text is the
                // guide-price label followed by "min-max" and the unit, and the color span runs
                // from just after the label to the end, so only the figures and unit are colored.
                if (carType.minPrice == 0 || carType.maxPrice == 0) {
                    tvPriceRange.setText(mContext.getString(R.string.no_price_now));
                } else {
                    String guidePriceStr = mContext.getString(R.string.guide_price);
                    String priceRangeContent = guidePriceStr + carType.minPrice + "-" + carType.maxPrice
                            + mContext.getString(R.string.wan);
                    SpannableString ssPriceRange = new SpannableString(priceRangeContent);
                    ssPriceRange.setSpan(
                            new ForegroundColorSpan(Color.parseColor("#FF3A30")),
                            guidePriceStr.length(),
                            priceRangeContent.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvPriceRange.setText(ssPriceRange);
                }

                // Non-empty parts are joined with a trailing "/", which is then cut off. Brand
                // "A", empty nation and category "C" give "A/C/" and then "A/C".
                String description = "";
                if (!TextUtils.isEmpty(carType.brand)) {
                    description += carType.brand + "/";
                }
                if (!TextUtils.isEmpty(carType.nation)) {
                    description += carType.nation + "/";
                }
                if (!TextUtils.isEmpty(carType.category)) {
                    description += carType.category + "/";
                }
                if (!description.isEmpty()) {
                    description = description.substring(0, description.length() - 1);
                }
                tvDescription.setText(description);

                if (!TextUtils.isEmpty(carType.salesRank)) {
                    tvSaleRank.setText(carType.salesRank);
                    tvSaleRank.setVisibility(View.VISIBLE);
                } else {
                    tvSaleRank.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(carType.focusRank)) {
                    tvFocusRank.setText(carType.focusRank);
                    tvFocusRank.setVisibility(View.VISIBLE);
                    // The focus badge gets a 10dp left margin only when the sales badge is beside
                    // it. The margin is reset to zero otherwise, because the holder may be reused.
                    if (tvSaleRank.getVisibility() == View.VISIBLE) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvFocusRank.getLayoutParams();
                        params.setMargins(Utils.dp2px(mContext, 10), 0, 0, 0);
                        tvFocusRank.setLayoutParams(params);
                    } else {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvFocusRank.getLayoutParams();
                        params.setMargins(0, 0, 0, 0);
                        tvFocusRank.setLayoutParams(params);
                    }
                } else {
                    tvFocusRank.setVisibility(View.GONE);
                }

                // Replaced on every bind, so the click reports the item and position of the latest
                // bind.
                itemView.setOnClickListener(v -> {
                    StatisticsUtils.uploadFeedNewsClickData(carType, position, "SearchResultCarTypeFragment", 20010, null);
                    RouterManager.getInstance()
                            .createUri("/searchCar/modelSummary")
                            .addParams("modelId", carType.itemIdStr)
                            .buildByUri();
                });
            }
        }

        /**
         * Each pass records where a highlight starts, removes the first "<em>" and "</em>", and
         * repeats on the shortened title, which must be non-null. Tracing "a<em>bc</em>d": the
         * start is 1, and "</em>" at 7 gives 7-1-4 = 2, the last highlighted index once "<em>" is
         * gone. The title becomes "abcd" and the span covers [1,3), i.e. "bc". Positions are
         * stored in start/end pairs, which is why the loop steps i twice.
         */
        private SpannableString getSpannableString(String title) {
            List<Integer> positions = new ArrayList<>();
            int startPos = 0;
            while (title.indexOf("<em>", startPos) != -1) {
                startPos = title.indexOf("<em>", startPos);
                positions.add(startPos);
                int endPos = title.indexOf("</em>", startPos) - 1;
                positions.add(endPos - 4);
                title = title.replaceFirst("<em>", "");
                title = title.replaceFirst("</em>", "");
            }
            SpannableString string = new SpannableString(title);
            for (int i = 0; i < positions.size(); i++) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFFF3A30"));
                string.setSpan(colorSpan, positions.get(i), positions.get(i + 1) + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                i++;
            }
            return string;
        }
    }
}
