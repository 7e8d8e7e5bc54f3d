/*
 * Displays hot brands as rows, each with an image resource and a name taken from a HotBrandEntity.
 */
package com.sohu.auto.helper.modules.carbarn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.HotBrandEntity;

import java.util.List;

public class HotBrandAdapter extends BaseAdapter{

	private Context mContext;
	
	private List<HotBrandEntity> mHotBrandEntitieList;
	
	public HotBrandAdapter(Context context, List<HotBrandEntity> hotBrandEntitieList){
		mContext = context;
		mHotBrandEntitieList = hotBrandEntitieList;
	}
	

	@Override
	public int getCount() {
		return mHotBrandEntitieList.size();
	}

	@Override
	public Object getItem(int position) {
		return mHotBrandEntitieList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_hot_brand, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
		// The index is taken modulo the list size. For positions below getCount() this is the
		// position itself, e.g. 2 % 5 = 2. An empty list gives a count of 0, so no row is
		// requested.
		imageView.setImageResource(mHotBrandEntitieList.get(position%mHotBrandEntitieList.size()).imageId);
		TextView textView = (TextView) convertView.findViewById(R.id.textView);
		textView.setText(mHotBrandEntitieList.get(position%mHotBrandEntitieList.size()).name);
		return convertView;
	}

}
