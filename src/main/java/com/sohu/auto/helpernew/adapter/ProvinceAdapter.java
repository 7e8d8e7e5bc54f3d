/*
 * Binds a list of City entries to a RecyclerView through the package's BaseAdapter, showing each
 * city's name in a single text view. The list is shared state that setCities replaces and that
 * getItemCount and onBindViewHolder read, so it must not be null.
 */
package com.sohu.auto.helpernew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.entity.City;

import java.util.List;

public class ProvinceAdapter extends BaseAdapter {

    private Context mContext;
    private List<City> mCities;

    public ProvinceAdapter(Context mContext, List<City> mCities) {
        this.mContext = mContext;
        this.mCities = mCities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent with attach set to false, so the layout params come from the
        // RecyclerView without adding the view twice.
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list_cities_drawer_content, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The superclass binding runs first and then the name is set; the cast holds because
        // onCreateViewHolder creates only ItemViewHolder.
        super.onBindViewHolder(viewHolder, i);
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        holder.tvName.setText(mCities.get(i).name);
    }

    public void setCities(List<City> cities) {
        this.mCities = cities;
    }

    public List<City> getCities() {
        return mCities;
    }

    @Override
    public int getItemCount() {
        return mCities.size();
    }

    private class ItemViewHolder extends BaseAdapter.BaseViewHolder {
        TextView tvName;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.tvName = (TextView) itemView.findViewById(R.id.tv_cities_fragment_drawer_item);
        }
    }
}
