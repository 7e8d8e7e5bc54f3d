/*
 * Shows the user's cars in a RecyclerView, one row per car with the plate number in upper case. By
 * vehicleType, a row shows either a model picture fetched from the server with brand-model text
 * and an arrow, or a fixed image and message with the arrow hidden. super.onBindViewHolder runs
 * first so BaseAdapter's click handlers are attached. updateCars replaces the list and redraws.
 */
package com.sohu.auto.helpernew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helpernew.entity.Car;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CarMaintainListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Car> mCars;


    public CarMaintainListAdapter(Context context, List<Car> myCars) {
        mContext = context;
        mCars = myCars;
        mInflater = LayoutInflater.from(mContext);
    }


    public void updateCars(List<Car> cars) {
        mCars = cars;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets RecyclerView add the row itself
        // while the parent's layout params still apply.
        return new CarViewHolder(mInflater.inflate(R.layout.item_list_my_cars, parent, false));
    }


    @Override
    public int getItemCount() {
        return mCars.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        CarViewHolder carViewHolder = ((CarViewHolder) holder);
        Car car = mCars.get(position);
        // Any type other than 2, 1 or 7 shows no image, text or arrow.
        Picasso.with(mContext).cancelRequest(carViewHolder.ivImage);
        switch (car.vehicleType){
            case 2:
                // The URL is AVES_HOSE followed by "/db/models/", the modelId and "/pic". For
                // example, modelId 123 gives AVES_HOSE + "/db/models/123/pic".
                Picasso.with(mContext).load(ProtocolDef.AVES_HOSE + "/db/models/" + car.modelId + "/pic").into(carViewHolder.ivImage);
                // A null or empty name becomes "". For example, a null brand with model "X" shows
                // "-X".
                String brandName = TextUtils.isEmpty(car.rootBrandName)? "":car.rootBrandName;
                String modelName = TextUtils.isEmpty(car.modelName)? "":car.modelName;
                carViewHolder.tvBrandModel.setText(brandName + "-" + modelName);
                carViewHolder.ivRightGo.setVisibility(View.VISIBLE);
                break;
            case 1:
                carViewHolder.ivImage.setImageResource(R.drawable.ic_default_car_image_0);
                carViewHolder.tvBrandModel.setText("暂不支持大型车");
                carViewHolder.ivRightGo.setVisibility(View.GONE);
                break;
            case 7:
                carViewHolder.ivImage.setImageResource(R.drawable.ic_default_car_image_3);
                carViewHolder.tvBrandModel.setText("暂不支持摩托车");
                carViewHolder.ivRightGo.setVisibility(View.GONE);
                break;
            default:
                carViewHolder.ivImage.setImageDrawable(null);
                carViewHolder.tvBrandModel.setText("");
                carViewHolder.ivRightGo.setVisibility(View.GONE);
                break;
        }
        // lpn must be non-null. toUpperCase uses the default locale.
        carViewHolder.tvLpn.setText(car.lpn.toUpperCase());
    }

    private class CarViewHolder extends BaseViewHolder {
        public ImageView ivImage;
        public TextView tvLpn;
        public TextView tvBrandModel;
        public ImageView ivRightGo;

        public CarViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_my_cars_fragment_car_image);
            tvLpn = (TextView) itemView.findViewById(R.id.tv_my_cars_fragment_car_lpn);
            tvBrandModel = (TextView) itemView.findViewById(R.id.tv_my_cars_fragment_car_brand_model);
            ivRightGo = (ImageView) itemView.findViewById(R.id.iv_right_go);
        }
    }
}
