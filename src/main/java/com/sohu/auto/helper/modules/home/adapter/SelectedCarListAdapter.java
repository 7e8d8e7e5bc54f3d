/*
 * Lists saved car choices with a radio button that is on only for the car whose specsId equals the
 * selected id. The selected id starts as the stored value in shared preferences, -1 when missing,
 * and can be changed by adding a car or setting it directly. Removing a car reloads it from
 * storage.
 */
package com.sohu.auto.helper.modules.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.newentity.SelectedCarInfo;

import java.util.List;

public class SelectedCarListAdapter extends BaseAdapter {

	Context mContext;
	List<SelectedCarInfo> mSelectedCarInfos;
	int mSelectedSpecsId;
	LayoutInflater mInflater;

	private static final String SP_SAVE_SELECTED_CAR_KEY = "spSaveSelectedCarKey";

	public SelectedCarListAdapter(Context context,
			List<SelectedCarInfo> selectedCarInfos) {
		this.mContext = context;
		this.mSelectedCarInfos = selectedCarInfos;
		this.mInflater = LayoutInflater.from(context);
		// -1 when nothing is stored, so no row is checked unless a car has specsId -1.
		mSelectedSpecsId = context.getSharedPreferences(
				"autoHelperSharePreference",
				Context.MODE_PRIVATE).getInt(SP_SAVE_SELECTED_CAR_KEY, -1);
	}

	/**
	 * The new car goes first and becomes the selected one.
	 */
	public void addCarInfo(SelectedCarInfo carInfo) {
		this.mSelectedCarInfos.add(0, carInfo);
		mSelectedSpecsId = carInfo.specsId;
		notifyDataSetChanged();
	}
	
	 /**
	  * Does not refresh the list; the caller must call notifyDataSetChanged to show the new
	  * selection.
	  */
	 public void setmSelectedSpecsId(int mSelectedSpecsId) {
	        this.mSelectedSpecsId = mSelectedSpecsId;
	 }
	/**
	 * Appends to the current list instead of replacing it.
	 */
	public void setSelectedCarInfos(List<SelectedCarInfo> selectedCarInfos) {
		this.mSelectedCarInfos.addAll(selectedCarInfos);
		notifyDataSetChanged();
	}

	/**
	 * Removes only the first car with that specsId, then resets the selection to the stored id,
	 * dropping any in-memory selection.
	 */
	public void removeSelectedCarInfos(int modelID) {
		for (int i = 0; i < mSelectedCarInfos.size(); i++) {
			SelectedCarInfo carInfo = mSelectedCarInfos.get(i);
			if (carInfo.specsId ==(modelID)) {
				mSelectedCarInfos.remove(i);
				break;
			}
		}
		mSelectedSpecsId = mContext.getSharedPreferences(
				"autoHelperSharePreference",
				Context.MODE_PRIVATE).getInt(SP_SAVE_SELECTED_CAR_KEY, -1);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mSelectedCarInfos.size();
	}

	@Override
	public SelectedCarInfo getItem(int position) {
		return mSelectedCarInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views this adapter creates always carry a ViewHolder tag, so a recycled view skips the
		// findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_car_select, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SelectedCarInfo selectedCarInfo = mSelectedCarInfos.get(position);
		holder.tvName.setText(selectedCarInfo.brandName + " " + selectedCarInfo.modelName + " "
				+ selectedCarInfo.specsYear + " " + selectedCarInfo.specsName);
		if (selectedCarInfo.specsId == mSelectedSpecsId) {
			holder.rbIsSelected.setChecked(true);
		} else {
			holder.rbIsSelected.setChecked(false);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tvName;
		RadioButton rbIsSelected;

		public ViewHolder(View view) {
			this.tvName = (TextView) view.findViewById(R.id.tv_car_name);
			this.rbIsSelected = (RadioButton) view
					.findViewById(R.id.rb_is_car_selected);
		}

	}
}
