/*
 * Shows the cars in the shared list autoApplication.sCarArrayList in a ListView. It swaps between
 * an add-car list footer and a standalone add-car layout depending on whether that list is empty.
 * Row and button clicks open the add, edit and login screens with request codes 0, 1 and 2, and
 * onActivityResult rebuilds the adapter when they return RESULT_OK. Network callbacks change the
 * shared list and then post a message code to mHandler, which does the view work. Leaving through
 * back or the title cancel button may first start InitActivity, then finishes with mResultState
 * and a boolean extra.
 */
package com.sohu.auto.helper.modules.carbarn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sohu.auto.debug.Print;
import com.sohu.auto.framework.net.ClientSession;
import com.sohu.auto.framework.net.ControlRunnable;
import com.sohu.auto.framework.net.IErrorListener;
import com.sohu.auto.framework.net.IResponseListener;
import com.sohu.auto.framework.protocol.BaseHttpRequest;
import com.sohu.auto.framework.protocol.BaseHttpResponse;
import com.sohu.auto.framework.protocol.ErrorResponse;
import com.sohu.auto.framework.utils.ConfigManager;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.adapter.UpdateViewAdapter;
import com.sohu.auto.helper.base.dialog.CustomWaitDialog;
import com.sohu.auto.helper.base.handleui.HandlerToastUI;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.modules.carbarn.adapter.CarManageListAdapter;
import com.sohu.auto.helper.modules.login.InitActivity;
import com.sohu.auto.helper.modules.login.newLogin.LoginActivityNew;
import com.sohu.auto.helper.protocol.carbarn.AdminCarRequest;
import com.sohu.auto.helper.protocol.carbarn.ListCarRequest;
import com.sohu.auto.helper.protocol.carbarn.ListCarResponse;
import com.sohu.auto.helper.protocol.init.CarInfoUploadRequest;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helper.utils.NewFlagManage;
import com.sohu.auto.helper.utils.StringUtils;
import com.sohu.auto.helper.utils.ToolUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 车辆管理页面
 */
public class CarManageActivity extends BaseActivity{
	/**
	 * Adapter over the shared car list; setData replaces it with a new instance each time it runs.
	 */
	private CarManageListAdapter mCarManageListAdapter;

	private ListView mCarListView;

	private UpdateViewAdapter mUpdateViewAdapter;
	
    private View mAddCarFooterView;
    
	/**
	 * While true, row clicks are ignored; setData resets it to false.
	 */
	private boolean mFlagDeleteCar = false;

	/**
	 * Row index of the last clicked car, passed to EditCarActivity as the "posi" extra by handler
	 * case 1.
	 */
	private int mPosition;

	/**
	 * Result code handed to finishLeftToRight; 0 equals RESULT_CANCELED until a deletion, or a
	 * login that leaves a user set, changes it to RESULT_OK.
	 */
	private Integer mResultState = 0;

	/**
	 * Returned to the caller as the "CarDelete" or "CarModification" extra.
	 */
	private boolean mCarDelete = false;

	private ImageView mEmptyCarImageView;
	
	private LinearLayout mAddNewCarLayout;
	
	private ViewGroup mLoginHintLayout;
	private ImageView mCloseHint;
	
	// 自定义等待框
	private CustomWaitDialog mCustomWaitDialog;
	
	/**
	 * Message codes: 0 rebuild and toast the deletion, 1 open the editor, 2 dismiss the wait
	 * dialog, 3 and 4 toast msg.obj, 5 rebuild and refresh the login hint, 6 notify the existing
	 * adapter, 7 rebuild. With no Looper argument it binds to the looper of the thread that
	 * creates the activity.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				setData();
				setTitleNavBar();
				HandlerToastUI.getHandlerToastUI(mContext, "删除成功");
				break;
			case 1:
				Bundle readdata = new Bundle();
				readdata.putInt("posi", mPosition);
				IntentUtils.IntentRightToLeft(CarManageActivity.this, EditCarActivity.class, 1, readdata);
				break;
			case 2:
				mCustomWaitDialog.dismiss();
				// The field is cleared after dismissing, so a new dialog must be assigned before
				// the next code 2 message.
				mCustomWaitDialog = null;
				break;
			case 3:
				HandlerToastUI.getHandlerToastUI(mContext, (String) msg.obj);
				break;
			case 4:
				HandlerToastUI.getHandlerToastUI(mContext, (String) msg.obj);
				break;
			case 5:
				setData();				
				setLoginHintLayout();
				break;
			case 6:
				// 刷新车辆列表
				mUpdateViewAdapter.notifyDataSetChanged(mCarManageListAdapter);
				break;
			case 7:
				setData();
				break;
			default:
				break;
			}
			// Returning false lets Handler go on to its own handleMessage, which does nothing by
			// default.
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_car_manage);
		init(mContext);
	}

	public void onClickAddCar(View view){
	}
	
	private void init(Context context) {
		mEmptyCarImageView = (ImageView) findViewById(R.id.emptyCarImageView);
		mEmptyCarImageView.setVisibility(View.GONE);
		
		mCarListView = (ListView) findViewById(R.id.carListView);
		
        LayoutInflater inflater = LayoutInflater.from(this);  
        // Passing the parent with attachToRoot false gives the footer ListView layout params
        // without attaching it; addFooterView attaches it.
        mAddCarFooterView = inflater.inflate(R.layout.footer_carlist, mCarListView,false);
        mCarListView.addFooterView(mAddCarFooterView);
        
		mLoginHintLayout = (ViewGroup) findViewById(R.id.loginHintLayout);
		mCloseHint = (ImageView) findViewById(R.id.close_hint);
		
		mAddNewCarLayout = (LinearLayout) findViewById(R.id.linearlayout_add_new_car_car_manage_activity);
		setTitleNavBar();
		setData();
		setListener();
		updateAddCarView();
	}

	private void setLoginHintLayout() {
		// For an anonymous user, NewFlagManage decides visibility from the "close_login_hint"
		// flag, which the close icon sets to true.
		if(autoApplication.sUser == null) {
			NewFlagManage.getFlagManage().checkNewFlag(mContext, mLoginHintLayout, "close_login_hint");
		}
		else {
			mLoginHintLayout.setVisibility(View.GONE);
		}
	}
	
	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.carManageTitleNavBarView);
		titleNavBarView.setMessage(getResString(R.string.my_cars));
		// The cancel button finishes with the "CarDelete" extra, while the back key sends the same
		// value under "CarModification".
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quit();
				Intent dataIntent = new Intent();
				dataIntent.putExtra("CarDelete", mCarDelete);
				IntentUtils.finishLeftToRight(
						CarManageActivity.this, mResultState,
						dataIntent);
			}
		});
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	/**
	 * Builds fresh adapters over the shared list instead of notifying the old ones, and shows the
	 * empty-list image when there are no cars.
	 */
	private void setData() {
		mFlagDeleteCar = false;
		mUpdateViewAdapter = new UpdateViewAdapter(mContext, mCarListView);
		mCarManageListAdapter = new CarManageListAdapter(mContext,
				autoApplication.sCarArrayList, mUpdateViewAdapter);
		mUpdateViewAdapter.setAdapter(mCarManageListAdapter);

		if (autoApplication.sCarArrayList.size() == 0) {
			mEmptyCarImageView.setVisibility(View.VISIBLE);
		} else {
			mEmptyCarImageView.setVisibility(View.GONE);
		}
		
		// Records in ConfigManager that an anonymous user owns at least one car; nothing here sets
		// the value back to false.
		if(autoApplication.sUser == null && autoApplication.sCarArrayList != null && autoApplication.sCarArrayList.size() > 0) {
			ConfigManager.getInstance(mContext).putBoolean("haveAnonymityCar", true);
		}
	}

	private void setListener() {
		mAddCarFooterView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("CarManageActivity", "mAddCarFooterView onclick");
				// A status of -1 is treated as no network, and the error text is toasted through
				// handler code 4.
				if (-1 == ToolUtil.netWorkStatus(mContext)) {
					mHandler.sendMessage(mHandler.obtainMessage(4,
							getString(R.string.err_net)));
				} else {
					MobclickAgent.onEvent(mContext, "wzcx_carmanagement_add_car", "list_footer_view");
					Bundle bundle = new Bundle();
					// Request code 0; onActivityResult rebuilds the list when it returns
					// RESULT_OK.
					IntentUtils.IntentRightToLeft(CarManageActivity.this, AddCarActivity.class, 0, bundle);
				}
			}
		});

		mLoginHintLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 2; on return, onActivityResult finishes this screen with RESULT_OK
				// if a user is now logged in.
				IntentUtils.IntentBottomToTop(CarManageActivity.this, LoginActivityNew.class, 2, null);
			}
		});

		mCarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!mFlagDeleteCar) {	
					if (-1 == ToolUtil.netWorkStatus(mContext)) {
						mHandler.sendMessage(mHandler.obtainMessage(4,
								getString(R.string.err_net)));
					} else {
						// The position is stored before posting code 1, because the handler reads
						// it when it builds the editor's bundle.
						mPosition = position;
						mHandler.sendEmptyMessage(1);
					}
				}
			}
		});

		mCloseHint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewFlagManage.getFlagManage().setNewFlag(mContext, "close_login_hint", true);
				setLoginHintLayout();
			}
		});
		
		mAddNewCarLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Opens the same screen as the footer, but without the network check or the
				// analytics event.
				IntentUtils.IntentRightToLeft(CarManageActivity.this, AddCarActivity.class, 0, bundle);
			}
		});
	}

	/**
	 * Sends the ids in selString for deletion. On response it stops both alarms for cars with a
	 * certificate date or type, removes the cars from the shared list, marks the result OK and
	 * reports the first car. carList must be non-empty, and each id must parse as an int.
	 */
	private void deleteSelectedCar(final List<Car> carList, String selString) {
		final AdminCarRequest deleteCarRequest = new AdminCarRequest(selString);
		ClientSession.getInstance().asynGetResponse(deleteCarRequest,
				new IResponseListener() {

					@Override
					public void onResponse(BaseHttpResponse response,
							BaseHttpRequest request,
							ControlRunnable currentThread) {

						Print.println("response");

						for(Car car : carList) {
							// The literal string "null" counts as absent, the same as a Java null.
							if((car.certificateDate != null && !"null".equals(car.certificateDate))
									|| (car.certificateType != null && !"null".equals(car.certificateType))) {
								Print.println("删除车检闹钟 : " + car.id);
								autoApplication.stopCarCheckAlarm(Integer.parseInt(car.id));
								Print.println("删除车险闹钟 : " + car.id);
								autoApplication.stopCarInsuranceAlarm(Integer.parseInt(car.id));
							}
						}

						// Removal relies on Car equality, matching entries in the shared list.
						autoApplication.sCarArrayList.removeAll(carList);

						// 通知handler更新界面
						mHandler.sendMessage(mHandler.obtainMessage(
								6, "删除成功"));

						mResultState = Activity.RESULT_OK;
						mCarDelete = true;

						// Only the first removed car is uploaded, even when several were deleted.
						Car car = carList.get(0);
						sendCarInfo(car);
					}
				});
	}

	/**
	 * 发送车的信息至后台
	 * @param car 车对象
	 */
	private void sendCarInfo(Car car) {
		String said = ClientSession.getInstance().getNewuserid();
		if (StringUtils.isEmpty(said)) {
			// An empty user id becomes "0" so that Long.parseLong below gets a number.
			said = "0";
		}
		IResponseListener carInfoUploadResponseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
					ControlRunnable currentThread) {
			} 
		};
		CarInfoUploadRequest carInfoUploadRequest = new CarInfoUploadRequest(ClientSession.getInstance().IMEI, Long.parseLong(said), car,2);
		// The response listener is empty and no error listener is passed, so the upload's outcome
		// is not acted on.
		ClientSession.getInstance().asynGetResponse(carInfoUploadRequest, carInfoUploadResponseListener,null,null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Re-chooses the footer or standalone add layout on every resume, so a car added on
		// another screen is reflected.
		updateAddCarView();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void getCarList() {
	    // Replaces the shared list with the server's list in reverse order, then posts code 7 to
	    // rebuild.
	    ClientSession.getInstance().asynGetResponse(new ListCarRequest(), new IResponseListener() {

	      @Override
	      public void onResponse(BaseHttpResponse response, BaseHttpRequest request,
	          ControlRunnable controlRunnable) {

	        ListCarResponse carListResponse = (ListCarResponse) response;

	        List<Car> carList = carListResponse.carList;

	        autoApplication.sCarArrayList.clear();
	        
	        // 倒序存入车辆列表
	        for (int i = carList.size() - 1, j = 0; i >= 0; i--, j++) {
	            autoApplication.sCarArrayList.add(j, carList.get(i));
	        }
	        
	        mHandler.sendEmptyMessage(7);

	      }

	    }, new IErrorListener() {

	      @Override
	      public void onError(ErrorResponse errorResponse, BaseHttpRequest request,
	          ControlRunnable controlRunnable) {
	        if (errorResponse != null) {
	          // For error type 100005 the local list is emptied; any other non-null error keeps
	          // it. Both cases rebuild, and a null error does nothing.
	          if (errorResponse.getErrorType() == 100005) {
	            autoApplication.sCarArrayList.clear();
	            }
			  mHandler.sendEmptyMessage(7);
	        }
	      }
	    });
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case Activity.RESULT_OK:
				setData();
				break;
			default:
				break;
			}
			break;
		case 1:
			switch (resultCode) {
			case Activity.RESULT_OK:
				setData();
				break;
			default:
				break;
			}
			break;
		case 2:
			// After login, if a user is now set, the screen finishes with RESULT_OK and
			// "CarModification" false.
			if(autoApplication.sUser != null) {
				mResultState = Activity.RESULT_OK;
				mCarDelete = false;
				Intent dataIntent = new Intent();
				dataIntent.putExtra("CarModification", mCarDelete);
				IntentUtils.finishLeftToRight(CarManageActivity.this, mResultState, dataIntent);
			}
			
		case 3:
			switch (resultCode) {
			case Activity.RESULT_OK:
				setData();
				break;
			case Activity.RESULT_CANCELED:
				setData();
			default:
				break;
			}
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through quit and the same result path as the title cancel button, and consumes
		// the key.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			quit();
			Intent dataIntent = new Intent();
			dataIntent.putExtra("CarModification", mCarDelete);
			IntentUtils.finishLeftToRight(
					CarManageActivity.this, mResultState, dataIntent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void quit() {
		// When sMainActivityStart is 0, InitActivity is started before this activity finishes.
		if (autoApplication.sMainActivityStart == 0) {
			Intent intent = new Intent();
			intent.setClass(CarManageActivity.this, InitActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * With no cars (or a null list), the standalone add layout is shown and the footer removed.
	 * Otherwise the layout is hidden and the footer is re-added if it is missing.
	 */
	private void updateAddCarView() {
		mAddNewCarLayout.setVisibility(View.VISIBLE);
		
		if(autoApplication.sCarArrayList == null 
				|| autoApplication.sCarArrayList.size() == 0) {
			if(mCarListView.getFooterViewsCount() != 0) {
				mCarListView.removeFooterView(mAddCarFooterView);
			}
			return;
		}
		
		mAddNewCarLayout.setVisibility(View.GONE);
		if(mCarListView.getFooterViewsCount() == 0) {
			// A ListView with footers wraps its adapter in HeaderViewListAdapter, so the inner
			// adapter is unwrapped. It is then detached and set again after the footer is added,
			// because older platform versions reject addFooterView once an adapter is set.
			ListAdapter adapter = mCarListView.getAdapter();
			if (adapter instanceof HeaderViewListAdapter) {
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			mCarListView.setAdapter(null);
			mCarListView.addFooterView(mAddCarFooterView);
			mCarListView.setAdapter(adapter);
		}
	}
}
