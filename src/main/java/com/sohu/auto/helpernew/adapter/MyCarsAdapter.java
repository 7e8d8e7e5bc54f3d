/*
 * Feeds a RecyclerView with one row per car, followed by a single footer row. Both kinds of row
 * open NAddCarActivity through the fragment: the footer opens it to add a car, and a car row opens
 * it with that car in the bundle. getItemCount and getItemViewType both treat index mCars.size()
 * as the footer, so mCars must never be null. setMyCars replaces the list and redraws every row.
 */
package com.sohu.auto.helpernew.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.protocol.ProtocolDef;
import com.sohu.auto.helpernew.activity.NAddCarActivity;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.fragment.base.BFragment;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.parceler.Parcels;

public class MyCarsAdapter extends BaseAdapter {
	private List<Car> mCars;
	/**
	 * The activity is started from this fragment so that its result comes back to the fragment's
	 * onActivityResult.
	 */
	private BFragment mBFragment;
	private Context mContext;
	// 标记点击添加车辆的 Item 类型
	private static final int IS_FOOTER = 2;
	// 标记点击车辆内容的 Item 类型
	private static final int IS_CONTENT = 1;

	public MyCarsAdapter(BFragment bFragment, List<Car> cars) {
		mBFragment = bFragment;
		mContext = bFragment.getActivity();
		mCars = cars;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
	                                                  int viewType) {
		// The footer type inflates the add-car footer layout, and every other type gets a car row.
		return viewType == IS_FOOTER ? new FooterViewHolder(LayoutInflater.from(
				mContext).inflate(R.layout.footer_my_cars_list, parent, false))
				: new ViewHolder(LayoutInflater.from(mContext).inflate(
				R.layout.item_list_my_cars, parent, false));
	}

	/**
	 * 刷新适配器
	 *
	 * @param myCars 车辆列表数据
	 */
	public void setMyCars(List<Car> myCars) {
		mCars = myCars;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// One extra slot holds the footer, so an empty car list still shows a count of 1, the
		// footer alone.
		return mCars.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// With 3 cars, positions 0 to 2 are content rows and position 3 is the footer.
		return position == mCars.size() ? IS_FOOTER : IS_CONTENT;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		int viewType = getItemViewType(position);
		if (viewType == IS_FOOTER) {
			FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
			footerViewHolder.tvAdd.setOnClickListener(v -> toNAddCarActivity(null));
		} else {
			bindContentView((ViewHolder) holder, position);
		}

	}

	/**
	 * 绑定车辆列表各项内容
	 */
	private void bindContentView(ViewHolder holder, int position) {
		// The position is always below mCars.size() here, because the footer position takes the
		// other branch.
		final Car car = mCars.get(position);
		// Types 1 and 7 use bundled images, and type 2 loads a picture by modelId. Any other type
		// leaves ivImage empty.
		Picasso.with(mContext).cancelRequest(holder.ivImage);
		holder.ivImage.setImageDrawable(null);
		switch (car.vehicleType) {
			case 1:
				holder.ivImage.setImageResource(R.drawable.ic_default_car_image_0);
				break;
			case 2:
				Picasso.with(mContext)
						.load(ProtocolDef.AVES_HOSE + "/db/models/" + car.modelId + "/pic")
						.into(holder.ivImage);
				break;
			case 7:
				holder.ivImage.setImageResource(R.drawable.ic_default_car_image_3);
				break;
			default:
				break;
		}
		// lpn must not be null, because toUpperCase is called on it directly.
		holder.tvLpn.setText(car.lpn.toUpperCase());
		// A null or empty brand or model becomes "", so a car with neither shows just "-".
		String brandDef = TextUtils.isEmpty(car.rootBrandName) ? "" : car.rootBrandName;
		String modelDef = TextUtils.isEmpty(car.modelName) ? "" : car.modelName;
		holder.tvBrandModel.setText(brandDef + "-" + modelDef);
		// The lambda captures this row's car, so a click opens it for editing rather than adding.
		holder.itemView.setOnClickListener(v -> toNAddCarActivity(car));
	}

	/**
	 * A null car means add mode: "add_car" is true and "selected_car" is absent. Otherwise
	 * "add_car" is false and the car is wrapped with Parceler.
	 */
	private void toNAddCarActivity(Car car) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("add_car", car == null);
		if (car != null) {
			bundle.putParcelable("selected_car", Parcels.wrap(car));
		}
		Intent toNAddCarActivity = new Intent(mContext, NAddCarActivity.class);
		toNAddCarActivity.putExtra("bundle",bundle);
		mBFragment.startActivityForResult(toNAddCarActivity, 0);
	}

	private class ViewHolder extends BaseViewHolder {
		public ImageView ivImage;
		public TextView tvLpn;
		public TextView tvBrandModel;

		public ViewHolder(View itemView) {
			super(itemView);
			ivImage = (ImageView) itemView.findViewById(R.id.iv_my_cars_fragment_car_image);
			tvLpn = (TextView) itemView.findViewById(R.id.tv_my_cars_fragment_car_lpn);
			tvBrandModel = (TextView) itemView.findViewById(R.id.tv_my_cars_fragment_car_brand_model);
		}

	}

	private class FooterViewHolder extends BaseViewHolder {
		public TextView tvAdd;

		public FooterViewHolder(View itemView) {
			super(itemView);
			tvAdd = (TextView) itemView
					.findViewById(R.id.tv_my_cars_fragment_add_car);
		}
	}
}
