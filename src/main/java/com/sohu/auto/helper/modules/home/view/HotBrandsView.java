/*
 * Shows a grid of brand names. updateView builds a fresh adapter over the given list on each call,
 * and each cell's text reports its brand to the listener registered through
 * setOnBrandItemClickListener.
 */
package com.sohu.auto.helper.modules.home.view;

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
import com.sohu.auto.helpernew.entity.garage.Brand;

import java.util.List;

public class HotBrandsView extends LinearLayout {

    private GridView myGridView;

    /**
     * Read at click time, so it may be set before or after updateView; while it is null, taps do
     * nothing.
     */
    private OnBrandItemClickListener onBrandItemClickListener;

    public HotBrandsView(Context context) {
        super(context);
        initView(context);
    }

    public HotBrandsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_hot_brands, this);
        myGridView = (GridView) rootView.findViewById(R.id.myGridView);
    }

    public void updateView(Context context, List<Brand> brands) {
        // The adapter keeps this list reference and calls size on it, so the list must not be null
        // when the grid asks for its count.
        HotCarAdapter hotCarAdapter = new HotCarAdapter(context, brands);
        myGridView.setAdapter(hotCarAdapter);
    }

    public void setOnBrandItemClickListener(OnBrandItemClickListener onBrandItemClickListener) {
        this.onBrandItemClickListener = onBrandItemClickListener;
    }

    public interface OnBrandItemClickListener {
        public void onBrandItemClick(Brand brand);
    }

    class HotCarAdapter extends BaseAdapter {

        private Context context;
        private List<Brand> mBrands;

        public HotCarAdapter(Context context, List<Brand> brands) {
            this.context = context;
            this.mBrands = brands;
        }

        @Override
        public int getCount() {
            return mBrands.size();
        }

        @Override
        public Brand getItem(int i) {
            return mBrands.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled cells are reused, so everything that depends on the position is set below
            // on every call.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.adapter_hot_brand_new, null);
            }

            Brand brand = mBrands.get(i);
            TextView tvTitle = (TextView) view.findViewById(R.id.textView);
            tvTitle.setText(brand.name);

            // A new listener replaces the old one on each bind, so a reused cell reports the brand
            // it currently shows. The listener captures brand, which requires it to be effectively
            // final.
            tvTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != onBrandItemClickListener) {
                        onBrandItemClickListener.onBrandItemClick(brand);
                    }
                }
            });
            return view;
        }
    }
}
