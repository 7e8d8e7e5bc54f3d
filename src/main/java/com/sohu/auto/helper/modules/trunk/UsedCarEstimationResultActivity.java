/*
 * Shows a used-car price estimate received in the "result" extra, with a list of related used cars
 * below it that loads five at a time. onCreate copies the extra's fields and init checks
 * estimatePrice. A valid estimate searches by model id; otherwise the search uses only the city.
 * Both network callbacks post messages to mHandler. It installs a first page, appends later pages,
 * shows an empty list on failure and stops the refresh animation. requestIndex is the shared
 * paging offset: pulling down resets it, and each page advances it by that page's size.
 */
package com.sohu.auto.helper.modules.trunk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.onClick.OnClickListener;
import com.sohu.auto.helper.base.onClick.OnItemClickListener;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.base.view.pullview.PullToRefreshBase;
import com.sohu.auto.helper.base.view.pullview.PullToRefreshListView;
import com.sohu.auto.helper.entitys.UsedCarEstimationRelatedResult;
import com.sohu.auto.helper.entitys.newentity.UsedCarEstimationResult;
import com.sohu.auto.helper.modules.trunk.adapter.AdapterEstimationResultList;
import com.sohu.auto.helper.protocol.trunk.UsedCarEstimateRelatedRequest;
import com.sohu.auto.helper.protocol.trunk.UsedCarEstimateRelatedResponse;

import java.util.ArrayList;

/**
 * 
 * 二手车估价结果
 * 
 */
public class UsedCarEstimationResultActivity extends BaseActivity {

	/**
	 * Runs in Mode.BOTH: pulling down reloads from offset 0 and pulling up fetches the next page.
	 */
	private PullToRefreshListView mPullToRefreshListView;

	/**
	 * Holds the estimate's header text; every adapter rebuild is given this object.
	 */
	private StringGroup stringGroup = new StringGroup();

	private String mMileageString, mCarNameString, mCityName, mCityCode,
			mFirstLicenseDateString, mModelIdString, estimatePrice;

	private UsedCarEstimationResult mUsecarCarEstimationResult = new UsedCarEstimationResult();
	/**
	 * Rows currently shown; item clicks index into this list.
	 */
	private ArrayList<UsedCarEstimationRelatedResult> mCarEstimationRelatedResultList = new ArrayList<UsedCarEstimationRelatedResult>();
	/**
	 * Last page returned by a successful request. onError reads it to choose between "no cars" and
	 * "no more cars".
	 */
	private ArrayList<UsedCarEstimationRelatedResult> tempRelatedResultList = new ArrayList<UsedCarEstimationRelatedResult>();
	private AdapterEstimationResultList mAdapter;
	/**
	 * Start offset of the next page, equal to the number of rows loaded so far. After pages of 5
	 * and 3 it is 8.
	 */
	private int requestIndex = 0;

	/**
	 * Both flags are passed to the adapter each time it is rebuilt.
	 */
	private boolean haveResult = false;
	private boolean haveRelatedResult = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be called before setContentView, or Android rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_estimation_result);
		Intent intent = getIntent();
		// The extra must be a serialized UsedCarEstimationResult, or the cast fails.
		mUsecarCarEstimationResult = (UsedCarEstimationResult) intent
				.getSerializableExtra("result");
		mMileageString = mUsecarCarEstimationResult.mileage;
		mFirstLicenseDateString = mUsecarCarEstimationResult.firstLicenseDate;
		mCarNameString = mUsecarCarEstimationResult.carName;
		mCityName = mUsecarCarEstimationResult.cityName;
		mCityCode = mUsecarCarEstimationResult.cityCode;
		mModelIdString = mUsecarCarEstimationResult.modelId;
		estimatePrice = mUsecarCarEstimationResult.estimatePrice;

		// init must run before setListener, because setListener uses mPullToRefreshListView, which
		// init assigns.
		init();
		setListener();
		setTitleNaviView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setListener() {
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Resetting the offset means the reply has start "0", so mHandler replaces
						// the list instead of appending to it.
						requestIndex = 0;
						findRelatedCar(mCityCode, mCityName, mModelIdString,
								"0", "5");
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Continues from the rows already loaded. With 5 rows shown this requests
						// start "5", count "5".
						findRelatedCar(mCityCode, mCityName, mModelIdString,
								requestIndex + "", "5");
					}
				});

		mPullToRefreshListView
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position) {
						// The row at position p maps to entry p-1, so tapping position 3 opens
						// entry 2.
						String carUrlWap = mCarEstimationRelatedResultList.get(
								position - 1).car_url_wap;
						Intent intent = new Intent(
								UsedCarEstimationResultActivity.this,
								UsedCarInfoDetailActivity.class);
						// These extra keys match the ones UsedCarInfoDetailActivity reads.
						intent.putExtra("carUrlWap", carUrlWap);
						intent.putExtra("carName", mCarNameString);
						startActivity(intent);
					}
				});
	}

	private void init() {

		stringGroup.carNameString = mCarNameString;
		stringGroup.carPic = mUsecarCarEstimationResult.carPic;
		stringGroup.estimatePrice = estimatePrice;
		stringGroup.firstLicenseDateString = mFirstLicenseDateString;
		stringGroup.mileageString = mMileageString;
		stringGroup.cityNameString = mCityName;

		// 判断是否估价成功
		if (mUsecarCarEstimationResult != null && estimatePrice != null
				&& !estimatePrice.equals("null") && !estimatePrice.equals("")) {
			// 估价成功
			haveResult = true;
			// Reached only when the price is non-null, not the text "null" and not empty; the
			// search is then limited to the estimated model.
			successEstimation();
		} else {
			// 估价失败
			haveResult = false;
			// Searches related cars in the city with no model id, which later routes replies
			// through message 1.
			failEstimation();
		}

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		ListView listView = mPullToRefreshListView.getRefreshableView();
		listView.setDividerHeight(0);
		listView.setDivider(getResources().getDrawable(
				android.R.color.transparent));

	}

	private void successEstimation() {
		// 以估价车型为准查询相关车源
		findRelatedCar(mCityCode, mCityName, mModelIdString, requestIndex + "",
				"5");
	}

	private void failEstimation() {
		// 不指定车型查询相关车源
		findRelatedCar(mCityCode, mCityName, null, requestIndex + "", "5");
	}

	/**
	 * start and offset are sent as strings; every caller here passes "5" as the page size.
	 */
	private void findRelatedCar(final String cityCodeString,
			final String cityNameString, final String carModelId,
			final String start, final String offset) {

		ClientSession
				.getInstance()
				.asynGetResponse(
						new UsedCarEstimateRelatedRequest(cityCodeString,
								carModelId, start, offset),
						new IResponseListener() {
							@Override
							public void onResponse(
									BaseHttpResponse response,
									BaseHttpRequest request,
									ControlRunnable currentThread) {
								// Overwrites the shared field, so a later error sees only the most
								// recent successful page.
								tempRelatedResultList = ((UsedCarEstimateRelatedResponse) response).mRelatedResult;
								Log.e("estimation", "OK");
								Bundle bundle = new Bundle();
								bundle.putString("cityNameString", cityNameString);
								bundle.putSerializable(
										"tempRelatedResultList",
										tempRelatedResultList);
								// The start value lets mHandler tell a first page ("0") from a
								// later one.
								bundle.putString("start", start);

								// 判断是否指定了车型
								if (carModelId != null) {
									// Message 0 is used when a model id was given and message 1
									// when it was not.
									mHandler.sendMessage(mHandler
											.obtainMessage(0, bundle));
								} else {
									mHandler.sendMessage(mHandler
											.obtainMessage(1, bundle));
								}

								haveRelatedResult = true;
								// Queued after the page message, so the list is updated before the
								// refresh indicator stops.
								mHandler.sendEmptyMessage(3);
							}
						}, new IErrorListener() {
							@Override
							public void onError(ErrorResponse errorResponse,
									BaseHttpRequest request,
									ControlRunnable currentThread) {
								// If errorResponse is null, no toast or message is sent.
								if (errorResponse != null) {
									// If no page has arrived, or the last one was empty, the "no
									// cars" toast is shown and message 2 clears the list. Example:
									// after a first page of 5 rows, a failing pull-up leaves that
									// list and only shows a toast.
									if (tempRelatedResultList == null
											|| tempRelatedResultList.size() == 0) {
										HandlerToastUI
												.getHandlerToastUI(mContext,
														"暂无同系二手车源信息！");
										haveRelatedResult = false;
										mHandler.sendEmptyMessage(2);
									} else if (errorResponse.getErrorType() == 100005) {
										HandlerToastUI.getHandlerToastUI(
												mContext, "没有更多二手车源信息！");
									} else {
										HandlerToastUI.getHandlerToastUI(
												mContext,
												errorResponse.getErrorDesc());
									}
									mHandler.sendEmptyMessage(3);
								}
							}
						});
	}

	private void setListViewData(
			ArrayList<UsedCarEstimationRelatedResult> tempEmptyList) {

		ListView listView = (ListView) mPullToRefreshListView
				.getRefreshableView();
		// A new adapter is built on every call, so the current haveResult and haveRelatedResult
		// values take effect.
		mAdapter = new AdapterEstimationResultList(mContext, tempEmptyList,
				stringGroup, haveResult, haveRelatedResult);
		mPullToRefreshListView.setAdapter(mAdapter);
	}

	private void addResultToTheList(
			ArrayList<UsedCarEstimationRelatedResult> tempRelatedResultList2) {
		// Appends to the list that haveResult last installed, then asks the adapter to redraw.
		mCarEstimationRelatedResultList.addAll(tempRelatedResultList2);
		mAdapter.notifyDataSetChanged();

	}

	/**
	 * The handler is created while the activity is constructed, so network callbacks do their UI
	 * work on that thread, in the order the messages were posted.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Bundle bundle = new Bundle();
				ArrayList<UsedCarEstimationRelatedResult> tempList = new ArrayList<UsedCarEstimationRelatedResult>();

				bundle = (Bundle) msg.obj;
				String city_name = bundle.getString("cityNameString");
				String startIndex = bundle.getString("start");
				tempList = (ArrayList<UsedCarEstimationRelatedResult>) bundle
						.getSerializable("tempRelatedResultList");
				// A first page replaces the list and a later page is appended; either way the
				// offset grows by the page size. Pages of 5 and then 5 give 10.
				if (startIndex.equals("0")) {
					haveResult(tempList);
					requestIndex += tempList.size();
				} else {
					addResultToTheList(tempList);
					requestIndex += tempList.size();
				}
				break;
			case 1:
				Bundle keyWordBundle = new Bundle();
				ArrayList<UsedCarEstimationRelatedResult> keyWordList = new ArrayList<UsedCarEstimationRelatedResult>();

				keyWordBundle = (Bundle) msg.obj;
				String cityName = keyWordBundle.getString("cityNameString");
				String index = keyWordBundle.getString("start");
				keyWordList = (ArrayList<UsedCarEstimationRelatedResult>) keyWordBundle
						.getSerializable("tempRelatedResultList");
				if (index.equals("0")) {
					haveResult(keyWordList);
					// As in case 0, a first page sets requestIndex to that page's size.
					requestIndex = keyWordList.size();
				} else {
					addResultToTheList(keyWordList);
					requestIndex += keyWordList.size();
				}
				break;
			case 2:
				// Clears the list, then queues message 3 so the refresh animation ends.
				noResult();
				mHandler.sendEmptyMessage(3);
				break;
			case 3:
				onRefreshComplete();
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}

	});
	private TitleNavBarView mTitleNavBarView;

	/**
	 * Replaces the list reference with the received page, rebuilds the adapter and makes the list
	 * visible.
	 */
	public void haveResult(ArrayList<UsedCarEstimationRelatedResult> temp) {
		mCarEstimationRelatedResultList = temp;
		setListViewData(mCarEstimationRelatedResultList);
		mPullToRefreshListView.setVisibility(View.VISIBLE);
	}

	public void noResult() {
		// Clears the list in place and rebuilds the adapter, which shows an empty list with the
		// current flags.
		mCarEstimationRelatedResultList.clear();
		setListViewData(mCarEstimationRelatedResultList);
	}

	public void onRefreshComplete() {
		mPullToRefreshListView.onRefreshComplete();
	}

	private void setTitleNaviView() {
		mTitleNavBarView = ((TitleNavBarView) findViewById(R.id.title));
		mTitleNavBarView.setMessage("评估结果");
		// The cancel button closes this screen and returns to the previous one.
		mTitleNavBarView.setCancelButton("", -1, new OnClickListener() {
			@Override
			public void onClick() {
				UsedCarEstimationResultActivity.this.finish();
			}
		});
		mTitleNavBarView.setOkButtonVisibility(View.GONE);
	}

	/**
	 * A plain holder for the header strings the adapter displays.
	 */
	public static class StringGroup {
		public String mileageString, carNameString, firstLicenseDateString,
				cityNameString, estimatePrice, carPic;
	}

}
