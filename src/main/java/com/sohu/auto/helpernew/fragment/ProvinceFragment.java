/*
 * Shows the cities of one province in a drawer list. onCreate sets an empty list so the adapter
 * built in onCreateView starts with no rows. updateData, which needs the views already built, sets
 * the title, swaps in the province's cities and remembers the province. Tapping a city posts a
 * CitySelectResultEvent carrying that province and city. The close label calls the
 * OnDrawerCloseListener set by the owner.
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
import com.sohu.auto.helpernew.adapter.ProvinceAdapter;
import com.sohu.auto.helpernew.entity.City;
import com.sohu.auto.helpernew.entity.Province;
import com.sohu.auto.helpernew.event.CitySelectResultEvent;
import com.sohu.auto.helpernew.fragment.base.BFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市抽屉fragment。
 */
public class ProvinceFragment extends BFragment {
    TextView tvDrawerTitle;
    TextView tvDrawerClose;
    RecyclerView rvDrawerContent;
    ProvinceAdapter mProvinceAdapter;
    private List<City> mCities;
    /**
     * Null until updateData runs; it is sent with every city pick.
     */
    Province mProvince;

    LocationFragment.OnDrawerCloseListener mOnDrawerCloseListener;

    public static ProvinceFragment newInstance() {
        ProvinceFragment fragment = new ProvinceFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives the adapter a non-null list before any province is shown.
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
        tvDrawerClose.setOnClickListener(v -> {
            if (null != mOnDrawerCloseListener) {
                mOnDrawerCloseListener.onClose();
            }
        });
        mProvinceAdapter = new ProvinceAdapter(mContext, mCities);
        rvDrawerContent = (RecyclerView) view.findViewById(R.id.rv_cities_fragment_drawer_content);
        rvDrawerContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvDrawerContent.setAdapter(mProvinceAdapter);
        // itemPos indexes the adapter's current list, which updateData replaces, so it is read
        // from the adapter and not from mCities.
        mProvinceAdapter.setItemClickListener((itemView, itemPos) -> {
            City city = mProvinceAdapter.getCities().get(itemPos);
            EventBus.getDefault().post(new CitySelectResultEvent(mProvince, city));
        });
    }

    /**
     * Only valid after onCreateView, since it writes into tvDrawerTitle and mProvinceAdapter.
     */
    public void updateData(Province province) {
        tvDrawerTitle.setText(province.name);
        mCities = province.cities;
        mProvinceAdapter.setCities(mCities);
        mProvinceAdapter.notifyDataSetChanged();
        mProvince = province;
    }

    public void setOnDrawerCloseListener(LocationFragment.OnDrawerCloseListener onDrawerCloseListener) {
        mOnDrawerCloseListener = onDrawerCloseListener;
    }
}
