/*
 * Shows the saved used-car estimations as a two-level list grouped by time, and reopens the result
 * screen for a tapped record. On creation the activity reads every saved row from SaveEstimationDB
 * and merges runs of adjacent rows with the same time string into one group. It then reverses the
 * group order and hands the groups to an EstimationHistoryAdapter on an IphoneTreeView. A child
 * tap copies that record into a shared field and posts a message. The handler then starts
 * UsedCarEstimationResultActivity with the record as the "result" extra.
 */
package com.sohu.auto.helper.modules.trunk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.adapter.UpdateViewAdapter;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.base.view.iphonetreeview.IphoneTreeView;
import com.sohu.auto.helper.database.SaveEstimationDB;
import com.sohu.auto.helper.entitys.EstimationHistoryGroup;
import com.sohu.auto.helper.entitys.UsedCarEstimationForDB;
import com.sohu.auto.helper.entitys.newentity.UsedCarEstimationResult;
import com.sohu.auto.helper.modules.trunk.adapter.EstimationHistoryAdapter;
import com.sohu.auto.helper.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class UsedCarEstimationHitoryActivity extends BaseActivity {

	private IphoneTreeView mSeriesListView;

	private BaseExpandableListAdapter mSeriesAdapter;

	private UpdateViewAdapter mUpdateViewAdapter;

	/**
	 * Groups in reversed database order; the adapter and the click listener both index this same
	 * list by group and child position.
	 */
	private List<EstimationHistoryGroup> mHistoryGroups = new ArrayList<EstimationHistoryGroup>();
	
	/**
	 * Grouping output in database order, before it is reversed into mHistoryGroups.
	 */
	private List<EstimationHistoryGroup> tempHistoryGroups = new ArrayList<EstimationHistoryGroup>();

	private String mMileage;

	private String mProvCode;

	private String mCityCode;

	private String mFirstLicenseDate;

	private String mBrandIdString;

	private String mSeriesIdString;

	private String mTrimmIdString;

	private String mDateString;

	private String mCarNameString;

	private String mBrandNameString;

	private String mSeriesNameString;

	private String mTrimmNamesString;

	private String mCityName;

	private String mCarModelYear;
	
	private SaveEstimationDB mSaveEstimationDB;
	
	private List<UsedCarEstimationForDB> estimationForDBs = new ArrayList<UsedCarEstimationForDB>();
	
	/**
	 * Record chosen by the last child tap; the handler reads it when it builds the intent.
	 */
	private UsedCarEstimationResult mUsecarCarEstimationResult = new UsedCarEstimationResult();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_used_car_estimation_history);
		init();
	}

	private void init() {
		View mHeadView = LayoutInflater.from(mContext).inflate(R.layout.head_estimation_history, null);
		mSeriesListView = (IphoneTreeView) findViewById(R.id.seriesListView);

		mUpdateViewAdapter = new UpdateViewAdapter(mContext, mSeriesListView);

		// The second argument is the pixel value of 20dp plus 2.
		mSeriesListView.setHeaderView(mHeadView, ToolUtil.dipToPx(mContext, 20) + 2);
		// Loading must come before setSeriesListView, which only builds an adapter when groups
		// exist.
		getDataFromDB();
		setTitleNavBar();
		setSeriesListView();
	}

	private void setSeriesListView()
	{
		// With no saved records, no adapter or click listener is installed, so the list stays
		// empty.
		if(mHistoryGroups.size()>0){
			mSeriesAdapter = new EstimationHistoryAdapter(mContext, mHistoryGroups, mUpdateViewAdapter,mSeriesListView);			
			
			mUpdateViewAdapter.setAdapter(mSeriesAdapter);
			
			mSeriesListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
				        long id) {
					mUsecarCarEstimationResult = mHistoryGroups.get(groupPosition).estimationHistorys.get(childPosition);
					// Turns the date markers into dashes, so "2012年5月3日" becomes "2012-5-3". This
					// edits the stored object in place, so a second tap finds no markers and
					// leaves it unchanged.
					mUsecarCarEstimationResult.firstLicenseDate = mUsecarCarEstimationResult.firstLicenseDate.replace("年", "-").replace("月", "-").replace("日", "");
					estimateUseCar();
					// Returning false leaves the click unconsumed, so default list handling still
					// runs.
					return false;
				}
			});
		}
	}
	
	private void estimateUseCar() {
		// The launch is deferred to the handler rather than done inside the click callback.
		mHandler.sendEmptyMessage(0);
	}
	
	/**
	 * Built as a field initializer, so it binds to the looper of the thread that constructs the
	 * activity.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Intent intent = new Intent();
				intent.setClass(UsedCarEstimationHitoryActivity.this, UsedCarEstimationResultActivity.class);
				intent.putExtra("result", mUsecarCarEstimationResult);
				startActivity(intent);
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});
	
	
	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.title);

		titleNavBarView.setMessage("评估记录");

		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// INVISIBLE hides the right button but keeps its space in the bar.
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}
	
	
	/**
	 * Description:对从数据库中取出的数据进行处理，
	 */
	private void getDataFromDB()
	{
		
		//先从数据库中获取数据
		mSaveEstimationDB = SaveEstimationDB.getSaveEstimationDB(mContext);
		// Records arrive in whatever order getList returns, and grouping depends on that order.
		estimationForDBs = mSaveEstimationDB.getList();
		//对取出来的数据进行处理
		tempHistoryGroups = createTheNewList();
		
		// Inserting each group at index 0 reverses group order, so [A, B] becomes [B, A]. Child
		// order within a group is kept.
		for (EstimationHistoryGroup tempGroups : tempHistoryGroups) {
			this.mHistoryGroups.add(0, tempGroups);
		}
	}
	
	/**
	 * Description:从数据库取出来的数据库并不是按照我们想要的格式保存的，所以要自己处理一下
	 */
	private List<EstimationHistoryGroup> createTheNewList()
	{
		//最后从界面来看是一个二级列表数据，因为一个一级标题中可以有多个二级列表项
		List<EstimationHistoryGroup> mTempHistoryGroups = new ArrayList<EstimationHistoryGroup>();	
		// Index of the last group added; it only ever grows by one when a new group starts.
		int nub_group = 0;
		
		EstimationHistoryGroup temp_group;
		UsedCarEstimationResult temp_result;		

		for(int i =0;i<estimationForDBs.size();i++)
		{
			UsedCarEstimationForDB temp_DB = estimationForDBs.get(i);		
			//判断一下当前的list中数据的个数，如果为0则直接添加进去，如果不为零,
			//判断当前数据的时间和list中最后一个时间是否相等，如果相等说明需要放进同一个group中	
			if(i==0){
				//表示第一个数组
				temp_group = new EstimationHistoryGroup();
				//把时间存进去
				temp_group.timeString = temp_DB.time;
				temp_result = new UsedCarEstimationResult();
				temp_result.estimatePrice = temp_DB.estimatePrice;
				temp_result.carName = temp_DB.carName;
				temp_result.carPic = temp_DB.carPic;
				temp_result.mileage=temp_DB.mileage;
				temp_result.firstLicenseDate=temp_DB.firstLicenseDate;
				temp_result.cityCode=temp_DB.cityCode;
				temp_result.cityName = temp_DB.cityName;
				temp_result.modelId = temp_DB.modelId;
				temp_result.trimmId = temp_DB.trimmId;
				temp_group.estimationHistorys.add(temp_result);
				mTempHistoryGroups.add(temp_group);				
			}
			else{				
				// Compares only with the most recent group, so equal times merge only when
				// adjacent. Times A, A, B, A give three groups: A with 2, B with 1, and A with 1.
				if(mTempHistoryGroups.get(nub_group).timeString.equals(temp_DB.time))
				{
					//放到同一个list中
					temp_result = new UsedCarEstimationResult();
					temp_result.estimatePrice = temp_DB.estimatePrice;
					temp_result.carName = temp_DB.carName;
					temp_result.carPic = temp_DB.carPic;
					temp_result.mileage=temp_DB.mileage;
					temp_result.firstLicenseDate=temp_DB.firstLicenseDate;
					temp_result.cityCode=temp_DB.cityCode;
					temp_result.cityName = temp_DB.cityName;
					temp_result.modelId = temp_DB.modelId;
					temp_result.trimmId = temp_DB.trimmId;					
					
					mTempHistoryGroups.get(nub_group).estimationHistorys.add(temp_result);	
				}
				else
				{
					// Time changed, so the next group's index becomes the current one before it is
					// appended.
					nub_group++;
					temp_group = new EstimationHistoryGroup();
					//把时间存进去
					temp_group.timeString = temp_DB.time;
					temp_result = new UsedCarEstimationResult();
					temp_result.estimatePrice = temp_DB.estimatePrice;
					temp_result.carName = temp_DB.carName;
					temp_result.carPic = temp_DB.carPic;
					temp_result.mileage=temp_DB.mileage;
					temp_result.firstLicenseDate=temp_DB.firstLicenseDate;
					temp_result.cityCode=temp_DB.cityCode;
					temp_result.cityName = temp_DB.cityName;
					temp_result.modelId = temp_DB.modelId;
					temp_result.trimmId = temp_DB.trimmId;
					temp_group.estimationHistorys.add(temp_result);
					mTempHistoryGroups.add(temp_group);					
				}
			}
		}
		
		// An empty database list yields an empty group list.
		return mTempHistoryGroups;
	}
}
