/*
 * Shows the cities of one province in a RecyclerView inside a drawer and reports which city the
 * user picks. onCreate makes an empty city list, onCreateView inflates the layout and wires the
 * title, the close button and the adapter, and updateData later swaps in a province's cities and
 * name. Tapping a supported city closes the drawer through the registered listener and posts a
 * CitySelectResultEvent with the stored province and the city on the default EventBus. Tapping any
 * other city only shows a short toast.
 */
package com.sohu.auto.helpernew.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.adapter.CityAdapter;
import com.sohu.auto.helpernew.entity.City;
import com.sohu.auto.helpernew.entity.Province;
import com.sohu.auto.helpernew.event.CitySelectResultEvent;
import com.sohu.auto.helpernew.fragment.base.BFragment;
import com.sohu.auto.helpernew.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CityFragment extends BFragment {
    RecyclerView rvDrawerContent;
    TextView tvDrawerTitle;
    /**
     * Starts empty in onCreate so the adapter built in initViews has a list before any province is
     * given; updateData replaces it with the province's own list.
     */
    private List<City> mCities;
    TextView tvDrawerClose;
    private OnDrawerCloseListener onDrawerCloseListener;

    /**
     * Set by updateData and sent with every selection event; it stays null until updateData has
     * run.
     */
    Province mProvince;
    CityAdapter mCityAdapter;

    public CityFragment() {
    }

    public static CityFragment newInstance() {
        CityFragment citysFragment = new CityFragment();
        return citysFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCities = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_province, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        tvDrawerTitle = (TextView) view.findViewById(R.id.tv_cities_fragment_drawer_title);
        tvDrawerClose = (TextView) view.findViewById(R.id.tv_cities_fragment_drawer_close);
        // The close button calls the listener only when one has been registered; with none,
        // tapping it does nothing.
        tvDrawerClose.setOnClickListener(v -> {
            if (onDrawerCloseListener != null) {
                onDrawerCloseListener.close();
            }
        });

        mCityAdapter = new CityAdapter(mContext, mCities);
        rvDrawerContent = (RecyclerView) view.findViewById(R.id.rv_cities_fragment_drawer_content);
        rvDrawerContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvDrawerContent.setAdapter(mCityAdapter);
        mCityAdapter.setItemClickListener((itemView, itemPos) -> {
            // The position is looked up in the list the adapter currently holds, which updateData
            // replaces, so it matches the rows on screen.
            City city = mCityAdapter.getCities().get(itemPos);
            if (city.supported) {
                onDrawerCloseListener.close();
                EventBus.getDefault().post(new CitySelectResultEvent(mProvince, city));
            } else {
                ToastUtil.shortShow(mContext, "该城市暂不支持");
            }
        });
    }

    /**
     * The title view and adapter exist only after onCreateView, so calling this earlier fails with
     * a NullPointerException.
     */
    public void updateData(Province province) {
        tvDrawerTitle.setText(province.name);
        mCities = province.cities;
        mCityAdapter.setCities(mCities);
        mCityAdapter.notifyDataSetChanged();
        // The province is stored after the list is swapped, so a click handled from then on
        // reports this province together with one of its cities.
        this.mProvince = province;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener onDrawerCloseListener) {
        this.onDrawerCloseListener = onDrawerCloseListener;
    }

    public interface OnDrawerCloseListener {
        void close();
    }

}
