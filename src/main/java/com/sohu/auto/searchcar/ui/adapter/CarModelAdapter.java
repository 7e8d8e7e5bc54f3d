/*
 * Shows car models as rows of an SHBaseAdapter, where CarModelViewHolder.setData binds each
 * ModelDetailBean: a rounded focus picture, the name and a guide price range. A tap records a
 * click statistic with the model id, the category last given to setSelectedCategory and the row's
 * 1-based position, then routes to the model summary page.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.news.utils.StatisticsUtils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.SearchBrandEntity;

public class CarModelAdapter extends SHBaseAdapter<SearchBrandEntity.ModelsBean.ModelDetailBean> {
    private Context mContext;
    /**
     * Read only when a row is tapped, so a change through setSelectedCategory also applies to rows
     * already bound; it stays null until it is set.
     */
    private Integer mSelectedCategory;
    public CarModelAdapter(Context context) {
        this.mContext=context;
    }

    public void setSelectedCategory(Integer selectedCategory) {
        this.mSelectedCategory = selectedCategory;
    }

    @Override
    public BaseViewHolder<SearchBrandEntity.ModelsBean.ModelDetailBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CarModelViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_car_model, parent, false));
    }

    private class CarModelViewHolder extends BaseViewHolder<SearchBrandEntity.ModelsBean.ModelDetailBean>{
        private ImageView ivModelPic;
        private TextView tvModelName;
        private TextView tvModelPrice;

        public CarModelViewHolder(View itemView) {
            super(itemView);
            ivModelPic= (ImageView) itemView.findViewById(R.id.iv_model_pic);
            tvModelName= (TextView) itemView.findViewById(R.id.tv_model_name);
            tvModelPrice= (TextView) itemView.findViewById(R.id.tv_price);
        }

        @Override
        public void setData(final SearchBrandEntity.ModelsBean.ModelDetailBean feed, final int position) {
            ImageLoadUtils.loadCornerImageWithMask(mContext,feed.getPic_focus(),ivModelPic,4);
            tvModelName.setText(feed.getName());
            // A zero at either end of the range counts as no quote, shown in the cG2 color;
            // otherwise min-max followed by 万 is shown in the fixed #FF3A30 color.
            if(feed.getMin_price_guide()==0||feed.getMax_price_guide()==0){
                //没有报价时，显示暂无报价
                tvModelPrice.setText("暂无报价");
                tvModelPrice.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.cG2));
            }else{
                tvModelPrice.setText(feed.getMin_price_guide()+"-"+feed.getMax_price_guide()+"万");
                tvModelPrice.setTextColor(Color.parseColor("#FF3A30"));
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position + 1 sends a 1-based rank, so the first row reports 1; the route
                    // receives the model id converted to text by string concatenation.
                    StatisticsUtils.uploadClickSearchCarTypeStatData(feed.getId(),mSelectedCategory,position+1);
                    RouterManager.getInstance().createUri("/searchCar/modelSummary")
                            .addParams("modelId", feed.getId() + "")
                            .buildByUri();
                }
            });
        }
    }
}
