/*
 * An adapter with one row that lays out every city in the list as a grid of TextViews, four per
 * horizontal row, stacked in a vertical layout. Each cell is tagged with its list index and shares
 * one click listener, so the listener reads getTag() to know which city was tapped. Cell margins
 * are trimmed to zero on the outer edges of the grid.
 */
package com.sohu.auto.helper.modules.carbarn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.City;
import com.sohu.auto.helper.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门城市单行列表列表适配器
 */
public class HotCitiesSingleListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The empty list is replaced by the constructor argument.
	 */
	private List<City> mHotCityList = new ArrayList<City>();
	private View.OnClickListener mTextViewOnClickListener;

	public HotCitiesSingleListAdapter(Context context, List<City> hotCityList,
			View.OnClickListener textViewOnClickListener) {
		mContext = context;
		mHotCityList = hotCityList;
		mTextViewOnClickListener = textViewOnClickListener;
	}

	@Override
	public int getCount() {
		// Always one item: the whole grid lives in a single row.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view tree is built on every call; convertView is not reused.
		LinearLayout listItem = new LinearLayout(mContext);
		listItem.setBackgroundColor(mContext.getResources().getColor(R.color.G6));
		
		listItem.setTag("hot_city");

		LinearLayout verticalLayout = new LinearLayout(mContext);
		verticalLayout.setBackgroundResource(R.color.c_f5f5f5);
		verticalLayout.setOrientation(LinearLayout.VERTICAL);
		verticalLayout.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		
		int padding = ToolUtil.dipToPx(mContext, 12);
		
		listItem.addView(verticalLayout);
		listItem.setPadding(padding, 0, padding, 0);

		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		// With weightSum 4, zero width and weight 1, each cell takes a quarter of the row, so a
		// short last row leaves empty space on the right.
		linearLayout.setWeightSum(4);
		linearLayout.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		for (int i = 0; i < mHotCityList.size(); i++) {
			
			TextView textView = new TextView(linearLayout.getContext());
			textView.setBackgroundResource(R.drawable.shape_rectangular_g4_w_g5_xml);
			textView.setTextSize(18);
			ToolUtil.setTextColor(mContext, textView, R.color.hot_city_text_color_xml);
			// The Integer index is what the shared click listener uses to find the city.
			textView.setTag(i);
			textView.setOnClickListener(mTextViewOnClickListener);
			textView.setText(mHotCityList.get(i).name);
			textView.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams layoutTextparams = new LinearLayout.LayoutParams(
					0, ToolUtil.dipToPx(mContext, 35));
			// 设置权重
			layoutTextparams.weight = 1;
			padding = ToolUtil.dipToPx(mContext, 10);
			layoutTextparams.setMargins(padding, padding, padding, padding);
			// 如果是第一列
			if (1 == (i + 1) % 4) {
				layoutTextparams.setMargins(0, padding, padding, padding);
			}
			// 如果是最后一列
			if ((i + 1) % 4 == 0) {
				layoutTextparams.setMargins(padding, padding, 0, padding);
			}
			
			//如果是第一行
			if(0 == i/4){
				layoutTextparams.setMargins(padding, 0, padding, padding);
			}
			
			//如果是最后一行
			if(2 == i/4){
				layoutTextparams.setMargins(padding, padding, padding, 0);
			}
			
		    //如果是第一列的第一行
			if(1 == (i + 1) % 4 && 0 == i/4){
				layoutTextparams.setMargins(0, 0, padding, padding);
			}
			
		    //如果是最后一列的第一行
			if((i + 1) % 4 == 0 && 0 == i/4){
				layoutTextparams.setMargins(padding, 0, 0, padding);
			}
			
		    //如果是第一列的最后一行
			if(1 == (i + 1) % 4 && 2 == i/4){
				layoutTextparams.setMargins(0, padding, padding, 0);
			}
		    //如果是最后一列的最后一行
			if((i + 1) % 4 == 0 && 2 == i/4){
				layoutTextparams.setMargins(padding, padding, 0, 0);
			}
			
			textView.setLayoutParams(layoutTextparams);

			linearLayout.addView(textView);

			// A horizontal row is attached once it holds four cities. Then a fresh row is
			// started; the last, shorter row is attached after the loop.
			if ((i + 1) % 4 == 0) {
				if (verticalLayout != null) {
					verticalLayout.addView(linearLayout);
				}
				linearLayout = new LinearLayout(mContext);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.setWeightSum(4);
				linearLayout.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		// Skips an empty trailing row when the count is a multiple of four, and adds no rows at
		// all when there are no cities.
		if (linearLayout.getChildCount() > 0) {
			verticalLayout.addView(linearLayout);
		}
		return listItem;
	}
}
