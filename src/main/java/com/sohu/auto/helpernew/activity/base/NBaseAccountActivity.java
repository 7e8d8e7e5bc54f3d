/*
 * Finishes a login for subclass screens: given a token it fetches the user, stores them in the
 * shared session, then reconciles cars saved on the device with the account's cars on the server
 * before closing with RESULT_OK. Control goes from getUserInfoByToken to onLoginSuccess(User),
 * through the car helper's callback, then to LoadCarsTask, which reads the local database in the
 * background and either completes at once or asks whether to upload local cars. Each completing
 * path posts a violation-view refresh event and a login session event so other screens reload.
 * onCreate must run first, since the steps use mSession, mLoadingDialog and mCarInfoDB.
 */
package com.sohu.auto.helpernew.activity.base;

import android.os.AsyncTask;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.utils.IntentUtils;
import com.sohu.auto.helpernew.activity.CreditActivity;
import com.sohu.auto.helpernew.activity.NBindPhoneActivity;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.data.UserCarHelper;
import com.sohu.auto.helpernew.database.CarInfoDB;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.entity.NetworkError;
import com.sohu.auto.helpernew.entity.account.HelperToken;
import com.sohu.auto.helpernew.entity.account.User;
import com.sohu.auto.helpernew.event.SessionChangeEvent;
import com.sohu.auto.helpernew.event.UpdateViolationViewEvent;
import com.sohu.auto.helpernew.network.service.AccountNetwork;
import com.sohu.auto.helpernew.network.service.CarNetwork;
import com.sohu.auto.helpernew.utils.DebugLog;
import com.sohu.auto.helpernew.utils.NetworkUtil;
import com.sohu.auto.helper.utils.ResponseMsgUtils;
import com.sohu.auto.helpernew.utils.ToastUtil;
import com.sohu.auto.helpernew.widget.LoadingDialog;
import com.sohu.auto.helpernew.widget.SimpleDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NBaseAccountActivity extends BActivity {
	protected Session mSession;
	protected LoadingDialog mLoadingDialog;
	/**
	 * Starts true; the dialog's cancel button clears it, after which a later LoadCarsTask
	 * completes without asking again.
	 */
	private boolean isSyncLocalCars = true;
	private CarInfoDB mCarInfoDB;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mAutoApplication is only set inside BActivity.onCreate, so this must follow the super
		// call.
		mSession = mAutoApplication.mSession;
		mLoadingDialog = new LoadingDialog(this);

		mCarInfoDB = CarInfoDB.getInstance(this);
	}

	protected void getUserInfoByToken(HelperToken helperToken) {
		AccountNetwork.getAccountSecureServiceInstance(mSession).getUserInfo(helperToken.getAuthToken(), new Callback<User>() {
			@Override
			public void success(User user, Response response) {
				onLoginSuccess(user);
				ResponseMsgUtils.d(mBActivity, response);
			}

			@Override
			public void failure(RetrofitError error) {
				// On failure only a server message, when present, is toasted; the flow stops here
				// and the activity stays open.
				NetworkError networkError = NetworkUtil.parseToNetworkError(error);
				if (networkError != null && networkError.errorMsg != null) {
					ToastUtil.shortShow(mBActivity, networkError.errorMsg);
				}
				ResponseMsgUtils.d(mBActivity, error);
			}
		});
	}

	private void onLoginSuccess(User user) {
		mSession.setUser(user);

		// A user without a mobile number is sent to the phone-binding screen, but the flow does
		// not stop: the car sync below still runs.
		if (user.mobile == null) {
			IntentUtils.IntentRightToLeft(NBaseAccountActivity.this, NBindPhoneActivity.class, null, null);
		}

		// The listener is registered before updateUserCars is called so the server result comes
		// back to this screen.
		UserCarHelper.getInstance(mBActivity).setOnGetUserCarListener(new UserCarHelper.SyncCarListener() {
			@Override
			public void onSuccess(List<Car> carsOnServer, Response response) {
				new LoadCarsTask(carsOnServer).execute();
			}

			@Override
			public void onFailure(RetrofitError error) {
				DebugLog.d("Error", error);
				// If the server car list cannot be fetched, no sync is offered and login completes
				// directly.
				onLoginSuccess();
			}
		}).updateUserCars();
	}

	/**
	 * Common completion: closes the loading dialog, notifies other screens, marks
	 * CreditActivity.IS_WAKEUP_LOGIN, reports RESULT_OK to the caller and finishes.
	 */
	private void onLoginSuccess() {
		mLoadingDialog.dismiss();
		EventBus.getDefault().post(new UpdateViolationViewEvent(UpdateViolationViewEvent.EVENT_TYPE_SESSION_CHANGED));
		EventBus.getDefault().post(new SessionChangeEvent(SessionChangeEvent.LOGIN));
		CreditActivity.IS_WAKEUP_LOGIN = true;
		DebugLog.d("SessionChangeEvent", "post");
		setResult(RESULT_OK, null);
		finish();
	}

	/**
	 * Inner, non-static class so it can read the outer database, session and flag fields and call
	 * finish on the activity.
	 */
	class LoadCarsTask extends AsyncTask<Void, Void, List<Car>> {
		List<Car> mCarsOnServer;

		public LoadCarsTask(List<Car> carsOnServer) {
			mCarsOnServer = carsOnServer;
		}

		@Override
		protected List<Car> doInBackground(Void... params) {
			// The database read runs on the background thread; the comparison and dialog happen in
			// onPostExecute on the main thread.
			return mCarInfoDB.getCars();
		}

		@Override
		protected void onPostExecute(List<Car> carInfos) {
			super.onPostExecute(carInfos);

			List<Car> carsToSync = UserCarHelper.getCarsToSync(mCarsOnServer, carInfos);

			// Example: if the helper returns 0 cars to sync, or the user already declined, login
			// completes with no dialog; with 2 unsynced local cars the dialog is shown.
			if (!isSyncLocalCars || carsToSync.size() <= 0) {
				onLoginSuccess();
			} else {
				// The car list goes through Gson into a JSON string and is then parsed by fastjson
				// into the array type the add-cars request takes.
				final JSONArray carsToSyncJson = JSON.parseArray(new Gson().toJson(carsToSync));
				SimpleDialog.getCustomAlertDialog(mBActivity, R.style.CustomDialog)
						.setTitle(getString(R.string.n_account_activity_sync_dialog_title))
						.setMessage(getString(R.string.n_account_activity_sync_dialog_content_msg))
						.setOkButton(getString(R.string.n_account_activity_sync_dialog_ok),
								v -> addLocalCarsToServer(carsToSyncJson))
						.setCancelButton(getString(R.string.n_account_activity_sync_dialog_cancel))
						.setCancelButton(v -> {
							// Declining posts the same two events and finishes, but unlike the
							// other completion paths it leaves the result code unset and does not
							// set CreditActivity.IS_WAKEUP_LOGIN.
							isSyncLocalCars = false;
							DebugLog.d("UpdateViolationViewEvent", "login");
							EventBus.getDefault().post(new UpdateViolationViewEvent(UpdateViolationViewEvent.EVENT_TYPE_SESSION_CHANGED));
							EventBus.getDefault().post(new SessionChangeEvent(SessionChangeEvent.LOGIN));
							finish();
						}).show();
			}
		}

		private void addLocalCarsToServer(JSONArray carsToSyncJson) {
			// Needs a helper token in the session; the per-car responses in the returned list are
			// not inspected before completing.
			CarNetwork.getInstance(mSession).addCars(mSession.getHelperToken().getAuthToken(), carsToSyncJson, new Callback<List<CarNetwork.AddCarsResponse>>() {
				@Override
				public void success(List<CarNetwork.AddCarsResponse> carsResponse, Response response) {
					mLoadingDialog.dismiss();
					DebugLog.d("UpdateViolationViewEvent", "login");
					EventBus.getDefault().post(new UpdateViolationViewEvent(UpdateViolationViewEvent.EVENT_TYPE_SESSION_CHANGED));
					EventBus.getDefault().post(new SessionChangeEvent(SessionChangeEvent.LOGIN));
					CreditActivity.IS_WAKEUP_LOGIN = true;
					setResult(RESULT_OK, null);

					finish();
				}

				@Override
				public void failure(RetrofitError error) {
					// On failure the activity stays open after the toast, with the loading dialog
					// closed.
					ToastUtil.shortShow(mBActivity, "同步失败");
					mLoadingDialog.dismiss();
				}
			});
		}
	}
}
