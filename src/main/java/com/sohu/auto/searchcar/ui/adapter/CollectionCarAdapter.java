/*
 * Shows saved car models as rows with a rounded image, the brand and model name joined without a
 * space, and the price range in a fixed colour. A tap routes to the model summary page with the
 * row's modelId and a fixed source value. A long press passes the view, position and modelId to
 * OnItemLongClickListener when one is set. Both handlers read the holder's current adapter
 * position when they fire, not the bound position, so they follow rows that moved after binding.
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
import com.sohu.auto.searchcar.entity.SearchByConditionCar;

import java.util.ArrayList;
import java.util.List;

public class CollectionCarAdapter extends RecyclerView.Adapter {

    private List<SearchByConditionCar> mCars = new ArrayList<>();

    private Context mContext;
    private OnItemLongClickListener onItemLongClickListener;


    public CollectionCarAdapter(Context context, List<SearchByConditionCar> mCars) {
        super();
        this.mContext = context;
        // Stores the caller's list itself, so the caller's later changes to it show after a notify
        // call.
        this.mCars = mCars;

    }

    public void setItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and viewType is ignored.
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.scan_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (mCars.size() > 0) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;

            SearchByConditionCar car = mCars.get(position);

            ImageLoadUtils.loadCornerImage(mContext,car.modelUrl,viewHolder.ivImage,2);
            viewHolder.tvBrand.setText(car.getBrandName() + car.getModelName());
            viewHolder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.cR1));
            viewHolder.tvPrice.setText(car.getMinMaxPrice());

            viewHolder.rlCarModel.setOnLongClickListener(v -> {
                if (onItemLongClickListener != null) {
                    // Reading the position at press time keeps the modelId matched to the row's
                    // current place after inserts or removals.
                    int newPos = holder.getAdapterPosition();
                    onItemLongClickListener.onItemLongClick(v, newPos, mCars.get(newPos).modelId);
                    return true;
                }
                // Without a listener the long press stays unconsumed, so the tap handler still runs
                // when the finger lifts.
                return false;
            });
            viewHolder.rlCarModel.setOnClickListener(v -> {
                // Uses the live adapter position, for the same reason as the long press.
                int newPos = holder.getAdapterPosition();
                RouterManager.getInstance().createUri("/searchCar/modelSummary")
                        .addParams("modelId", mCars.get(newPos).modelId)
                        .addParams("model_summary_source", String.valueOf(20305))
                        .buildByUri();
            });

        }
    }

    @Override
    public int getItemCount() {
        return mCars.size();
    }

    /**
     * Holds the four views looked up once for each inflated row.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rlCarModel;

        ImageView ivImage;

        TextView tvBrand;
        TextView tvPrice;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rlCarModel = (LinearLayout) itemView.findViewById(R.id.ll_car_model);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_collection_result_img);
            tvBrand = (TextView) itemView.findViewById(R.id.tv_collection_result_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_collection_result_price);

        }
    }

    public interface OnItemLongClickListener {
        /**
         * Receives the pressed row view, its current adapter position and the car's modelId.
         */
        void onItemLongClick(View v, int pos, String modelId);
    }
}
