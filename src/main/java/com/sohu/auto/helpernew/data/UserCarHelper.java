/*
 * Keeps one process-wide list of the user's cars. It loads the list from the server when the
 * session has a logged-in user, and from the local car database otherwise. The constructor runs
 * once through getInstance and checks a stored first-open flag. On first open it asks the server
 * for cars tied to the device IMEI, then copies any it finds to the user's server account or into
 * the local database before loading the list. Every successful load replaces the static list,
 * posts a UserCarChangeEvent on the default EventBus, and then calls the registered
 * SyncCarListener.
 */
package com.sohu.auto.helpernew.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helpernew.authorise.Session;
import com.sohu.auto.helpernew.database.CarInfoDB;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.event.UserCarChangeEvent;
import com.sohu.auto.helpernew.network.service.CarNetwork;
import com.sohu.auto.helpernew.utils.DebugLog;
import com.sohu.auto.helpernew.utils.DeviceHelper;
import com.sohu.auto.helper.utils.ResponseMsgUtils;
import com.sohu.auto.helpernew.utils.SharedPreferenceHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserCarHelper {

    /**
     * Replaced as a whole by each successful load, and can become null if the server or database
     * returns null. It stays an empty list until the first asynchronous load finishes.
     */
    private static List<Car> mUserCars;

    private static UserCarHelper instance;

    /**
     * Holds the application context, so the static task and static callback below can reach the
     * database without a helper instance.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    /**
     * Static and single: setting a new listener replaces the previous one for every caller.
     */
    private static SyncCarListener mSyncCarListener;
    private Session mSession;
    /**
     * Read from the shared preference key "isFirstOpenApp", which defaults to true. It is written
     * false only after an IMEI sync branch completes.
     */
    private boolean isFirstOpenApp = true;

    /**
     * Starts loading asynchronously, so getUserCars may still return the empty list when the
     * constructor returns.
     */
    private UserCarHelper(Context context) {
        mContext = context.getApplicationContext();
        mSession = ((AutoApplication) context.getApplicationContext()).mSession;
        mUserCars = new ArrayList<>();
        isFirstOpenApp = SharedPreferenceHelper.getInstance(mContext).getBoolean("isFirstOpenApp", true);
        if (isFirstOpenApp) {
            syncOldDeviceCars();
        } else {
            getCarList();
        }
    }

    /**
     * Synchronized so that concurrent first calls build a single instance. The context argument
     * only matters on the first call.
     */
    public static synchronized UserCarHelper getInstance(Context context) {
        if (null == instance) {
            instance = new UserCarHelper(context);
        }
        return instance;
    }

    public List<Car> getUserCars() {
        return mUserCars;
    }

    /**
     * Returns this so the listener can be set and updateUserCars called in one chain.
     */
    public UserCarHelper setOnGetUserCarListener(SyncCarListener onGetUserCarListener) {
        mSyncCarListener = onGetUserCarListener;
        return this;
    }

    public void updateUserCars() {
        getCarList();
    }

    /**
     * The cars returned for this device's IMEI are moved into the current storage. That is the
     * server account when a user is logged in, otherwise the local database.
     */
    private void syncOldDeviceCars() {
        String imei = DeviceHelper.getInstance(mContext).getIMEI();
        CarNetwork.getInstance(mSession).syncOldDeviceCars(imei, new Callback<CarNetwork.OldDeviceCarsResponse>() {
            @Override
            public void success(CarNetwork.OldDeviceCarsResponse oldDeviceCarsResponse, Response response) {
                List<Car> carsOnServer = oldDeviceCarsResponse.cars;
                if (carsOnServer != null && carsOnServer.size() > 0) {
                    if (null != mSession.getUser()) {
                        AddCarOnServer(carsOnServer);
                    } else {
                        AddCarInDB(carsOnServer);
                    }
                } else {
                    // With no old-device cars there is nothing to move, so the normal list is
                    // loaded and the first-open flag is cleared.
                    getCarList();
                    SharedPreferenceHelper.getInstance(mContext).save("isFirstOpenApp", false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The flag is not cleared, so a later construction of the helper repeats the IMEI
                // sync.
                getCarList();
            }
        });
    }

    /**
     * Adds every car to CarInfoDB in list order, then reloads from the database (no user is logged
     * in on this path) and clears the first-open flag.
     */
    private void AddCarInDB(List<Car> carsOnServer) {
        for (int i = 0; i < carsOnServer.size(); i++) {
            Car car = carsOnServer.get(i);
            if (CarInfoDB.getInstance(mContext).addCar(car)) {
            }
        }
        getCarList();
        SharedPreferenceHelper.getInstance(mContext).save("isFirstOpenApp", false);
    }

    private void AddCarOnServer(List<Car> carsOnServer) {
        // Serializes with Gson and reparses with fastjson, because addCars takes a fastjson
        // JSONArray.
        JSONArray array = JSON.parseArray(new Gson().toJson(carsOnServer));
        CarNetwork.getInstance(mSession).addCars(mSession.getHelperToken().getAuthToken(), array, new Callback<List<CarNetwork.AddCarsResponse>>() {
            @Override
            public void success(List<CarNetwork.AddCarsResponse> addCarsResponse, Response response) {
                getCarList();
                SharedPreferenceHelper.getInstance(mContext).save("isFirstOpenApp", false);
            }

            @Override
            public void failure(RetrofitError error) {
                // Still refreshes the list, but leaves the first-open flag set so the upload is
                // retried on a later construction.
                getCarList();
            }
        });
    }

    /**
     * The data source depends only on whether the session has a user. The server path needs the
     * session's helper auth token.
     */
    private void getCarList() {
        if (null != mSession.getUser()) {
            CarNetwork.getInstance(mSession).getCars(mSession.getHelperToken().getAuthToken(), new Callback<CarNetwork.GetCarsResponse>() {
                @Override
                public void success(CarNetwork.GetCarsResponse getCarsResponse, Response response) {
                    successToGetCarsFromServer(getCarsResponse, response);
                    ResponseMsgUtils.d(mContext, response);
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the existing list is kept and no change event is posted; only the
                    // listener is told.
                    ResponseMsgUtils.d(mContext, error);
                    if (mSyncCarListener != null) {
                        mSyncCarListener.onFailure(error);
                    }
                }
            });
        } else {
            // Reads the database off the main thread; onPostExecute then delivers the result on
            // the main thread.
            new LoadCarsFromDBTask().execute();
        }

    }

    private void successToGetCarsFromServer(CarNetwork.GetCarsResponse getCarsResponse, Response response) {
        // The event is posted before the listener is called, so both see the same new list.
        mUserCars = getCarsResponse.cars;
        DebugLog.d("syncUserCar", mUserCars == null ? 0 : mUserCars.size());
        EventBus.getDefault().post(new UserCarChangeEvent(mUserCars));
        // Builds channel names from each car's ids, skipping null and zero. For example,
        // rootBrandId 5 and modelId 12 give "b5" and "m12".
        List<String> channels = new ArrayList<>();
        if (mUserCars != null && mUserCars.size() > 0) {
            for (Car car : mUserCars) {
                if (car.rootBrandId != null && car.rootBrandId != 0) {
                    channels.add("b" + car.rootBrandId);
                }
                if (car.modelId != null && car.modelId != 0) {
                    channels.add("m" + car.modelId);
                }
            }
        }
        if (null != mSyncCarListener) {
            mSyncCarListener.onSuccess(getCarsResponse.cars, response);
        }
    }

    /**
     * Static nested, so it keeps no reference to the helper; it reaches the database through the
     * static context.
     */
    static class LoadCarsFromDBTask extends AsyncTask<Void, Void, List<Car>> {
        @Override
        protected List<Car> doInBackground(Void... params) {
            return CarInfoDB.getInstance(mContext).getCars();
        }

        @Override
        protected void onPostExecute(List<Car> carsInDB) {
            super.onPostExecute(carsInDB);
            successToGetCarsFromDB(carsInDB);
        }
    }

    /**
     * Mirrors the server path, but passes a null Response to the listener because no HTTP call was
     * made.
     */
    private static void successToGetCarsFromDB(List<Car> carsInDB) {
        mUserCars = carsInDB;
        EventBus.getDefault().post(new UserCarChangeEvent(mUserCars));
        List<String> channels = new ArrayList<>();
        if (mUserCars != null && mUserCars.size() > 0) {
            for (Car car : mUserCars) {
                if (car.rootBrandId != null && car.rootBrandId != 0) {
                    channels.add("b" + car.rootBrandId);
                }
                if (car.modelId != null && car.modelId != 0) {
                    channels.add("m" + car.modelId);
                }
            }
        }

        if (null != mSyncCarListener) {
            mSyncCarListener.onSuccess(carsInDB, null);
        }
    }

    /**
     * 如果云端有车，就以云端为准；如果云端没有，就用本地的
     */
    public static List<Car> getCarsToSync(List<Car> carsOnServer, List<Car> carsInDB) {
        // Keeps the local cars whose plate matches no server car, in their local order. For
        // example, local [A, B] with server [B] gives [A]. The check is a nested scan, so the cost
        // grows with local count times server count.
        List<Car> carsToSync = new ArrayList<>();
        for (Car carDB : carsInDB) {
            boolean isCarExistOnServer = false;
            for (Car carServer : carsOnServer) {
                if (carServer.lpn.equals(carDB.lpn)) {
                    isCarExistOnServer = true;
                    break;
                }
            }
            if (isCarExistOnServer) {
                // nothing to do
            } else {
                carsToSync.add(carDB);
            }
        }
        return carsToSync;
    }

    /**
     * onSuccess receives a null Response when the list came from the local database.
     */
    public interface SyncCarListener {
        void onSuccess(List<Car> cars, Response response);

        void onFailure(RetrofitError error);
    }

}
