/*
 * Shows a two-level list of provinces and their cities, taken from the shared AppState lists, with
 * a synthetic hot-city group put in front at index 0, and hands the chosen city's name, code and
 * coordinates back to the caller. onCreate strips any hot-city group left over from before,
 * rebuilds it from AutoApplication.hotCityNames, reads the launch extras, and wires the title bar
 * and list. A list pick, the auto-locate button or leaving the screen sends a result, then posts
 * message 5 so the handler removes the hot-city group again. provinces and cities are AppState's
 * own list objects, so the insert here and the later removal change the shared state and must stay
 * paired.
 */
package com.sohu.auto.helper.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.dialog.CustomWaitDialog;
import com.sohu.auto.helper.base.util.Logger;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.model.CityInfo;
import com.sohu.auto.helper.service.location.LocationHelper;
import com.sohu.auto.helper.utils.IntentUtils;

import java.util.ArrayList;

public class CityListActivity extends BaseActivity {
	/**
	 * Parallel to provinces: entry i is the ArrayList of CityInfo children of province i; after
	 * onCreate, index 0 is hotCities.
	 */
	ArrayList cities;
	ArrayList provinces;
	String cityCode, selectedCode;
	String selectedName;
	private BaseExpandableListAdapter adapter;
	/**
	 * Copied from AppState; zero makes onCreate call AppState.load before building the list.
	 */
	private int provinceCount = 0;
	/**
	 * Read from the "MODE" extra; the switch in onCreate takes the same default branch for any
	 * value.
	 */
	private int mode = 0;
	private TextView locationLabelView, cityNameView;
	private ExpandableListView expandableListView;
	private String title;
	private String cityName;
	/**
	 * 0 sends results through IntentUtils.sendResult, 1 uses setResult plus finish; any other
	 * value gets no left button and sends no result on a pick.
	 */
	int flag = 0;
	/**
	 * 1 changes the location label and drops a trailing 市 from the shown city name.
	 */
	private int model = 0;
	ArrayList hotCities;

	/**
	 * Returning true consumes the click, so a childless group is picked instead of being toggled
	 * open or closed.
	 */
	private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			// a group without children stands for a city of its own
			if (((ArrayList) cities.get(groupPosition)).isEmpty()) {
				// childPosition -1 tells onCityPicked to read the group's own CityInfo from
				// provinces.
				onCityPicked(groupPosition, -1);
				return true;
			}
			return false;
		}
	};
	private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			onCityPicked(groupPosition, childPosition);
			return false;
		}
	};
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
	CustomWaitDialog waitDialog;
	/**
	 * Built at field initialisation on the UI thread, so message 5 is handled after the current
	 * event finishes, which is after the result has been sent.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// 5 is sent whenever the screen is left
			if (msg.what == 5) {
				removeHotCityEntry();
				return true;
			}
			return false;
		}
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (CityListActivity.this.getIntent().getSerializableExtra("MODE") != null) {
			mode = (Integer) CityListActivity.this.getIntent().getSerializableExtra("MODE");
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.citylist);
		hotCities = new ArrayList();
		provinceCount = AppState.provinceCount;
		provinces = AppState.provinces;
		cities = AppState.cities;
		// removeHotCityEntry reads index 0, so the check keeps it off an empty list.
		if (!provinces.isEmpty()) {
			removeHotCityEntry();
		}
		// Runs before the hot group is inserted, so its index scan covers real provinces only.
		fillHotCities();
		cities.add(0, hotCities);
		// This name is what removeHotCityEntry matches to find the synthetic group again.
		CityInfo hotCityInfo = new CityInfo();
		hotCityInfo.name = "热门城市";
		hotCityInfo.count = hotCities.size();
		provinces.add(0, hotCityInfo);

		// Extras come either nested in a "bundle" extra or directly on the intent; only the direct
		// path reads "title", so the nested path always gets the default title.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			cityName = bundle.getString("city");
			cityCode = bundle.getString("code");
			flag = bundle.getInt("flag", 0);
			model = bundle.getInt("model", 0);
		} else {

			cityName = getIntent().getStringExtra("city");
			cityCode = getIntent().getStringExtra("code");
			flag = getIntent().getIntExtra("flag", 0);
			title = getIntent().getStringExtra("title");
			model = getIntent().getIntExtra("model", 0);
		}
		// Must follow the extras, since the title bar branches on title and flag.
		setupTitleBar();
		switch (mode) {
		default:
			if (provinceCount == 0) {
				try {
					AppState.load(new ICallback() {
						@Override
						public void onCallback(final Object obj) {
							CityListActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (waitDialog != null) {
										waitDialog.cancel();
										waitDialog = null;
									}
								}
							});
						}
					}, null, false);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Re-read so the fields point at whatever lists AppState holds after the load
				// call.
				provinceCount = AppState.provinceCount;
				provinces = AppState.provinces;
				cities = AppState.cities;
			}
			if (1 == model) {
				locationLabelView = (TextView) findViewById(R.id.locatelable);
				locationLabelView.setText("您的城市 :");
			}
			cityNameView = (TextView) findViewById(R.id.cityname);
			if (1 == model) {
				// Example: "广州市" is shown as "广州".
				if (cityName.endsWith("市")) {
					cityNameView.setText(cityName.substring(0, cityName.length() - 1));
				} else {
					cityNameView.setText(cityName);
				}
			} else {
				cityNameView.setText(cityName);
			}
			adapter = new CityListAdapter(this, this);
			expandableListView = (ExpandableListView) findViewById(R.id.city_list);
			expandableListView.setAdapter(adapter);
			expandableListView.setOnChildClickListener(childClickListener);
			expandableListView.setOnGroupClickListener(groupClickListener);
			// Opens the hot-city group by default.
			expandableListView.expandGroup(0);
			break;
		}
	}

	/**
	 * For each hot name in array order, scans every province's children; break leaves only the
	 * inner loop, so a name found under several provinces is added once per province, and names
	 * with no match are skipped.
	 */
	private void fillHotCities() {
		for (int i = 0; i < AutoApplication.hotCityNames.length; i++) {
			for (int j = 0; j < provinces.size(); j++) {
				for (int k = 0; k < ((ArrayList) cities.get(j)).size(); k++) {
					if (AutoApplication.hotCityNames[i].equals(((CityInfo) ((ArrayList) cities.get(j)).get(k)).name)) {
						hotCities.add(((CityInfo) ((ArrayList) cities.get(j)).get(k)));
						break;
					}
				}
			}
		}
	}

	private void setupTitleBar() {
		TitleNavBarView titleBar = (TitleNavBarView) findViewById(R.id.titlebar);
		if (title == null) {
			titleBar.setTitle("选择当前城市");
		} else {
			titleBar.setTitle(title);
		}
		// The left button's handler tests flag again at click time; flag values other than 0 and 1
		// get no left button.
		if (flag == 0) {
			titleBar.setLeftButton("", -1, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CityListActivity.this.handler.sendEmptyMessage(5);
					if (flag == 0) {
						// 处理返回键
						IntentUtils.sendResult(CityListActivity.this, null, null);
					} else if (1 == flag) {
						finish();
					}
				}
			});
		} else if (1 == flag) {
			titleBar.setLeftButton("", -1, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CityListActivity.this.handler.sendEmptyMessage(5);
					finish();
				}
			});
		}
		titleBar.setRightButton("自动定位", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				locate();
			}
		});
	}

	/**
	 * Resets the location helper and starts a fix; the callback switches to the UI thread, maps
	 * the located city to a code and finishes with that result. When obj is not a LocationItem or
	 * no code matches, only the wait dialog is closed and the screen stays open.
	 */
	final void locate() {
		LocationHelper.getInstance(context).reset();
		LocationHelper.getInstance(context).locate(new ICallback() {
			@Override
			public void onCallback(final Object obj) {
				CityListActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (waitDialog != null) {
							waitDialog.cancel();
							waitDialog = null;
						}
						if (obj instanceof LocationHelper.LocationItem) {
							LocationHelper.LocationItem loc = (LocationHelper.LocationItem) obj;
							String address = loc.getCity();
							String code = findCityCode(address);
							if (code != null) {
								Bundle bundle = new Bundle();
								bundle.putString("city", address);
								bundle.putString("code", code);
								finishWithResult(bundle);
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Returns null when AppState has no provinces or no child name matches. One trailing 市 is
	 * dropped from the local copy, then the name is compared exactly against every child list, the
	 * hot group included; e.g. "上海市" is looked up as "上海". The labelled break stops at the first
	 * match.
	 */
	final String findCityCode(String address) {
		String ret = null;
		if (AppState.provinceCount != 0) {
			if (address.endsWith("市")) {
				address = address.substring(0, address.length() - 1);
			}
			loopout: for (int i = 0; i < AppState.cities.size(); i++) {
				for (int j = 0; j < ((ArrayList) AppState.cities.get(i)).size(); j++) {
					if (address.equals(((CityInfo) ((ArrayList) AppState.cities.get(i)).get(j)).name)) {
						ret = ((CityInfo) ((ArrayList) AppState.cities.get(i)).get(j)).code;
						break loopout;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Returns null if either argument is null; otherwise drops exactly one trailing character when
	 * name ends with suffixPattern, e.g. ("杭州市", "市") gives "杭州".
	 */
	private String stripSuffix(String name, String suffixPattern) {
		if (name == null || suffixPattern == null) {
			return null;
		}
		String ret = name;
		if (ret.endsWith(suffixPattern)) {
			ret = ret.substring(0, ret.length() - 1);
		}
		return ret;
	}

	/**
	 * Picks are acted on only in mode 0.
	 */
	private void onCityPicked(int groupPosition, int childPosition) {
		switch (mode) {
		case 0:
			// A childless group is itself the city, so name, code and coordinates come from
			// provinces.
			if (-1 == childPosition) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("name", ((CityInfo) provinces.get(groupPosition)).name);
				bundle.putString("code", ((CityInfo) provinces.get(groupPosition)).code);
				bundle.putDouble("lon", ((CityInfo) provinces.get(groupPosition)).lon);
				bundle.putDouble("lat", ((CityInfo) provinces.get(groupPosition)).lat);
				intent.putExtras(bundle);
				if (flag == 0) {
					IntentUtils.sendResult(CityListActivity.this, Integer.valueOf(RESULT_OK), intent);
				} else if (1 == flag) {
					setResult(RESULT_OK, intent);
					finish();
				}
				// Posted after the result, so the hot group is removed only once the result is
				// out.
				handler.sendEmptyMessage(5);
			} else {
				try {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// When a child carries its province's name only "name" is sent; otherwise
					// "provinces" adds the group name, which for a pick in group 0 is the
					// hot-group name.
					if (((CityInfo) provinces.get(groupPosition)).name
							.equals(((CityInfo) ((ArrayList) cities.get(groupPosition)).get(childPosition)).name)) {
						bundle
								.putString("name", ((CityInfo) ((ArrayList) cities.get(groupPosition))
										.get(childPosition)).name);
					} else {
						bundle.putString("provinces", ((CityInfo) provinces.get(groupPosition)).name);
						bundle
								.putString("name", ((CityInfo) ((ArrayList) cities.get(groupPosition))
										.get(childPosition)).name);
					}
					bundle.putString("code", ((CityInfo) ((ArrayList) cities.get(groupPosition))
							.get(childPosition)).code);
					bundle.putDouble("lon", ((CityInfo) ((ArrayList) cities.get(groupPosition))
							.get(childPosition)).lon);
					bundle.putDouble("lat", ((CityInfo) ((ArrayList) cities.get(groupPosition))
							.get(childPosition)).lat);
					intent.putExtras(bundle);
					if (flag == 0) {
						IntentUtils.sendResult(CityListActivity.this, Integer.valueOf(RESULT_OK), intent);
					} else if (1 == flag) {
						setResult(RESULT_OK, intent);
						finish();
					}
					handler.sendEmptyMessage(5);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Used for auto-location: the result carries only name and code, no coordinates. The name is
	 * the located city as given, with any trailing 市 kept, since findCityCode strips only its own
	 * copy.
	 */
	private void finishWithResult(Bundle bundle) {
		if (waitDialog != null) {
			waitDialog.cancel();
			waitDialog = null;
		}
		String cityName = bundle.getString("city");
		String cityCode = bundle.getString("code");
		Intent intent = new Intent();
		Bundle resultBundle = new Bundle();
		resultBundle.putString("name", cityName);
		resultBundle.putString("code", cityCode);
		intent.putExtras(resultBundle);
		if (flag == 0) {
			IntentUtils.sendResult(CityListActivity.this, Integer.valueOf(RESULT_OK), intent);
		} else if (1 == flag) {
			setResult(RESULT_OK, intent);
			finish();
		}
		handler.sendEmptyMessage(5);
	}

	/**
	 * Detects the synthetic group by the name at index 0 and removes index 0 from both lists
	 * together so they stay aligned. A second call finds a real province there and does nothing.
	 * On an empty provinces list, get(0) throws.
	 */
	final void removeHotCityEntry() {
		boolean hasHotCityEntry = "热门城市".equals(((CityInfo) provinces.get(0)).name);
		if (hasHotCityEntry) {
			provinces.remove(0);
			cities.remove(0);
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only child items are handled: the item's text and positions are logged and true is returned;
	 * group items return false.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = false;
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item
				.getMenuInfo();

		TextView targetView = (TextView) info.targetView;
		String string = targetView.getText().toString();
		int type = ExpandableListView.getPackedPositionType(info.packedPosition);
		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			int groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
			int childPos = ExpandableListView.getPackedPositionChild(info.packedPosition);
			Logger.log(context, string + ": Child " + childPos + " clicked in group " + groupPos);
			result = true;
		}
		return result;
	}

	/**
	 * Back is always consumed: it posts message 5, then sends an empty result (flag 0) or finishes
	 * (flag 1). Other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handler.sendEmptyMessage(5);
			if (flag == 0) {
				// 处理返回键
				IntentUtils.sendResult(CityListActivity.this, null, null);
			} else if (1 == flag) {
				finish();
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
}
