package com.sohu.auto.helpernew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.auto.helper.R;

/**
 * The hot city names, one cell each.
 */
public class HotCitiesAdapter extends android.widget.BaseAdapter {
    private final String[] mCities;
    private final LayoutInflater mInflater;

    public HotCitiesAdapter(String[] cities, Context context) {
        mCities = cities;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.length;
    }

    @Override
    public String getItem(int position) {
        return mCities[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.helpernew_item_hot_city, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_hot_city_name)).setText(mCities[position]);
        return convertView;
    }
}
