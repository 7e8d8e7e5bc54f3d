/*
 * Backs an AdapterView with a list of HotBrandModel. getView inflates item_hot_brand only when no
 * cell is offered for reuse, then loads the brand's logo url through ImageLoadUtils into that cell
 * and sets its name.
 */
package com.sohu.auto.searchcar.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.utils.ImageLoadUtils;
import com.sohu.auto.searchcar.R;
import com.sohu.auto.searchcar.entity.grand.HotBrandModel;

import java.util.List;

/**
 * 热门品牌 grid: one cell per brand, its logo and name.
 */
public class HotBrandAdapter extends BaseAdapter {

    private List<HotBrandModel> mBrands;

    public HotBrandAdapter(List<HotBrandModel> brands) {
        mBrands = brands;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells; getItem and getView assume positions below this count.
        return mBrands == null ? 0 : mBrands.size();
    }

    @Override
    public Object getItem(int position) {
        return mBrands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused cell still shows the previous brand until logo and name are set below. The
        // views are looked up again on each call because no holder is kept.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_brand, parent, false);
        }
        HotBrandModel brand = mBrands.get(position);
        ImageView ivLogo = (ImageView) convertView.findViewById(R.id.iv_hot_brand_logo);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_hot_brand_name);
        ImageLoadUtils.load(parent.getContext(), brand.url, ivLogo);
        tvName.setText(brand.name);
        return convertView;
    }
}
