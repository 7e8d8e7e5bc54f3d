/*
 * Shows the user's locally stored cars, lets them add one through CarTypeActivity, delete entries
 * or pick one, and returns the chosen car to the calling screen as result extras. Each onResume
 * starts a background task that reads the local database and refreshes the adapter. If that
 * database is empty, the task first seeds it with the account's cars, once per process. A spec id
 * kept in shared preferences marks the current car. An entry with no specs name opens
 * AddCarSpecsActivity first; that result and CarTypeActivity's both arrive in onActivityResult,
 * which stores the car, saves its spec id and finishes with it.
 */
package com.sohu.auto.helpernew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helpernew.adapter.SelectedCarListAdapter;
import com.sohu.auto.helpernew.data.UserCarHelper;
import com.sohu.auto.helpernew.database.SelectedCarListDB;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.entity.SelectedCarInfo;
import com.sohu.auto.helpernew.utils.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class CarSelectActivity extends BaseActivity implements
		View.OnClickListener, SelectedCarListAdapter.OnCarDeleteListener {

    /**
     * Sentinel specsId: taps on an entry carrying this value are ignored.
     */
    public static final int LIST_ITEM_DISABLED = -2;
	/** 添加车型时使用的requestCode */
	private static final Integer REQUEST_CODE = 100;

	/**
	 * Preference key for the spec id of the current car: written after a successful add and after
	 * a deletion, removed when the current car is deleted or the list empties.
	 */
	private static final String SP_SAVE_SELECTED_CAR_KEY = "spSaveSelectedCarKey";
	/** Actionbar */
	ImageView ivActionbarAdd;
	ImageView ivActionbarDelete;
	TextView tvActionbarFinish;

	/** 车辆数据库 */
	SelectedCarListDB mSelectedCarListDB;
	/** 本地已有车辆的车型信息 */
	List<SelectedCarInfo> mSelectedCarInfos;
	/** 本地已有车辆的车型信息Adapter */
	SelectedCarListAdapter mSelectedCarListAdapter;
	/** 无添加车辆时的显示 */
	LinearLayout llNoCar;
	/** 已选择的车辆列表 */
	ListView lvSelectedCars;

	/**
	 * While true, list taps do nothing; only setDelete changes it.
	 */
	boolean isDelete;
	/**
	 * Read once in initParams and not refreshed here after adds or deletes.
	 */
	private Integer mCarSpecsId;
	/**
	 * Car returned by back navigation; when null, the result carries RESULT_OK with no extras.
	 */
	private SelectedCarInfo mSelectedCarInfo;
    private List<Car> mUserCars;
    /**
     * Set when AddCarSpecsActivity is opened for an existing spec-less entry, so a refused
     * database insert on return shows no "already added" toast; onClick resets it.
     */
    private boolean isModify;
    /**
     * Static, so it outlives this activity: the account sync runs at most once per process, even
     * if the list is emptied later.
     */
    public static boolean isSyncedUserCars;
    /**
     * Adapter count at which toAddCar refuses to open the picker.
     */
    private final int LIST_ITEM_AMOUNTS_MAX_VALUE = 50;
    /**
     * Header at list position 0, added only when the loaded list is non-empty.
     */
    View vHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_select);

		// Must run first: the adapter built in iniView wraps the list created here.
		initParams();
		iniView();
	}

	/**
	 * 初始化相关参数
	 */
	private void initParams() {
		mSelectedCarInfos = new ArrayList<SelectedCarInfo>();
		mSelectedCarListDB = SelectedCarListDB
				.getInstance(mContext);
		mUserCars = UserCarHelper.getInstance(mContext).getUserCars();
		mCarSpecsId = SharedPreferenceHelper.getInstance(
				getApplicationContext()).getInt(
				SP_SAVE_SELECTED_CAR_KEY);
	}

	/**
	 * 初始化View
	 */
	private void iniView() {
		initActionbar();
		initCarsList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		new DataLoadTask().execute();
        // The task's onPostExecute runs later on the main thread, so the header is removed before
        // being re-added, and repeated resumes never stack two headers.
        lvSelectedCars.removeHeaderView(vHeader);
	}

	/**
	 * 初始化车型列表
	 */
	private void initCarsList() {
		vHeader=getLayoutInflater().inflate(R.layout.header_car_select_activity_header, null);
		llNoCar = (LinearLayout) findViewById(R.id.ll_select_car_activity_no_car);
		findViewById(R.id.iv_select_car_activity_add_car).setOnClickListener(
				this);
		findViewById(R.id.bt_select_car_activity_add_car).setOnClickListener(
				this);
		lvSelectedCars = (ListView) findViewById(R.id.lv_selected_cars);
		lvSelectedCars.setDividerHeight(0);

		mSelectedCarListAdapter = new SelectedCarListAdapter(this,
				mSelectedCarInfos);
		// The alpha-in wrapper needs the list view attached before it becomes the list's adapter.
		AnimationAdapter animationAdapter = new AlphaInAnimationAdapter(
				mSelectedCarListAdapter);
		animationAdapter.setAbsListView(lvSelectedCars);
		lvSelectedCars.setAdapter(animationAdapter);

		lvSelectedCars.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!isDelete) {
					// Positions include the header: 0 is the header, and position n maps to
					// adapter item n - 1.
					if (position == 0) {
						// 不做任何处理,返回保养页
                        Intent intent=new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        finish();
					} else {
						SelectedCarInfo selectCarInfo = (SelectedCarInfo) mSelectedCarListAdapter
								.getItem(position - 1);
                        if (selectCarInfo.specsId != LIST_ITEM_DISABLED) {
                            // Entry without a spec (such as one synced from the account): the user
                            // must pick a spec before it can be returned.
                            if (selectCarInfo.specsName == null) {
                                isModify = true;
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("selectedCarInfo", Parcels.wrap(selectCarInfo));
                                IntentUtils.IntentRightToLeft((Activity) mContext, AddCarSpecsActivity.class, REQUEST_CODE, bundle);
                            } else {
                                // Complete entry is handed straight back to the caller.
                                backToMaintenanceActivity(selectCarInfo);
                            }
                        }
					}
				}
			}
		});
		mSelectedCarListAdapter.setOnCarDeleteListener(this);
	}

	/**
	 * 车型列表的标题
	 */
	private void initActionbar() {
		findViewById(R.id.actionbar_back).setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.actionbar_title);
		ivActionbarAdd = (ImageView) findViewById(R.id.actionbar_add);
		ivActionbarDelete = (ImageView) findViewById(R.id.actionbar_delete);
		tvActionbarFinish = (TextView) findViewById(R.id.actionbar_finish);

		ivActionbarAdd.setImageResource(R.drawable.btn_add_car);
		ivActionbarDelete.setImageResource(R.drawable.ic_delete);

		tvActionbarFinish.setOnClickListener(this);
		ivActionbarAdd.setOnClickListener(this);
		ivActionbarDelete.setOnClickListener(this);

		tvTitle.setText(R.string.car_select_activity_title);
	}

	/**
	 * 添加车辆之后的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			/** 处理添加的车辆等信息，如果正确添加, 隐藏无车提示 */
			llNoCar.setVisibility(View.GONE);

			// Under RESULT_OK the result intent is expected to carry extras; an absent int key
			// reads as 0.
			Bundle bundle = data.getExtras();
			int modelID = bundle.getInt("modelID");
			String modelName = bundle.getString("modelName");
			int rootBrandId = bundle.getInt("rootBrandId");
			String rootBrandName = bundle.getString("rootBrandName");
			int specsID = bundle.getInt("specsID");
			String specsName = bundle.getString("specsName");
			int specsYear = bundle.getInt("specsYear");

			SelectedCarInfo selectedCarInfo = new SelectedCarInfo();
			selectedCarInfo.brandId = rootBrandId;
			selectedCarInfo.brandName = rootBrandName;
			selectedCarInfo.modelId = modelID;
			selectedCarInfo.modelName = modelName;
			selectedCarInfo.specsId = specsID;
			selectedCarInfo.specsName = specsName;
			selectedCarInfo.specsYear = specsYear;

			boolean flag = mSelectedCarListDB
					.addSelectedCarInfo(selectedCarInfo);
			// When the insert is refused, the car is neither shown in the list nor saved as
			// current, yet it is still returned below.
			if (flag) {
				// 当selectedCar信息成功添加到本地数据库时，更新adapter中的数据集并自动选择
				mSelectedCarListAdapter.addCarInfo(selectedCarInfo);
                SharedPreferenceHelper.getInstance(getApplicationContext())
                        .save(SP_SAVE_SELECTED_CAR_KEY,
                                specsID);
			} else {
                if(!isModify){
				//提示已经添加
				Toast.makeText(this, this.getResString(R.string.car_select_activity_already_added), Toast.LENGTH_SHORT).show();
                }
			}

			// Finishes with the car just built, whether or not it was stored.
			backToMaintenanceActivity(selectedCarInfo);
		}
	}

	/**
	 * 返回至保养界面
	 * 
	 */
	private void backToMaintenanceActivity(SelectedCarInfo selectedCarInfo) {
		Intent intent = new Intent();
		Bundle extras = new Bundle();

		// Keys match those CarTypeActivity writes and onActivityResult reads, so the caller sees
		// the same shape from every path.
		if (null != selectedCarInfo) {
			extras.putInt("modelID", selectedCarInfo.modelId);
			extras.putString("modelName", selectedCarInfo.modelName);
			extras.putInt("rootBrandId", selectedCarInfo.brandId);
			extras.putString("rootBrandName", selectedCarInfo.brandName);
			extras.putInt("specsID", selectedCarInfo.specsId);
			extras.putInt("specsYear", selectedCarInfo.specsYear);
			extras.putString("specsName", selectedCarInfo.specsName);
			intent.putExtras(extras);
		}
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
	    // Cleared before any button so an add started from these buttons shows the duplicate toast
	    // again.
	    isModify=false;
		switch (v.getId()) {
		case R.id.actionbar_back:
			backToMaintenanceActivity(mSelectedCarInfo);
			break;
		case R.id.actionbar_add:
		case R.id.iv_select_car_activity_add_car:
		case R.id.bt_select_car_activity_add_car:
			toAddCar();
			break;
		case R.id.actionbar_delete:
			// 设置删除
			setDelete(true);
			break;
		case R.id.actionbar_finish:
			// 设置完成删除
			setDelete(false);
			// setDelete(false) has just made both icons visible; they are hidden again when no
			// cars remain.
			ivActionbarAdd.setVisibility(mSelectedCarListAdapter.getCount() == 0 ? View.GONE
					: View.VISIBLE);
			ivActionbarDelete
					.setVisibility(mSelectedCarListAdapter.getCount() == 0 ? View.GONE
							: View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 将删除的状态 与 ListView的状态设置为一致
	 * 
	 * @param isDelete
	 */
	private void setDelete(boolean isDelete) {
		// Keeps the flag, the adapter's mode and the actionbar in step: in delete mode only Finish
		// shows.
		this.isDelete = isDelete;
		mSelectedCarListAdapter.setDelete(isDelete);
		tvActionbarFinish.setVisibility(isDelete ? View.VISIBLE : View.GONE);
		ivActionbarAdd.setVisibility(isDelete ? View.GONE : View.VISIBLE);
		ivActionbarDelete.setVisibility(isDelete ? View.GONE : View.VISIBLE);
	}

	// ** 添加车辆, 携带 requestCode */
	private void toAddCar() {
		// Count is the inner adapter's, so the header is not counted: at 50 cars the picker is not
		// opened.
		if (mSelectedCarListAdapter.getCount() >= LIST_ITEM_AMOUNTS_MAX_VALUE) {
			Toast.makeText(this, this.getResString(R.string.car_select_activity_cannot_add_more),
					Toast.LENGTH_LONG).show();
		} else {
			IntentUtils.IntentRightToLeft(this, CarTypeActivity.class,
					REQUEST_CODE, null);
		}
	}

	/**
	 * 数据加载
	 */

	private class DataLoadTask extends
			AsyncTask<Void, Void, List<SelectedCarInfo>> {

		@Override
		protected List<SelectedCarInfo> doInBackground(Void... params) {

			// Reads, possibly seeds, then reads again so seeded rows appear in the returned list.
			List<SelectedCarInfo> selectedCarInfos = mSelectedCarListDB
					.getSelectedCarInfos();
			syncUserCars(selectedCarInfos);
			selectedCarInfos = mSelectedCarListDB
					.getSelectedCarInfos();
			return selectedCarInfos;
		}

		/**
		 * 把帐号云上的车一次性同步到本地
		 * 
		 * @param selectedCarInfos
		 */
        private void syncUserCars(List<SelectedCarInfo> selectedCarInfos) {
            // Runs only when the stored list is non-null and empty and no sync has happened; the
            // flag is set before the loop, so a partial sync is not retried.
            if (selectedCarInfos != null && selectedCarInfos.size() == 0) {
                if (!isSyncedUserCars) {
                    isSyncedUserCars = true;
                    List<SelectedCarInfo> addedSelectedCars = new ArrayList<SelectedCarInfo>();
                    for (Car car : mUserCars) {
                        // 同步到本地的车没有车款信息
                        if (car.rootBrandId != null && car.rootBrandId != 0 && !hasThisCar(addedSelectedCars, car)) {
                            SelectedCarInfo selectedCarInfo = new SelectedCarInfo();
                            selectedCarInfo.brandId = car.rootBrandId;
                            selectedCarInfo.brandName = car.rootBrandName;
                            selectedCarInfo.modelId = car.modelId;
                            selectedCarInfo.modelName = car.modelName;
                            boolean flag = mSelectedCarListDB.addSelectedCarInfo(selectedCarInfo);
                            if (flag) {
                                addedSelectedCars.add(selectedCarInfo);
                            }
                        }
                    }
                }
            }
        }

		/**
		 * Returns true if any entry inserted so far has the same brand and model id; the scan does
		 * not stop at the first match.
		 */
		private boolean hasThisCar(List<SelectedCarInfo> addedSelectedCars, Car car) {
			boolean hasThisCar=false; 
			for (SelectedCarInfo selectedCarInfo1 : addedSelectedCars) {
				if(car.rootBrandId==selectedCarInfo1.brandId &&car.modelId==selectedCarInfo1.modelId){
					hasThisCar=true;
				}
			}
			return hasThisCar;
		}

        @Override
		protected void onPostExecute(List<SelectedCarInfo> selectedCarInfos) {
			super.onPostExecute(selectedCarInfos);
			// Runs on the main thread: refresh the list first, then resolve the current car from
			// the same data.
			updateList(selectedCarInfos);
			setSelectedCarInfo(selectedCarInfos);
		}

		/**
		 * 更新列表信息
		 * 
		 * @param selectedCarInfos
		 */
		private void updateList(List<SelectedCarInfo> selectedCarInfos) {
			if (mSelectedCarListAdapter != null) {
				// The adapter's old list is cleared before the new one is set; an empty result
				// shows the no-car view and adds no header.
				mSelectedCarListAdapter.getSelectedCarInfos().clear();
				llNoCar.setVisibility(selectedCarInfos.size() == 0 ? View.VISIBLE
						: View.GONE);
				mSelectedCarListAdapter
						.setSelectedCarInfos(selectedCarInfos);
                if (selectedCarInfos.size() != 0) {
                    lvSelectedCars.addHeaderView(vHeader);
                }
			}
		}
	}

	@Override
	public void onCarDelete(SelectedCarInfo carInfo) {
		// 如果是已选中，则直接删除
		int spCarKey = SharedPreferenceHelper.getInstance(
				getApplicationContext()).getInt(
				SP_SAVE_SELECTED_CAR_KEY);
		// The saved preference is removed only when the deleted car is the current one.
		if (carInfo.specsId == spCarKey) {
			SharedPreferenceHelper.getInstance(getApplicationContext())
					.delete(SP_SAVE_SELECTED_CAR_KEY);
		}
		// Entries with a spec are deleted by spec id, spec-less ones by model id.
		if(carInfo.specsName!=null){
			mSelectedCarListDB
			.deleteSelectedCarInfoBySpecsId(carInfo.specsId + "");
		}else{
			mSelectedCarListDB
			.deleteSelectedCarInfoByModelId(carInfo.modelId + "");
		}

		mSelectedCarListAdapter.removeSelectedCarInfos(carInfo);
		if (mSelectedCarListAdapter.getCount() >= 1) {
			// Reset before the scan so it stays null when no remaining entry has a spec. Example:
			// deleting the spec-30 car from [A (no spec), B (spec 12), C (spec 30)] makes B
			// current and saves 12.
			mSelectedCarInfo = null;
			// 删除之后, 第一条有车款的车设为"当前选择"
			for (int i = 0; i < mSelectedCarListAdapter.getCount(); i++) {
				if (mSelectedCarListAdapter.getItem(i).specsName != null) {
					SharedPreferenceHelper.getInstance(
							getApplicationContext()).save(
							SP_SAVE_SELECTED_CAR_KEY,
							mSelectedCarListAdapter.getItem(i).specsId);
					mSelectedCarListAdapter.setSelectedSpecsId(mSelectedCarListAdapter.getItem(i).specsId);
					mSelectedCarListAdapter.notifyDataSetChanged();
					mSelectedCarInfo = (SelectedCarInfo) mSelectedCarListAdapter
							.getItem(i);
					break;
				}
			}
		} else {
			// List now empty: nothing can be current and the header must go.
			mSelectedCarInfo = null;
			SharedPreferenceHelper.getInstance(getApplicationContext())
					.delete(SP_SAVE_SELECTED_CAR_KEY);
			lvSelectedCars.removeHeaderView(vHeader);
		}

		llNoCar.setVisibility(mSelectedCarListAdapter.getCount() == 0 ? View.VISIBLE
				: View.GONE);

		// Empty list: leave delete mode, then hide the add and delete icons that setDelete(false)
		// just showed; the empty-state view's own add buttons remain.
		if (mSelectedCarListAdapter.getCount() == 0) {
			/** 无车辆时 */
			setDelete(false);
			ivActionbarAdd.setVisibility(View.GONE);
			ivActionbarDelete.setVisibility(View.GONE);
		}
	}

	/**
	 * Last entry whose spec id equals the saved one wins; with no match the previous value is
	 * kept.
	 */
	private void setSelectedCarInfo(List<SelectedCarInfo> selectedCarInfos) {
		for (SelectedCarInfo selectedCarInfo : selectedCarInfos) {
			if (mCarSpecsId.equals(selectedCarInfo.specsId)) {
				mSelectedCarInfo = selectedCarInfo;
			}
		}
	}
	@Override
	public void onBackPressed() {
		// Back returns the current car, the same as the actionbar back button.
		backToMaintenanceActivity(mSelectedCarInfo);
	}
}
