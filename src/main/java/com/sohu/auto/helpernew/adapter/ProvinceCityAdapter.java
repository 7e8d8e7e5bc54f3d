/*
 * Shows provinces in a ListView, one row per entry with the province name and a support indicator.
 * getView recycles rows by keeping a ProvinceViewHolder in each row's tag. It then sets every
 * view's visibility from the province, so a reused row never shows a stale state.
 */
package com.sohu.auto.helpernew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.entity.Province;

import java.util.List;

/**
 * 省市数据适配器
 */
public class ProvinceCityAdapter extends android.widget.BaseAdapter {

    /**
     * holder
     */
    class ProvinceViewHolder {
        TextView tvProvinceName;
        TextView tvUnSupport;
        RadioButton rbSupport;
    }

    private List<Province> provinces;
    private Context mContext;
    private LayoutInflater mInflater;

    public ProvinceCityAdapter(List<Province> provinces, Context mContext) {
        this.provinces = provinces;
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return provinces.size();
    }

    @Override
    public Object getItem(int position) {
        return provinces.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are bare positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProvinceViewHolder holder;
        // A new row looks up its three views once and stores them in the tag; recycled rows fetch
        // them back from the tag.
        if(convertView == null) {
            holder = new ProvinceViewHolder();
            convertView = mInflater.inflate(R.layout.item_list_province_cities, null);
            holder.tvProvinceName = (TextView)convertView.findViewById(R.id.tv_add_car_activity_province_city_name);
            holder.tvUnSupport = (TextView)convertView.findViewById(R.id.tv_add_car_activity_un_support);
            holder.rbSupport = (RadioButton)convertView.findViewById(R.id.rb_add_car_activity_support);

            convertView.setTag(holder);
        }else {
            holder = (ProvinceViewHolder) convertView.getTag();
        }

        Province p = provinces.get(position);
        holder.tvProvinceName.setText(p.name);
        // The supported flag chooses which one of the unsupported label and the radio button is
        // shown.
        if(p.supported) {
            holder.tvUnSupport.setVisibility(View.GONE);
            holder.rbSupport.setVisibility(View.VISIBLE);
        }else {
            holder.rbSupport.setVisibility(View.GONE);
            holder.tvUnSupport.setVisibility(View.VISIBLE);
        }

        // This check runs after the support check and overrides it: a supported province with null
        // cities ends with both the label and the radio button hidden.
        if(p.cities == null) {
            holder.rbSupport.setVisibility(View.GONE);
        }

        return convertView;
    }
}
