/*
 * Shows a grid of brand names and reports a tapped brand to one registered listener. initView
 * inflates the layout into this view and keeps its grid. updateView then installs a new adapter
 * over the given list, and the adapter sets each row's text and click handler every time it binds
 * the row. The listener is read at click time, so it can be set before or after the data.
 */
package com.sohu.auto.helpernew.view;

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

    public HotBrandsView(Context context) {
        super(context);
        initView(context);
    }

    public HotBrandsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        // Inflated with this view as parent, so the layout's views become children of this view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_hot_brands, this);
        myGridView = (GridView) view.findViewById(R.id.myGridView);

    }

    public void updateView(final Context context, final List<Brand> brands) {
        // A new adapter is made on every call, and it keeps the given list itself, so getCount and
        // getView read that list as it is when drawn.
        HotCarAdapter hotCarAdapter = new HotCarAdapter(context, brands);
        myGridView.setAdapter(hotCarAdapter);
    }

    class HotCarAdapter extends BaseAdapter {
        private Context context;
        private List<Brand> mBrands;

        public HotCarAdapter(Context context, List<Brand> brands) {
            this.context = context;
            mBrands = brands;
        }

        @Override
        public int getCount() {
            return mBrands.size();
        }

        @Override
        public Brand getItem(int position) {
            return mBrands.get(position);
        }

        @Override
        public long getItemId(int id) {
            // The item id is just the position.
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            final Brand brand;
            // Recycled rows are reused; only their text and click listener are bound again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_hot_brand_new, null);
            }
            brand = mBrands.get(position);
            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            textView.setText(brand.name);
            // The listener is replaced on every bind, so a recycled row reports the brand at its
            // current position.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored while no listener is set.
                    if (onBrandItemClickListener != null) {
                        onBrandItemClickListener.onBrandItemClick(brand);
                    }
                }
            });
            return convertView;
        }
    }

    private OnBrandItemClickListener onBrandItemClickListener;

    public void setOnBrandItemClickListener(OnBrandItemClickListener onBrandItemClickListener) {
        this.onBrandItemClickListener = onBrandItemClickListener;
    }

    public interface OnBrandItemClickListener {
        void onBrandItemClick(Brand brand);
    }
}
