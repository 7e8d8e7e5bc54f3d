/*
 * Lists the addresses from the "addressShow" extra through StationListAdapter and keeps "cityCode"
 * and the city-centre coordinates from the same intent. The list's item listener, the title bar's
 * map button listener and its back listener are each built with this activity, which is registered
 * with AppManager in onCreate. MobclickAgent calls are paired in onResume and onPause.
 */
package com.sohu.auto.helper.modules.violateaddress;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.modules.violateaddress.adapter.StationListAdapter;
import com.sohu.auto.helper.utils.AppManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class TrafficListActivity extends BaseActivity {
	private TitleNavBarView titleBar;
	private ListView listView;
	private ArrayList addresses;
	StationListAdapter adapter;

	/**
	 * Package-visible like adapter and cityCode, and filled in initData before any listener is
	 * attached.
	 */
	double cityCentreLon;
	double cityCentreLat;
	String cityCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.traffic_station_list);
		AppManager.getInstance().register(this);
		initData();
	}

	private void initData() {
		// Raw ArrayList cast; a missing extra leaves addresses null, and it goes to the adapter as
		// is.
		addresses = (ArrayList) getIntent().getSerializableExtra("addressShow");
		cityCode = getIntent().getStringExtra("cityCode");
		// -1 marks a missing coordinate, the same default SingleMapActivity uses for these keys.
		cityCentreLon = getIntent().getDoubleExtra("cityCentreDlon", -1);
		cityCentreLat = getIntent().getDoubleExtra("cityCentreDlat", -1);
		listView = (ListView) findViewById(R.id.list_view);
		adapter = new StationListAdapter(mContext, addresses);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new StationItemClickListener(this)); 
		initTitleBar(); 
	}
 
	private void initTitleBar() {
		titleBar = (TitleNavBarView) findViewById(R.id.title_bar);
		titleBar.setTitle("交管局");
		
		
		// The right button gets the map icon; the back listener goes on the left.
		titleBar.setRightButton("", R.drawable.pop_icon_bottom_map, new StationMapButtonListener(this));
		titleBar.setLeftButton("", -1, new TrafficListBackListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
