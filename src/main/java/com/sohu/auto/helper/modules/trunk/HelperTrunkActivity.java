/*
 * Shows the toolbox screen as a fragment: a grid whose first five cells are fixed local tools and
 * whose later cells come from an online list. On view creation it checks the user's cars against
 * the application's model groups and builds the local items. It then appends the online items,
 * either from the application's cached list or from an asynchronous request that fills that cache
 * and refreshes the adapter. Each tap is routed by grid position: positions 0 to 4 open fixed
 * screens, and any later position opens a web page with that item's link and name. It relies on
 * onAttach having stored the host activity and application before onCreateView runs.
 */
package com.sohu.auto.helper.modules.trunk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helpernew.entity.garage.Model;
import com.sohu.auto.helpernew.entity.garage.ModelGroup;
import com.sohu.auto.helper.modules.peccancyDisposeAddress.PeccancyDisposeAddressActivity;
import com.sohu.auto.helper.modules.trunk.adapter.ToolBoxGridViewAdapter;
import com.sohu.auto.helper.modules.violateaddress.AroundDealerActivity;
import com.sohu.auto.helper.protocol.trunk.ToolBoxItemRequest;
import com.sohu.auto.helper.protocol.trunk.ToolBoxItemResponse;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.ToolUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 工具箱
 */
public class HelperTrunkActivity extends Fragment {
	/**
	 * Root of the inflated layout; it is set in onCreateView before the title bar and grid are
	 * looked up inside it.
	 */
	private View view;
	private BaseActivity baseActivity;
	// 定义系统里所有车辆
	private List<Car> mUserCarsList;
	private boolean hasNissanModel;// 己用户车辆中是否有日产车型。
	/**
	 * 工具箱项目列表（名称、图标、类型等）
	 */
	private List<HashMap<String, String>> mToolBoxItemList;
	// 定义GridView
	private GridView mGridView;
	// 工具箱项目适配器
	private ToolBoxGridViewAdapter mAdapter;
	// 全局变量Application
	private AutoApplication autoApplication;
	// 当前场景Context
	private Context mContext;
	/**
	 * Request code passed when opening the used-car estimation screen; onActivityResult here only
	 * forwards to the superclass.
	 */
	private static final int REQUEST_CODE_USED_CAR_ESTIMATION = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseActivity or this cast throws. The context and application
		// reference both come from it, and onAttach runs before onCreateView, so initNew can use
		// them.
		baseActivity = ((BaseActivity) activity);
		mContext = baseActivity;
		autoApplication = ((BaseActivity) activity).autoApplication;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching to the container, because the fragment framework adds the
		// returned view itself.
		view = inflater.inflate(R.layout.activity_helper_trunk, container, false);
		// 设置标题
		setTitleNavPane();
		// Runs after view is assigned because it looks up the grid inside that view.
		initNew();
		return view;
	}

	private void initNew() {
		// 显示工具项（包含本地项目和在线项目）
		try {
			// Any exception in this scan, such as from a null car list or a null field, is printed
			// and swallowed, so the grid is still built.
			mUserCarsList = autoApplication.sCarArrayList;
			for (Car car : mUserCarsList) {
				for (ModelGroup modelGroup : autoApplication.mNissanModelGroup) {
					for (Model model : modelGroup.models) {

						// The numeric model id is turned into text to compare with the car's
						// string modelId, e.g. id 512 becomes "512". One match is enough to set
						// the flag, and later cars leave it true.
						if (car.modelId.equals(model.id + "")) {
							hasNissanModel = true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A fresh list is made each time the view is created. Local items go first so they take
		// positions 0 to 4, which the click switch below relies on.
		mToolBoxItemList = new ArrayList<>();
		initLocalToolBoxItem();
		initOnlineToolBoxItem();
		mGridView = (GridView) view.findViewById(R.id.gridview_activity_helper_trunk);
		// The adapter holds this same list, so items appended later by the online request appear
		// after notifyDataSetChanged.
		mAdapter = new ToolBoxGridViewAdapter(HelperTrunkActivity.this.getActivity(), mToolBoxItemList);
		mGridView.setAdapter(mAdapter);
		// 注册监听
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Position follows insertion order in initLocalToolBoxItem, not string array
				// order. Position 2 holds array index 3 with the accident address icon and opens
				// the violation handling screen. Position 3 holds index 2 with the dealer icon and
				// opens the nearby dealers screen.
				switch (position) {
				case 0:
					if (-1 == ToolUtil.netWorkStatus(mContext)) {// 没网络
						HandlerToastUI.getHandlerToastUI(mContext, "暂不支持离线地图，请连接网络！");
					} else {
						IntentUtils.IntentRightToLeft(getActivity(), LiveTrafficActivity.class, null, null);
					}
					break;
				case 1:
					IntentUtils.IntentRightToLeft(getActivity(), CarMainTainListActivity.class, null, null);
					break;
				case 4:
					IntentUtils.IntentRightToLeft(baseActivity, UsedCarEstimationMainActivity.class, REQUEST_CODE_USED_CAR_ESTIMATION, null);
					break;
				case 3:
					if (-1 == ToolUtil.netWorkStatus(mContext)) {// 没网络
						HandlerToastUI.getHandlerToastUI(mContext, "暂不支持离线地图，请连接网络！");
					} else {
						IntentUtils.IntentRightToLeft(getActivity(), AroundDealerActivity.class, null, null);
					}
					break;
				case 2:// 跳转违章处理界面
					Intent intent = new Intent(mContext, PeccancyDisposeAddressActivity.class);
					startActivity(intent);
					break;
				default:
					Bundle bundle = new Bundle();
					// Any position from 5 on is an online item. Its link and name are passed under
					// the "url" and "title" keys, which InsuranceCompareActivity reads back.
					bundle.putString("url", mToolBoxItemList.get(position).get(ToolBoxGridViewAdapter.TOOLBOX_ITEM_LISTITEM_KEY_LINK));
					bundle.putString("title", mToolBoxItemList.get(position).get(ToolBoxGridViewAdapter.TOOLBOX_ITEM_LISTITEM_KEY_NAME));
					IntentUtils.IntentRightToLeft(getActivity(), InsuranceCompareActivity.class, null, bundle);
					break;
				}
			}
		});
	}

	/**
	 * 设置标题
	 */
	private void setTitleNavPane() {
		TitleNavBarView titleNav = (TitleNavBarView) view.findViewById(R.id.title);
		titleNav.setMessage("工具箱");
	}

	/**
	 * 初始化本地版的item
	 */
	private void initLocalToolBoxItem() {

		// Indexes 0 to 4 of this string array are read, so the array needs at least five entries
		// or an ArrayIndexOutOfBoundsException follows.
		String[] String_array = getResources().getStringArray(R.array.helper_trunk_title_string_list);
		HashMap<String, String> item = new HashMap<String, String>();
		item.put(ToolBoxGridViewAdapter.TOOLBOX_ITEM_LISTITEM_KEY_NAME, String_array[0]);
		// Every value in the item map is a string, so the drawable resource id is stored as its
		// decimal text.
		item.put(ToolBoxGridViewAdapter.TOOLBOX_ITEM_LISTITEM_KEY_ICON, "" + R.drawable.ic_invincible_traffic_jam);
		item.put(ToolBoxGridViewAdapter.TOOLBOX_ITEM_LISTITEM_KEY_TYPE, ToolBoxGridViewAdapter.TOOLBOX_ITEM_LISTITEM_TYPE_LOCAL);
		mToolBoxItemList.add(item);

		item = new HashMap<String, String>();
		item.put(ToolBoxGridViewAdapter.TOOLBOX_ITEM_LISTITEM_KEY_NAME, String_array[1]);
		item.put(ToolBoxGridViewAdapter.TOOLBOX_ITEM_LISTITEM_KEY_ICON, "" + R.drawable.ic_invincible_repair);
		item.put(ToolBoxGridViewAdapter.TOOLBOX_ITEM_LISTITEM_KEY_TYPE, ToolBoxGridViewAdapter.TOOLBOX_ITEM_LISTITEM_TYPE_LOCAL);
		mToolBoxItemList.add(item);

		item = new HashMap<String, String>();
		item.put(ToolBoxGridViewAdapter.TOOLBOX_ITEM_LISTITEM_KEY_NAME, String_array[3]);
		item.put(ToolBoxGridViewAdapter.TOOLBOX_ITEM_LISTITEM_KEY_ICON, "" + R.drawable.ic_invincible_accident_address);
		item.put(ToolBoxGridViewAdapter.TOOLBOX_ITEM_LISTITEM_KEY_TYPE, ToolBoxGridViewAdapter.TOOLBOX_ITEM_LISTITEM_TYPE_LOCAL);
		mToolBoxItemList.add(item);

		item = new HashMap<String, String>();
		item.put(ToolBoxGridViewAdapter.TOOLBOX_ITEM_LISTITEM_KEY_NAME, String_array[2]);
		item.put(ToolBoxGridViewAdapter.TOOLBOX_ITEM_LISTITEM_KEY_ICON, "" + R.drawable.ic_invincible_around_dealer);
		item.put(ToolBoxGridViewAdapter.TOOLBOX_ITEM_LISTITEM_KEY_TYPE, ToolBoxGridViewAdapter.TOOLBOX_ITEM_LISTITEM_TYPE_LOCAL);
		mToolBoxItemList.add(item);

		item = new HashMap<String, String>();
		item.put(ToolBoxGridViewAdapter.TOOLBOX_ITEM_LISTITEM_KEY_NAME, String_array[4]);
		item.put(ToolBoxGridViewAdapter.TOOLBOX_ITEM_LISTITEM_KEY_ICON, "" + R.drawable.ic_invincible_used_car_evaluation);
		item.put(ToolBoxGridViewAdapter.TOOLBOX_ITEM_LISTITEM_KEY_TYPE, ToolBoxGridViewAdapter.TOOLBOX_ITEM_LISTITEM_TYPE_LOCAL);
		mToolBoxItemList.add(item);
	}

	/**
	 * 初始化在线版的item
	 */
	private void initOnlineToolBoxItem() {
		// A non-empty cached list from an earlier request is reused without going to the network;
		// a null or empty cache sends a new request.
		if (autoApplication != null && autoApplication.onlineToolBoxItemList != null && autoApplication.onlineToolBoxItemList.size() > 0) {
			mToolBoxItemList.addAll(autoApplication.onlineToolBoxItemList);
		} else {
			// 发送请求获得当前在线配置信息
			ToolBoxItemRequest request = new ToolBoxItemRequest();

			ClientSession.getInstance().asynGetResponse(request, new IResponseListener() {

				@Override
				public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable currentThread) {
					if (response != null) {
						ToolBoxItemResponse itemResponse = (ToolBoxItemResponse) response;
						// Storing the result in the application lets later instances of this
						// fragment take the cached branch above instead of requesting again.
						autoApplication.onlineToolBoxItemList = itemResponse.getToolTrunkItemList();
						// This runs when the response arrives, after the adapter was already
						// created on this same list, so the adapter is told of the new items.
						mToolBoxItemList.addAll(autoApplication.onlineToolBoxItemList);
						mAdapter.notifyDataSetChanged();
					}
				}
			}, new IErrorListener() {

				@Override
				public void onError(ErrorResponse errorResponse, BaseHttpRequest request, ControlRunnable currentThread) {
				}
			}, null);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics library records the time this screen
		// spends in front, keyed on the host activity.
		MobclickAgent.onResume(baseActivity);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(baseActivity);
	}
}
