/*
 * Feeds a sticky-header city picker list with three sections: one row for the located current
 * city, one row holding a grid of hot city buttons, and one row per province. Positions 0 and 1
 * are the two fixed rows, and position p of 2 or more shows province p-2, so getCount,
 * getHeaderId, getItemViewType and bindDataToView all share the same offset of 2. Tapping a hot
 * city looks up its code in the province list and posts a CitySelectResultEvent on the default
 * EventBus. setCurrentCity can update the label only after row 0 has been bound, because
 * bindDataToView captures that TextView.
 */
package com.sohu.auto.helpernew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.data.ProvincesData;
import com.sohu.auto.helpernew.entity.City;
import com.sohu.auto.helpernew.entity.Province;
import com.sohu.auto.helpernew.event.CitySelectResultEvent;
import com.sohu.auto.helpernew.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class LocationAdapter extends android.widget.BaseAdapter implements StickyListHeadersAdapter {

    private Context mContext;
    private List<Province> mProvinces;
    private String[] mHotCities;
    private String[] mHeaders;

    /**
     * Captured from the holder of row 0 in bindDataToView, and null until that row has been shown.
     */
    private TextView tvCurrentCity;

    /**
     * Reassigned on every getView call, so it only holds the holder of the most recently bound
     * row.
     */
    private ItemHolder mHolder;

    public LocationAdapter(Context context) {
        mContext = context;
        mProvinces = ProvincesData.getInstance().getProvinces();
        mHotCities = context.getResources().getStringArray(R.array.hot_city);
        mHeaders = new String[]{"定位城市", "热门城市", "省份城市"};
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        StickyHeaderViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_list_sticky_header_cities, null);
            holder = new StickyHeaderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StickyHeaderViewHolder) convertView.getTag();
        }
        // Positions 0 and 1 each have their own header, and every later position uses mHeaders[2].
        // getHeaderId groups the rows the same way, so all province rows sit under one sticky
        // header.
        holder.tvHeader.setText(mHeaders[position >1 ? 2: position]);
        return convertView;
    }

    public List<Province> getProvinces() {
        return mProvinces;
    }

    public void setProvinces(List<Province> provinces) {
        mProvinces = provinces;
        notifyDataSetChanged();
    }

    @Override
    public long getHeaderId(int position) {
        return position < 2 ? position : 2;
    }

    @Override
    public int getCount() {
        // Two fixed rows come before the provinces. With 3 provinces the count is 5, and position
        // 4 shows province index 2.
        return mProvinces.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getViewTypeCount and getItemViewType keep recycled views within their type, so a
        // non-null convertView carries an ItemHolder tag built for the same kind of row.
        if (convertView == null) {
            // Each ItemHolder inflates all three row layouts and wires the hot city buttons, but
            // only the layout that matches this position's type becomes the row.
            mHolder = new ItemHolder();
            switch (getItemViewType(position)) {
                case ITEM_LOCATION:
                    convertView = mHolder.llCurrentCity;
                    break;
                case ITEM_HOT_CITY:
                    convertView = mHolder.llHotCities;
                    break;
                default:
                    convertView = mHolder.llProvince;
                    break;
            }
            convertView.setTag(mHolder);
        } else {
            mHolder = (ItemHolder) convertView.getTag();
        }
        bindDataToView(position, mHolder);
        return convertView;
    }

    public static final int ITEM_LOCATION = 0;
    public static final int ITEM_HOT_CITY = 1;
    public static final int ITEM_PROVINCE = 2;

    private void bindDataToView(int position, ItemHolder holder) {
        if (position > 1) {
            Province province = mProvinces.get(position - 2);
            holder.tvProvinces.setText(province.name);
            // A province with no city list shows no arrow. INVISIBLE rather than GONE keeps the
            // arrow's space in the row.
            if(province.cities == null){
                holder.ivRightArrow.setVisibility(View.INVISIBLE);
            }
            else{
                holder.ivRightArrow.setVisibility(View.VISIBLE);
            }
        } else if (position == 0) {
            // keep the current-city view so setCurrentCity can update it
            tvCurrentCity = holder.tvCurrentCity;
        }
    }

    public void setCurrentCity(String city){
        if(city != null && tvCurrentCity != null)
            tvCurrentCity.setText(city);
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case ITEM_LOCATION:
                return ITEM_LOCATION;
            case ITEM_HOT_CITY:
                return ITEM_HOT_CITY;
            default:
                return ITEM_PROVINCE;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    class ItemHolder {
        LinearLayout llCurrentCity = (LinearLayout) LayoutInflater.from(mContext).inflate(
                R.layout.item_list_cities_current_city, null);
        TextView tvCurrentCity = (TextView) llCurrentCity.findViewById(R.id.tv_location_fragment_current_city);

        View llProvince = LayoutInflater.from(mContext).inflate(R.layout.item_list_cities_province, null);
        TextView tvProvinces = (TextView) llProvince.findViewById(R.id.tv_cities_fragment_province_name);
        ImageView ivRightArrow = (ImageView) llProvince.findViewById(R.id.iv_cities_fragment_right_arrow);

        LinearLayout llHotCities = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_list_cities_hot_city, null);

        public ItemHolder() {
            // hot cities are laid out in rows of four
            for (int i = 0; i < mHotCities.length; ++i) {
                // Integer division picks the row of four and the remainder picks the column, so i
                // = 5 is the second button of the second row. The hot city layout must have enough
                // rows of four TextViews for every entry in the hot_city array.
                LinearLayout line = (LinearLayout) llHotCities.getChildAt((int) Math.floor(i / 4));
                TextView button = (TextView) line.getChildAt(i % 4);
                button.setText(mHotCities[i]);

                final String cityName = mHotCities[i];
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mProvinces is read when the button is tapped, so a list set later
                        // through setProvinces is the one used. When there are no provinces yet, a
                        // toast asks the user to try again.
                        if(mProvinces == null || mProvinces.size() == 0){
                            ToastUtil.shortShow(mContext, mContext.getString(R.string.toast_fail_to_load_data_request_again));
                        }
                        else {
                            String code = CityLocationHelper.getCityCode(mProvinces, cityName);
                            City city = new City();
                            // The code found for the city must parse as an integer, or
                            // Integer.valueOf throws.
                            city.code = Integer.valueOf(code);
                            city.name = cityName;
                            EventBus.getDefault().post(new CitySelectResultEvent(null, city));
                        }
                    }
                });

            }

        }
    }

    private class StickyHeaderViewHolder {
        TextView tvHeader;

        public StickyHeaderViewHolder(View view) {
            tvHeader = (TextView) view;
        }
    }
}
