/*
 * Adapter for the district picker popup, listing each District by name and marking the one at the
 * given index with a highlight color and a visible select icon. The selected index is fixed at
 * construction, so the activity builds a fresh adapter each time it opens the popup to show the
 * current choice.
 */
package com.sohu.auto.helper.modules.hotregionofviolation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.District;

import java.util.List;

public class HotRegionSortAdapter2 extends BaseAdapter {
	private Context mContext;
	private List<District> mDistricts;
	private int mSelectIndex;

	public HotRegionSortAdapter2(Context context,int selectIndex,List<District> mDistricts) {
		this.mContext = context;
		this.mDistricts = mDistricts;
		this.mSelectIndex = selectIndex;
	}


	@Override
	public int getCount() {
		return mDistricts.size();
	}

	@Override
	public Object getItem(int position) {
		return mDistricts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_hot_region_sort2, null);
		}
		final TextView textView = (TextView) convertView
				.findViewById(R.id.textView);
		textView.setText(mDistricts.get(position).name);
		final ImageView selectIcon = (ImageView) convertView.findViewById(R.id.selectIcon);
		// Both branches set the color and the icon, so a recycled row never keeps another row's
		// highlight. An index outside the list highlights nothing.
		if(mSelectIndex==position){
			textView.setTextColor(mContext.getResources().getColor(R.color.c_33aefc));
			selectIcon.setVisibility(View.VISIBLE);
		}else{
			textView.setTextColor(mContext.getResources().getColor(R.color.c_5e6369));
			selectIcon.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
