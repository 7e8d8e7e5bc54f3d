/*
 * Hosts AddCarFragment as the screen for either adding a new car or editing an existing one,
 * choosing which from the "add_car" flag in the intent's "bundle" extra. In edit mode it also
 * unwraps the selected Car and exposes a delete action. Deletion goes through a confirmation
 * dialog, then either a network call (logged-in user) or a local CarInfoDB delete by plate. Both
 * paths end in deleteCarSuccess, which clears cached violation data, posts an event and returns
 * RESULT_OK. Back navigation asks the fragment whether anything changed before leaving.
 */
package com.sohu.auto.helpernew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helpernew.activity.base.BActivity;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.database.CarInfoDB;
import com.sohu.auto.helpernew.database.ViolationViewDataDB;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.event.UpdateViolationViewEvent;
import com.sohu.auto.helpernew.fragment.AddCarFragment;
import com.sohu.auto.helpernew.network.service.CarNetwork;
import com.sohu.auto.helpernew.widget.SimpleDialog;

import de.greenrobot.event.EventBus;

import org.parceler.Parcels;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class NAddCarActivity extends BActivity{
	private TextView tvDeleteCar;
	private AddCarFragment mAddCarFragment;

	/**
	 * Set only in edit mode; the delete button gets its listener only in that mode too, so the
	 * delete path relies on it having been filled here.
	 */
	private Car mCar;
	private FragmentManager mFragmentManager;
	private TextView tvTitle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_car);
		// Must run before the mode check below, because it assigns tvTitle and tvDeleteCar, which
		// that check uses.
		initActionBar();
		
		//获取跳转携带参数
		Intent intent = getIntent();
		// The caller is expected to put a Bundle under the key "bundle"; both the mode flag and
		// the selected car are read from it.
		Bundle bundle = intent.getBundleExtra("bundle");
		
		//判断是添加车辆还是编辑车辆，然后设置title,控制删除按钮显示
		boolean isAddCar = bundle.getBoolean("add_car", false);
		if(isAddCar){
			tvDeleteCar.setVisibility(View.GONE);
			tvTitle.setText(getString(R.string.add_car_activity_title));
		}else{
			tvTitle.setText(getString(R.string.add_car_fragment_edit_title));
			tvDeleteCar.setVisibility(View.VISIBLE);
			mCar = Parcels.unwrap(bundle.getParcelable("selected_car"));
			tvDeleteCar.setOnClickListener(new OnDeleteCarListener());
		}
		
		//添加AddCarFragment
		mAddCarFragment = new AddCarFragment();
		mFragmentManager = getSupportFragmentManager();
		FragmentTransaction mFragmentTransaction =  mFragmentManager.beginTransaction();
		mFragmentTransaction.add(R.id.fl_add_car_activity_content, mAddCarFragment);
		mFragmentTransaction.commit();
	}

	private void initActionBar() {
		tvTitle = (TextView) findViewById(R.id.actionbar_title);
		findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tvDeleteCar = (TextView) findViewById(R.id.actionbar_right_text);
		tvDeleteCar.setText("删除");
	}
	
	@Override
	public void onBackPressed() {
		// Asks the fragment whether the user has changed any input; if so, leaving goes through
		// the discard dialog instead of the normal back handling.
		boolean isInfoChange = mAddCarFragment.isInfoChange();
		if(isInfoChange){
			showCarInfoChangeDialog();
		}else{
			super.onBackPressed();
		}
	}

	private void showCarInfoChangeDialog() {
		SimpleDialog.getCustomAlertDialog(this,R.style.CustomDialog).setTitle("放弃添加车辆")
		.setMessage(getString(R.string.add_car_fragment_exit_tip))
		.setOkButton("确定", new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming discards the edits and closes the screen with the left-to-right
				// transition, bypassing onBackPressed so the dialog is not shown again.
				IntentUtils.finishLeftToRight(NAddCarActivity.this, null, null);
			}
		}).setCancelButton(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		})
		.show();
	}
	
	private void showCarDeleteTipDialog() {
		SimpleDialog.getCustomAlertDialog(this,R.style.CustomDialog)
		.setTitle("删除车辆")
		.setMessage(getString(R.string.add_car_fragment_delete_tip))
		.setOkButton("确定", new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteCar();
			}
		}).setCancelButton(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		}).show();
	}
	
	private void deleteCar(){
		// A logged-in user's cars are deleted on the server by car id; otherwise the car only
		// exists in the local database and is removed by plate number.
		if(AutoApplication.mSession.getUser() != null){
			deleteCarFromUser();
		}else{
			CarInfoDB carInfoDB = CarInfoDB.getInstance(this);
			boolean isSuccess = carInfoDB.deleteCarByLpn(mCar.lpn);
			// If the local delete reports failure nothing further happens: no message is shown and
			// the screen stays open.
			if(isSuccess){
				deleteCarSuccess();
			}
		}
	}
	private void deleteCarFromUser(){
		CarNetwork.getInstance( AutoApplication.mSession ).deleteCar(
				Session.getInstance(getApplicationContext()).getHelperToken().getAuthToken(),
				mCar.id,new retrofit.Callback<CarNetwork.GetCarsResponse>() {
					
					@Override
					public void success(CarNetwork.GetCarsResponse getCarsResponse, Response response) {
						deleteCarSuccess();
					}
					
					@Override
					public void failure(RetrofitError error) {
						// On a network failure the screen stays open and only a toast is shown, so
						// the user can retry.
						Toast.makeText(NAddCarActivity.this, "删除车辆失败", Toast.LENGTH_SHORT).show();
						
					}
				});
	}
	
	private void deleteCarSuccess(){
		//删除车辆成功，清空这辆车的缓存，然后返回结果
		ViolationViewDataDB db = ViolationViewDataDB.getInstance(this);
		db.deleteViolationCacheByLPN(mCar.lpn);
		// Other screens listening on the default EventBus are told that this plate's car was
		// deleted, so they can drop its violation view.
		EventBus.getDefault().post(new UpdateViolationViewEvent(mCar.lpn,UpdateViolationViewEvent.EVENT_TYPE_DELETE_CAR));
		Bundle bundle = new Bundle();
		bundle.putBoolean("delete_success", true);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		// The caller receives RESULT_OK with "delete_success" set to true before the activity
		// finishes.
		setResult(RESULT_OK,intent);
		finish();
	}
	
	class OnDeleteCarListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			showCarDeleteTipDialog();
		}
	}
}
