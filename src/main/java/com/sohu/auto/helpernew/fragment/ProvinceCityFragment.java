/*
 * Shows a province list under a header that holds the located current city and a grid of hot
 * cities, with a strip of already chosen cities above it. onCreate loads the provinces, hot-city
 * names, adapters and inflater before onCreateView builds the views, because the header and the
 * list need them. A pick that resolves to one place is posted on the EventBus as a
 * CitySelectResultEvent. A supported province with a city list goes to the
 * OnProvinceSelectedListener instead. Tapping a chosen city goes to the OnCityDeleteListener.
 * Locating runs through AMapLocationHelper, and each callback stops it.
 */
package com.sohu.auto.helpernew.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.widget.SelectedCityGroupView;
import com.sohu.auto.helpernew.adapter.HotCitiesAdapter;
import com.sohu.auto.helpernew.adapter.ProvinceCityAdapter;
import com.sohu.auto.helpernew.data.AMapLocationHelper;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.entity.BasePlace;
import com.sohu.auto.helpernew.entity.City;
import com.sohu.auto.helpernew.entity.Province;
import com.sohu.auto.helpernew.event.CitySelectResultEvent;
import com.sohu.auto.helpernew.fragment.base.BFragment;
import com.sohu.auto.helpernew.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 省市级联选择fragment，具有顶部选中显示view
 */
public class ProvinceCityFragment extends BFragment {
    /**
     * 顶部显示的省市view
     */
    private SelectedCityGroupView scgvSelectedCities;
    /**
     * 顶部显示的省市data
     */
    private List<City> cities;
    /**
     * Rows are the provinces list in order, after one header row added in onCreateView.
     */
    private ListView lvProvinceCities;
    private ProvinceCityAdapter provinceCityAdapter;
    private List<Province> provinces;

    /**
     * Hot-city names from R.array.hot_city, indexed directly by grid position.
     */
    private String[] hotCities;
    private HotCitiesAdapter hotCitiesAdapter;

    private LayoutInflater mInflater;

    private OnCityDeleteListener onCityDeleteListener;
    private OnProvinceSelectedListener onProvinceSelectedListener;

    /**
     * Null until the first successful location callback; after that it may be a blank City when
     * the located name matches nothing in provinces.
     */
    private City mCurrentCity;
    private TextView tvCurrentCity;
    private LinearLayout llCurrentCity;
    private GridView gvHotCities;
    private View mView;
    private View vHeaderView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an attached activity for resources and context, and must run before onCreateView,
        // which uses the adapters and mInflater it creates.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_city_choice, null);
        scgvSelectedCities = (SelectedCityGroupView) mView.findViewById(R.id.scgv_add_car_activity_selected_cities);
        // Draws any list that updateCitiesData stored before this view existed.
        changeSelectedCitiesView(cities);
        initHeaderView();

        lvProvinceCities = (ListView) mView.findViewById(R.id.lv_add_car_activity_province);
        // The header is added as not selectable before the adapter is set. Every province row
        // therefore sits one position lower, which the item click listener undoes.
        lvProvinceCities.addHeaderView(vHeaderView, null, false);
        lvProvinceCities.setAdapter(provinceCityAdapter);
        lvProvinceCities.setOnItemClickListener(new OnProvinceItemClickListener());
        return mView;
    }

    /**
     * Appends only and never clears, so drawing the same list twice doubles the chips unless
     * removeAllViews runs first. A null or empty list adds nothing.
     */
    private void changeSelectedCitiesView(List<City> cities) {
        if (cities != null && cities.size() > 0) {
            for (City city : cities) {
                addSelectedCities(city);
            }
        }
    }

    @NonNull
    private void initHeaderView() {
        // Relies on mInflater from initData.
        vHeaderView = mInflater.inflate(R.layout.header_fragment_city_choice, null);
        llCurrentCity = (LinearLayout) vHeaderView.findViewById(R.id.item_item_list_cities_current_city);
        tvCurrentCity = (TextView) vHeaderView.findViewById(R.id.tv_location_fragment_current_city);
        gvHotCities = (GridView) vHeaderView.findViewById(R.id.gv_add_car_activity_hot_cities);
        gvHotCities.setAdapter(hotCitiesAdapter);

        gvHotCities.setOnItemClickListener(new OnHotCitiesClickListener());
        // A known current city is posted if supported, otherwise a toast is shown. Either way a
        // new location request starts, so the header refreshes on each tap.
        llCurrentCity.setOnClickListener(v -> {
            if (mCurrentCity != null) {
                if (mCurrentCity.supported) {
                    EventBus.getDefault().post(new CitySelectResultEvent(null, mCurrentCity));
                } else {
                    ToastUtil.shortShow(mContext, "该城市暂不支持");
                }
            }
            getLocation();
        });

        // Started only once the header views exist, so updateLocation can write into
        // tvCurrentCity.
        getLocation();
    }

    private void initData() {
        hotCities = getResources().getStringArray(R.array.hot_city);
        provinces = CityLocationHelper.getInstance(getActivity().getApplicationContext()).getProvinces();
        hotCitiesAdapter = new HotCitiesAdapter(hotCities, getActivity().getApplicationContext());
        provinceCityAdapter = new ProvinceCityAdapter(provinces, getActivity().getApplicationContext());
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Each call replaces the helper's listener with this one and starts locating. The callback
     * stops locating after its first result, whether that result is a location or null.
     */
    public void getLocation() {
        AMapLocationHelper.getInstance(getActivity().getApplicationContext()).setAMapLocationListener(aMapLocation -> {
            if (null != aMapLocation) {
                updateLocation(aMapLocation);
            } else {
                ToastUtil.shortShow(mContext, getString(R.string.location_fragment_current_city_locate_failed));
            }
            AMapLocationHelper.getInstance(mContext).stopLocation();
        });
        AMapLocationHelper.getInstance(mContext).startLocation();
    }

    private void updateLocation(AMapLocation aMapLocation) {
        String cityName = aMapLocation.getCity();
        // Set even when the code lookup below fails, so a header tap can still act on this city.
        mCurrentCity = getCity(cityName);
        String cityCode = CityLocationHelper.getCityCode(CityLocationHelper.getInstance(mContext).getProvinces(), cityName);
        // The code only decides between showing the name and a failure toast.
        if (null != cityCode) {
            tvCurrentCity.setText(CityLocationHelper.removeSuffix(cityName));
            // 绘制UI
            tvCurrentCity.invalidate();
        } else {
            ToastUtil.shortShow(mContext, getString(R.string.toast_fail_to_locate_to_current_city));
        }
    }

    @NonNull
    private City getCity(String cityName) {
        City city = new City();
        BasePlace object = CityLocationHelper.getCityOrProvinceByCityName(provinces, cityName);
        if (object instanceof City) {
            city = (City) object;
        } else if (object instanceof Province) {
            Province province = (Province) object;
            city.name = province.name;
            city.code = province.code;
            city.params = province.params;
            city.supported = province.supported;
        }
        return city;
    }

    public void addSelectedCities(City city) {
        // One chip view per call, added to the end of the strip.
        View view = mInflater.inflate(R.layout.item_list_rta_multi_choice_selected_city, null);
        TextView tvCityName = ((TextView) view.findViewById(R.id.city_name_tv));
        String cityName = city.name;
        tvCityName.setText(cityName);
        // The tag carries the City that the click handler passes to deleteCity.
        tvCityName.setTag(city);
        tvCityName.setOnClickListener(v -> {
            City clickedCity = (City) v.getTag();
            if (null != onCityDeleteListener) {
                onCityDeleteListener.deleteCity(clickedCity);
            }
        });
        scgvSelectedCities.addView(view);
    }

    /**
     * The list is always stored. It is drawn here only once onCreateView has set the selected-cities
     * view; otherwise onCreateView draws it.
     */
    public void updateCitiesData(List<City> cities) {
        this.cities = cities;
        if (scgvSelectedCities != null) {
            changeSelectedCitiesView(cities);
        }
    }

    /**
     * Valid only after onCreateView has set the strip.
     */
    public void removeAllViews() {
        scgvSelectedCities.removeAllViews();
    }

    public void setOnProvinceSelectedListener(OnProvinceSelectedListener onProvinceSelectedListener) {
        this.onProvinceSelectedListener = onProvinceSelectedListener;
    }

    public void setOnCityDeleteListener(OnCityDeleteListener onCityDeleteListener) {
        this.onCityDeleteListener = onCityDeleteListener;
    }

    public interface OnCityDeleteListener {
        void deleteCity(City city);
    }

    public interface OnProvinceSelectedListener {
        void selectProvince(Province province);
    }

    /**
     * Handles taps on province rows; the header row cannot be clicked.
     */
    class OnProvinceItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header, so position 1 maps to provinces index 0.
            Province province = provinces.get(position - 1);
            if (!province.supported) {
                ToastUtil.shortShow(getActivity().getApplicationContext(), getString(R.string.add_car_fragment_city_support_tip));
                return;
            }

            // A province with a city list is handed on for a second-level pick. One without a city
            // list is itself the result and is posted with a null city.
            if (null != province.cities) {
                if (null != onProvinceSelectedListener) {
                    onProvinceSelectedListener.selectProvince(province);
                }
            } else {
                EventBus.getDefault().post(new CitySelectResultEvent(province, null));
            }
        }
    }

    class OnHotCitiesClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid has no header, so position indexes hotCities directly; the name is resolved
            // the same way as a located city.
            City city = getCity(hotCities[position]);
            if (city.supported) {
                EventBus.getDefault().post(new CitySelectResultEvent(null, city));
            } else {
                ToastUtil.shortShow(mContext, getString(R.string.add_car_fragment_city_support_tip));
            }
        }
    }
}
