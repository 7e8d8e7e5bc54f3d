/*
 * Shows related car models as rows with a picture, a name and a price range, binding items held by
 * the base adapter. Each holder loads its image and reads strings through the context given to the
 * constructor, while row views are inflated from the parent's context.
 */
package com.sohu.auto.news.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.R;
import com.sohu.auto.news.entity.RelatedCarModel;

/**
 *  推荐的车型信息
 */
public class RelatedCarsAdapter extends SHBaseAdapter<RelatedCarModel> {

    /**
     * Used by every holder for image loading and for the fallback price text.
     */
    private Context mContext;

    public RelatedCarsAdapter(Context context) {
        mContext = context;
    }

    @Override
    public BaseViewHolder<RelatedCarModel> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_related_car, parent, false);
        return new RecommendCarsHolder(view);
    }

    class RecommendCarsHolder extends BaseViewHolder<RelatedCarModel> {

        ImageView ivCarBg;
        TextView tvCarName;
        TextView tvCarPrice;

        public RecommendCarsHolder(View itemView) {
            super(itemView);

            ivCarBg = (ImageView) itemView.findViewById(R.id.iv_recommend_car);
            tvCarName = (TextView) itemView.findViewById(R.id.tv_recommend_car_name);
            tvCarPrice = (TextView) itemView.findViewById(R.id.tv_recommend_car_price);
        }

        @Override
        public void setData(RelatedCarModel feed, int position) {

            ImageLoadUtils.load(mContext, feed.imageUrl, ivCarBg);

            // Both bounds must be present; if either is null the row shows the unavailable text.
            // For example, min 10.5 and max 15 give "10.5万～15万".
            if(feed.minPriceRef != null && feed.maxPriceRef != null) {
                tvCarPrice.setText(String.format("%s万～%s万", String.valueOf(feed.minPriceRef), String.valueOf(feed.maxPriceRef)));
            } else {
                tvCarPrice.setText(mContext.getString(R.string.car_price_unavailable));
            }

            tvCarName.setText(feed.name);
        }
    }
}
