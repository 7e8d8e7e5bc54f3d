/*
 * Shows hot brands as a grid of text cells and reports the HotBrandEntity of a tapped cell to a
 * listener, if one is set. The layout is inflated into the view itself. Each updateView call swaps
 * in a new HotCarAdapter over the given list. Each cell shows the brand name without its first two
 * characters. The click handler reads the listener field at tap time, so the listener may be set
 * before or after updateView.
 */
package com.sohu.auto.helper.modules.carbarn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.HotBrandEntity;

import java.util.List;

/**
 * 热门品牌视图
 *
 */
public class BrandHotCarView extends LinearLayout {
	private GridView myGridView;
	private BrandHotCarItemClickerListener brandHotCarItemClickerListener;

	public BrandHotCarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BrandHotCarView(Context context) {
		super(context);
		initView(context);
	}

	public void initView(Context context) {
		// Passing this as the root attaches the layout to this LinearLayout and returns it, so the
		// grid is looked up inside it.
		View view = LayoutInflater.from(context).inflate(R.layout.view_brand_hot_car, this);
		myGridView = (GridView) view.findViewById(R.id.myGridView);
	}

	public void updateView(Context context, List<HotBrandEntity> mHotBrandEntitieList) {
		HotCarAdapter adapter = new HotCarAdapter(context, mHotBrandEntitieList);
		myGridView.setAdapter(adapter);
	}
	
	public void setBrandHotCarItemClickerListener(BrandHotCarItemClickerListener listener) {
		this.brandHotCarItemClickerListener = listener;
	}

	public interface BrandHotCarItemClickerListener {
		public void onBrandHotCarItemClickerListener(HotBrandEntity mHotBrandEntity);
	}

	class HotCarAdapter extends BaseAdapter {
		private Context context;
		private List<HotBrandEntity> mHotBrandEntitieList;

		public HotCarAdapter(Context context, List<HotBrandEntity> mHotBrandEntitieList) {
			this.context = context;
			this.mHotBrandEntitieList = mHotBrandEntitieList;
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
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_hot_brand_new, null);
			}

			HotBrandEntity mHotBrandEntity = mHotBrandEntitieList.get(position);
			// A name shorter than two characters makes substring throw.
			String text = mHotBrandEntity.name.substring(2);

			TextView textView = (TextView) convertView.findViewById(R.id.textView);
			textView.setText(text);
			// The tag and the listener are set on every call, recycled views included, so a reused
			// cell reports the entity it now shows.
			textView.setTag(mHotBrandEntity);
			textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HotBrandEntity tagMHotBrandEntity = (HotBrandEntity) v.getTag();
					// With no listener set, a tap is ignored.
					if (brandHotCarItemClickerListener != null) {
						brandHotCarItemClickerListener.onBrandHotCarItemClickerListener(tagMHotBrandEntity);
					}
				}
			});

			return convertView;
		}
	}
}
