/*
 * Binds a flat list of City entries to the city child layout, showing each name, a not-supported
 * label and a divider. While isCommon is true, which is the default, the label is hidden on every
 * row. After setIsCommon(false), the label shows for any city whose avaliable is not 1.
 */
package com.sohu.auto.helper.modules.carbarn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.City;

import java.util.ArrayList;

public class CityListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<City> mCityList;

    private boolean isCommon = true;

    public CityListAdapter(Context context, ArrayList<City> cityList) {
        mContext = context;
        mCityList = cityList;
    }

    public void setIsCommon(boolean isCommon) {
        this.isCommon = isCommon;
    }

    @Override
    public int getCount() {
        return mCityList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_multi_choice_city_children, null);
        }
        City city = mCityList.get(position);

        TextView businessTypeTextView = (TextView) convertView.findViewById(R.id.childrenTextView);
        businessTypeTextView.setText(city.name);
        TextView nonsupportText = (TextView) convertView.findViewById(R.id.nonsupportText);
        // Example: with isCommon false, a city with avaliable 0 shows the label; with isCommon
        // true, the same city does not.
        if (1 == city.avaliable || isCommon) {
            nonsupportText.setVisibility(View.GONE);
        } else {
            nonsupportText.setVisibility(View.VISIBLE);
        }

        LinearLayout divider = (LinearLayout) convertView.findViewById(R.id.divider);
        // The last row hides its divider. View.INVISIBLE keeps the divider's space.
        if (position == mCityList.size() - 1) {
            divider.setVisibility(View.INVISIBLE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
