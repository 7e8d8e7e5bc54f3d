/*
 * Adapter for the hot-spot ranking list, with one row per TopPunishesPunishes showing its area
 * name, a rank badge and a divider. It holds the very list object inside the TopPunishes it was
 * built with. clearArrayList and setArrayList therefore edit that list in place, and the caller
 * must call notifyDataSetChanged afterwards to redraw.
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
import com.sohu.auto.helper.entitys.TopPunishes;
import com.sohu.auto.helper.entitys.TopPunishesPunishes;

import java.util.ArrayList;
import java.util.List;

public class HotRegionListAdapter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<TopPunishesPunishes> mTopPunishesPunishes;
	
	public HotRegionListAdapter(Context context,TopPunishes topPunishes){
		this.mContext = context;
		// The TopPunishes and its list must be non-null, since getCount reads the list with no
		// check.
		this.mTopPunishesPunishes = topPunishes.mTopPunishesPunishes;
	}

	@Override
	public int getCount() {
		return mTopPunishesPunishes.size();
	}

	@Override
	public Object getItem(int position) {
		return mTopPunishesPunishes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void clearArrayList(){
		mTopPunishesPunishes.clear();
	}
	
	/**
	 * Appends rather than replaces; callers clear first to get a fresh ranking.
	 */
	public void setArrayList(List<TopPunishesPunishes> mTopPunishesPunishes2){
		this.mTopPunishesPunishes.addAll(mTopPunishesPunishes2);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_hot_region_list, null);
		}
		final ImageView indexTextView = (ImageView) convertView.findViewById(R.id.index);
		final TextView placeTextView = (TextView) convertView.findViewById(R.id.placeTextView);
		final ViewGroup divider = (ViewGroup) convertView.findViewById(R.id.divider);
		placeTextView.setText(mTopPunishesPunishes.get(position).area);
		// Maps the zero-based position to a one-based rank badge: position 0 gets icon_index_1 and
		// position 9 gets icon_index_10. Rows past the tenth leave the ImageView's current
		// drawable unchanged.
		switch (position+1) {
		case 1:
			indexTextView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_index_1));
			break;
		case 2:
			indexTextView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_index_2));
			break;
		case 3:
			indexTextView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_index_3));
			break;
		case 4:
			indexTextView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_index_4));
			break;
		case 5:
			indexTextView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_index_5));
			break;
		case 6:
			indexTextView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_index_6));
			break;
		case 7:
			indexTextView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_index_7));
			break;
		case 8:
			indexTextView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_index_8));
			break;
		case 9:
			indexTextView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_index_9));
			break;
		case 10:
			indexTextView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_index_10));
			break;

		default:
			break;
		}
		
		// The last row drops its divider, and every other row sets it visible again, so recycled
		// views don't keep a hidden divider.
		if(position==mTopPunishesPunishes.size()-1){
			divider.setVisibility(View.GONE);
		}else{
			divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
