/*
 * Lets the user choose up to five cities and returns them to the caller. A province list fills the
 * main area, and choosing a province opens a right-hand drawer listing its cities. Choices arrive
 * as CitySelectResultEvent on the default EventBus, registered only between onStart and onStop.
 * Cities already passed in under "selected_city_bundle" are restored and counted toward the limit.
 * Pressing back always returns the current list with RESULT_OK.
 */
package com.sohu.auto.helpernew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.entity.City;
import com.sohu.auto.helpernew.event.CitySelectResultEvent;
import com.sohu.auto.helpernew.fragment.CityFragment;
import com.sohu.auto.helpernew.fragment.ProvinceCityFragment;
import com.sohu.auto.searchcar.utils.ActionbarUtils;
import com.sohu.auto.helpernew.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * 城市选择界面
 */
public class RTAActivity extends BActivity {

    private static final int MAX_SELECTED_CITY = 5;
    /**
     * Ordered choices shown by the province fragment and returned to the caller.
     */
    private List<City> selectedCities;
    /**
     * Codes of the chosen cities, kept alongside selectedCities so duplicates can be detected by
     * code instead of by object.
     */
    private List<Integer> selectedCitiesCodes;
    DrawerLayout dlContent;
    ProvinceCityFragment mProvinceFragment;
    CityFragment mCityFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location);
        findViewById();
        initData();
    }

    private void initData() {
        selectedCities = new ArrayList<>();
        selectedCitiesCodes = new ArrayList<>();
        Bundle b = getIntent().getBundleExtra("selected_city_bundle");
        if (b != null) {
            // Replaces the empty list with the caller's list, unwrapped with Parceler.
            selectedCities = Parcels.unwrap(b.getParcelable("selected_cities"));
        }
        // initContent runs before initDrawer. The province listener reads mCityFragment only when
        // a province is tapped, after initDrawer has assigned it.
        initContent();
        initDrawer();
    }

    public void findViewById() {
        dlContent = (DrawerLayout) findViewById(R.id.dl_cities_activity);

        ActionbarUtils.setUpActionBar(this);
        //加载actionBar布局
        View customActionView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.actionbar_back_title, null);
        ActionbarUtils.initActionBarContent(mBActivity, customActionView);

        //设置actionBar返回按钮
        View left = customActionView.findViewById(R.id.actionbar_back);
        left.setOnClickListener(v -> RTAActivity.this.onBackPressed());
        TextView tt = (TextView) customActionView.findViewById(R.id.actionbar_title);
        tt.setText(getString(R.string.location_fragment_actionbar_title));
    }

    /**
     * 初始化City List Fragment
     */
    private void initContent() {
        mProvinceFragment = new ProvinceCityFragment();
        mProvinceFragment.setOnProvinceSelectedListener(province -> {
            // A tapped province opens the drawer and refills the city list with that province's
            // cities.
            dlContent.openDrawer(Gravity.RIGHT);
            mCityFragment.updateData(province);
        });

        mProvinceFragment.setOnCityDeleteListener(city -> {
            selectedCities.remove(city);
            selectedCitiesCodes.remove(city.code);
            // The whole selected-city view is rebuilt from the list after a removal.
            mProvinceFragment.removeAllViews();
            mProvinceFragment.updateCitiesData(selectedCities);
        });
        getSupportFragmentManager().beginTransaction()
            .add(R.id.content, mProvinceFragment).commit();

        if (selectedCities != null) {
            mProvinceFragment.updateCitiesData(selectedCities);
            // Restored cities get their codes recorded so later picks of the same city are
            // rejected as duplicates.
            for (City c : selectedCities) {
                selectedCitiesCodes.add(c.code);
            }
        }

    }

    private void initDrawer() {
        dlContent.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Unlocked only while open, so the drawer cannot be swiped open; it opens only
                // through a province tap.
                dlContent.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                dlContent.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });
        dlContent.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mCityFragment = CityFragment.newInstance();
        mCityFragment.setOnDrawerCloseListener(() -> {
            dlContent.closeDrawer(Gravity.RIGHT);
        });
        getSupportFragmentManager().beginTransaction()
            .add(R.id.rl_cities_fragment_drawer_content, mCityFragment).commit();

    }

    /**
     * 注册EventBus
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * 反注册EventBus
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(CitySelectResultEvent event) {

        //省下面没有单元时，按省处理
        if (event.province != null && event.province.cities == null) {
            City city = new City();
            city.name = event.province.name;
            city.supported = event.province.supported;
            city.code = event.province.code;
            city.params = event.province.params;
            selectCities(city);
        }
        //选择了市
        if (event.city != null) {
            selectCities(event.city);
        }
    }

    private void selectCities(City city) {
        // The size limit is checked before the duplicate check. With five cities chosen, even a
        // repeat shows the "maximum" toast instead of the duplicate one.
        if (selectedCities.size() < MAX_SELECTED_CITY) {
            if (!selectedCitiesCodes.contains(city.code)) {
                selectedCities.add(city);
                selectedCitiesCodes.add(city.code);
                mProvinceFragment.addSelectedCities(city);
            } else {
                ToastUtil.shortShow(getApplicationContext(),
                    getString(R.string.add_car_fragment_city_choice_tip));
            }
        } else {
            ToastUtil.shortShow(getApplicationContext(),
                getString(R.string.add_car_fragment_city_choice_num_max_tip));
        }
    }

    @Override
    public void onBackPressed() {
        Bundle b = new Bundle();
        // The list goes back under the same keys it was read from in initData, so the caller can
        // pass the result straight back in later.
        b.putParcelable("selected_cities", Parcels.wrap(selectedCities));
        Intent i = new Intent();
        i.putExtra("selected_city_bundle", b);
        setResult(RESULT_OK, i);
        finish();
    }

}
