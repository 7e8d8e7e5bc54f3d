/*
 * Lets the user pick a province and city and returns the choice to the caller. A province list
 * fills the main content. Picking a province opens a right-hand drawer whose fragment is refilled
 * with that province, and a close callback from that fragment shuts the drawer. The final pick
 * arrives over EventBus as a CitySelectResultEvent, which becomes a result bundle before the
 * screen finishes. Back leaves only when a stored city code and name exist.
 */
package com.sohu.auto.helpernew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.sohu.auto.helper.R;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.data.CityLocationHelper;
import com.sohu.auto.helpernew.entity.Province;
import com.sohu.auto.helpernew.event.CitySelectResultEvent;
import com.sohu.auto.helpernew.fragment.LocationFragment;
import com.sohu.auto.helpernew.fragment.ProvinceFragment;
import com.sohu.auto.searchcar.utils.ActionbarUtils;
import com.sohu.auto.helpernew.utils.DebugLog;
import com.sohu.auto.helpernew.utils.ToastUtil;

import de.greenrobot.event.EventBus;

public class LocationActivity extends BActivity implements LocationFragment.OnProvinceSelectedListener, LocationFragment.OnDrawerCloseListener {

	/**
	 * Keys inside the result bundle, which is itself stored under the "bundle" extra; codes are
	 * stored as strings.
	 */
	public static final String RESULT_PROV_CODE = "provinceCode";
	public static final String RESULT_PROV_NAME = "provinceName";
	public static final String RESULT_CITY_CODE = "cityCode";
	public static final String RESULT_CITY_NAME = "cityName";

	LocationFragment mLocationFragment; // 省份选择列表
	ProvinceFragment mProvinceFragment; // 市抽屉列表
	DrawerLayout dlContent; // drawer layout

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		initContent();
		initDrawer();
	}

	/**
	 * 显示省份列表
	 */
	private void initContent() {
		mLocationFragment = LocationFragment.newInstance();
		mLocationFragment.setOnProvinceSelectedListener(this);

		ActionbarUtils.setUpActionBar(this);
		getSupportFragmentManager().beginTransaction().add(R.id.content, mLocationFragment).commit();
	}

	/**
	 * 抽屉式导航栏
	 */
	private void initDrawer() {
		dlContent = (DrawerLayout) findViewById(R.id.dl_cities_activity);
		// The drawer is kept locked closed so it cannot be swiped open by hand. It is unlocked
		// while open so it can be swiped shut, and locked again once closed.
		dlContent.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				dlContent.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				dlContent.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			}

			@Override
			public void onDrawerStateChanged(int newState) {
			}
		});
		dlContent.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		mProvinceFragment = ProvinceFragment.newInstance();
		mProvinceFragment.setOnDrawerCloseListener(this);
		getSupportFragmentManager().beginTransaction().add(R.id.rl_cities_fragment_drawer_content, mProvinceFragment).commit();
	}

	@Override
	public void onSelected(Province prov) {
		// openDrawer works even while the drawer is locked closed, so this call is the only way it
		// opens.
		dlContent.openDrawer(Gravity.RIGHT);
		mProvinceFragment.updateData(prov);
	}

	@Override
	public void onClose() {
		Log.d("=====close", "close");
		dlContent.closeDrawer(Gravity.RIGHT);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered only between onStart and onStop, so events posted while the activity is
		// stopped are not delivered here.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Fills the result from the event: province fields if a province is present, city fields if a
	 * city is present. A province whose cities list is null counts as its own city, so its name
	 * and code overwrite any city values. For example, province code 11 with null cities returns
	 * the province name as cityName and "11" as cityCode.
	 */
	public void onEvent(CitySelectResultEvent event) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (event.province != null) {
			bundle.putString(RESULT_PROV_NAME, event.province.name);
			bundle.putString(RESULT_PROV_CODE, event.province.code + "");
		}
		if (event.city != null) {
			bundle.putString(RESULT_CITY_NAME, event.city.name);
			bundle.putString(RESULT_CITY_CODE, event.city.code + "");
		}
		if (event.province != null && event.province.cities == null) {
			bundle.putString(RESULT_CITY_NAME, event.province.name);
			bundle.putString(RESULT_CITY_CODE, event.province.code + "");
		}
		intent.putExtra("bundle", bundle);
		setResult(Activity.RESULT_OK, intent);
		DebugLog.d("=====Location", "onEvent");
		finish();
	}

	/**
	 * Does not call super, so back never closes the screen the default way. It returns the city
	 * saved by CityLocationHelper only when both its code and name are non-empty; otherwise it
	 * shows a toast and stays.
	 */
	@Override
	public void onBackPressed() {
		Log.d("=====Location", "" + CityLocationHelper.getInstance(this).getCityCode());
		Log.d("=====Location", "" + CityLocationHelper.getInstance(this).getCityName());
		if (!TextUtils.isEmpty(CityLocationHelper.getInstance(this).getCityCode()) && !TextUtils.isEmpty(CityLocationHelper.getInstance(this).getCityName())) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString(RESULT_CITY_NAME, CityLocationHelper.getInstance(this).getCityName());
			bundle.putString(RESULT_CITY_CODE, CityLocationHelper.getInstance(this).getCityCode());
			intent.putExtra("bundle", bundle);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			ToastUtil.shortShow(this, getString(R.string.toast_choose_city));
		}
	}
}
