/*
 * Shows cities in a RecyclerView, each row with the city's name and an unsupported label that is
 * visible only when city.supported is false. Taps reach BaseAdapter's listeners, which
 * super.onBindViewHolder attaches.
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

public class CityAdapter extends BaseAdapter {
    private Context mContext;
    private List<City> mCities;

    public CityAdapter(Context context, List<City> cities) {
        mContext = context;
        mCities = cities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list_city_drawer_cities, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ItemViewHolder itemViewHolder = ((ItemViewHolder) holder);
        City city = mCities.get(position);
        itemViewHolder.tvName.setText(city.name);
        // Both branches set the visibility, so a reused row never keeps the previous city's label.
        if (city.supported) {
            itemViewHolder.tvSupport.setVisibility(View.GONE);
        } else {
            itemViewHolder.tvSupport.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The list is swapped without any notify call, so rows change only after the caller notifies
     * the adapter.
     */
    public void setCities(List<City> cities) {
        mCities = cities;
    }


    /**
     * This returns the list the adapter reads from, not a copy.
     */
    public List<City> getCities() {
        return mCities;
    }

    @Override
    public int getItemCount() {
        return mCities.size();
    }

    private class ItemViewHolder extends BaseViewHolder {
        TextView tvName;
        TextView tvSupport;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_cities_fragment_drawer_item);
            tvSupport = (TextView) itemView.findViewById(R.id.tv_add_car_activity_city_un_support);
        }
    }
}
