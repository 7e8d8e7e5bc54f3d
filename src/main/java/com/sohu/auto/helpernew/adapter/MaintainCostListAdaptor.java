/*
 * Shows a car's maintenance schedule from a CarMaint, with one row per entry in its mileage list.
 * Each row shows the mileage, the total cost and a nested list of cost items. updateCar replaces
 * the CarMaint and calls notifyDataSetChanged. getView reuses the row view but looks up its
 * children with findViewById on every bind, and it builds the nested item rows again each time.
 */
package com.sohu.auto.helpernew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.entity.CarMaint;

public class MaintainCostListAdaptor extends android.widget.BaseAdapter {

	private Context mContext;
	private CarMaint mCarMaint;

	public MaintainCostListAdaptor(Context mContext, CarMaint maint) {
		super();
		this.mContext = mContext;
		this.mCarMaint = maint;
	}

	public void updateCar(CarMaint maint) {
		this.mCarMaint = maint;
		notifyDataSetChanged();
	}

	public int getCount() {
		return mCarMaint.mileage.size();
	}

	public Object getItem(int position) {
		return mCarMaint.mileage.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		View itemView = view;
		if (itemView == null) {
			itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_car_maintain_list, null);
		}
		ViewGroup itemLayout = (ViewGroup) itemView.findViewById(R.id.itemLayout);
		TextView mileText = (TextView) itemView.findViewById(R.id.mileText);
		TextView costValue = (TextView) itemView.findViewById(R.id.costValue);
		TextView costUnit = (TextView) itemView.findViewById(R.id.costUnit);
		// A mileage that is null, empty or the literal text "null" hides the whole item layout.
		// INVISIBLE keeps the row's height.
		if (mCarMaint.mileage.get(position).mileage != null && !mCarMaint.mileage.get(position).mileage.equals("") && !mCarMaint.mileage.get(position).mileage.equals("null")) {
			itemLayout.setVisibility(View.VISIBLE);
		} else {
			itemLayout.setVisibility(View.INVISIBLE);
		}
		mileText.setText(mCarMaint.mileage.get(position).mileage);

		// A null or empty cost shows a dash, "0" shows the free text, and any other value is shown
		// with the unit label visible. Every branch sets the unit's visibility because the row may
		// be recycled.
		if (mCarMaint.mileage.get(position).maintMoney == null || mCarMaint.mileage.get(position).maintMoney.equals("")) {
			costValue.setText("-");
			costUnit.setVisibility(View.INVISIBLE);
		} else {
			if ("0".equals(mCarMaint.mileage.get(position).maintMoney)) {
				costValue.setText("免费");
				costUnit.setVisibility(View.INVISIBLE);
			} else {
				costValue.setText("" + mCarMaint.mileage.get(position).maintMoney);
				costUnit.setVisibility(View.VISIBLE);
			}
		}

		LinearLayout subItemLayout = (LinearLayout) itemView.findViewById(R.id.subItemLayout);
		// Cleared first because a recycled row still holds the sub-rows of its previous entry,
		// which would otherwise pile up.
		subItemLayout.removeAllViews();
		for (int i = 0; i < mCarMaint.mileage.get(position).units.size(); i++) {
			RelativeLayout subItemView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.adapter_car_maintain_list_sub_item, null);
			TextView itemType = (TextView) subItemView.findViewById(R.id.itemType);
			TextView value = (TextView) subItemView.findViewById(R.id.value);

			// money must not be null. With money "120" and unit "/L" the value reads 120元/L, and
			// without a unit it reads 120元.
			if (mCarMaint.mileage.get(position).units.get(i).money.equals("")) {
				value.setText("暂无");

			} else if (mCarMaint.mileage.get(position).units.get(i).unit == null || mCarMaint.mileage.get(position).units.get(i).unit.equals("")) {
				value.setText(mCarMaint.mileage.get(position).units.get(i).money + "元");

			} else {
				value.setText(mCarMaint.mileage.get(position).units.get(i).money + "元" + mCarMaint.mileage.get(position).units.get(i).unit);

			}
			itemType.setText(mCarMaint.mileage.get(position).units.get(i).name);
			subItemLayout.addView(subItemView);
		}

		return itemView;
	}

}
