/*
 * Lists car models, each row showing the white-background picture, the brand and model name, the
 * guide price range and, in ranking mode, the 1-based rank and the sales count. Tapping a row
 * routes to the model summary page with the model id and the source given to the constructor.
 * setData swaps the backing list and addData appends to it, and each is followed by a full
 * refresh.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.base.autoroute.RouterManager;
import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.CarInfo;

import java.util.ArrayList;
import java.util.List;

public class CarListAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this default empty list with the caller's list object itself, not a
     * copy of it.
     */
    private List<CarInfo> mCars = new ArrayList<>();
    private Context mContext;
    private Integer mSource;
    private boolean isShowIndex;

    public CarListAdapter(Context context, List<CarInfo> cars, boolean isShowIndex, Integer source) {
        this.mContext = context;
        this.mCars = cars;
        this.isShowIndex = isShowIndex;
        this.mSource = source;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_sellrank_car, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (mCars.size() > 0) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final CarInfo carInfo = mCars.get(position);
            ImageLoadUtils.loadFitCenter(mContext,
                    R.mipmap.img_place_holder_style_1, carInfo.whiteGroundFocusPic, itemViewHolder.ivImage);
            // In ranking mode the rank is position + 1, so position 0 shows '1'; a null salesNum
            // leaves the count blank instead of concatenating 'null'.
            if (isShowIndex) {
                itemViewHolder.rankTv.setVisibility(View.VISIBLE);
                itemViewHolder.rankTv.setText(position + 1 + "");
                itemViewHolder.sellNumTv.setVisibility(View.VISIBLE);
                if (carInfo.salesNum == null) {
                    itemViewHolder.sellNumTv.setText("");
                } else {
                    itemViewHolder.sellNumTv.setText(carInfo.salesNum + "辆");
                }
            } else {
                itemViewHolder.rankTv.setVisibility(View.GONE);
            }

            // Brand and model names are joined with no separator, and the price reads min-max
            // followed by 万.
            itemViewHolder.tvBrand.setText(carInfo.rootBrandNameZh + carInfo.nameZh);
            itemViewHolder.tvPrice.setText(carInfo.minPriceGuide + "-" + carInfo.maxPriceGuide + "万");
            itemViewHolder.rlCarModel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShowIndex) {
                    }
                    // The id is read from mCars at click time, not from the bound carInfo, so it
                    // comes from the list current when the row is tapped. The source Integer is
                    // sent as text, which is 'null' if none was given.
                    RouterManager.getInstance().createUri("/searchCar/modelSummary")
                            .addParams("modelId", mCars.get(position).id)
                            .addParams("model_summary_source", String.valueOf(mSource))
                            .buildByUri();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mCars.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvBrand, tvPrice, sellNumTv;
        TextView rankTv;
        ImageView ivImage;
        LinearLayout rlCarModel;
        public ItemViewHolder(View itemView) {
            super(itemView);
            rlCarModel = (LinearLayout) itemView.findViewById(R.id.ll_car_model);
            rankTv = (TextView) itemView.findViewById(R.id.rank_index_tv);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_collection_result_img);
            tvBrand = (TextView) itemView.findViewById(R.id.tv_collection_result_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_collection_result_price);
            sellNumTv = (TextView) itemView.findViewById(R.id.sell_num_tv);
        }
    }

    /**
     * Replaces the list reference, so later addData calls append to this new list.
     */
    public void setData(List<CarInfo> cars) {
        mCars = cars;
        notifyDataSetChanged();
    }
    /**
     * Appends into the current list object, which is the one passed to the constructor or to
     * setData, so the caller's list grows as well.
     */
    public void addData(List<CarInfo> cars) {
        mCars.addAll(cars);
        notifyDataSetChanged();
    }
}
