/*
 * Caches ViolationViewData rows per lpn value in a local SQLite table, and runs each query,
 * insert, update and delete on an AsyncTask so the calling thread does not wait on the database.
 * Each public method only starts a task. The task works on the shared static database handle in
 * doInBackground, then reports through onPostExecute to this instance's OnCompleteListener with an
 * action code for the operation. Updates read the stored row for an lpn, merge in the new car,
 * error or violation data, stamp the time, then delete the row and insert it again. Queries
 * deliver rows; the other operations deliver only a success flag.
 */
package com.sohu.auto.helpernew.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.entity.NetworkError;
import com.sohu.auto.helpernew.entity.violate.Violation;
import com.sohu.auto.helpernew.entity.violate.ViolationQueryErrorResult;
import com.sohu.auto.helpernew.entity.violate.ViolationViewData;
import com.sohu.auto.helpernew.utils.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ViolationViewDataDB {
    /**
     * Action codes passed as the third argument of onComplete, so one listener can tell which
     * operation finished.
     */
    public static final int OPERATE_TYPE_QUERY = 412;
    public static final int OPERATE_TYPE_UPDATE = 413;
    public static final int OPERATE_TYPE_ADD = 414;
    public static final int OPERATE_TYPE_DELETE = 415;

    /**
     * Called on the main thread. violationCache is non-null only for queries, and isSuccess is
     * always true for queries.
     */
    public interface OnCompleteListener {
        public void onComplete(List<ViolationViewData> violationCache, boolean isSuccess, int action);
    }

    private final String DB_NAME = "violationViewData.db";
    private final String TABLE_NAME = "violationCache";
    /**
     * Each lookup, delete and update matches this column against a bound "=?" argument.
     */
    private final String COLUMN_LPN = "violation_cache_car_lpn";
    private volatile DBHelper dbHelper;
    private static SQLiteDatabase db;
    private static ViolationViewDataDB instance;
    private OnCompleteListener mOnCompleteListener;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");


    /**
     * At version 1, onCreate runs once, for a new file, and hands ViolationViewData.class and
     * TABLE_NAME to DBEntityHelper to create the table.
     */
    private class DBHelper extends SQLiteOpenHelper {
        public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                        int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            DBEntityHelper.createTableWithName(ViolationViewData.class, TABLE_NAME, db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade drops every cached row instead of migrating it, so raising the version
            // passed in the constructor empties the cache.
            db.execSQL("DROP TABLE " + TABLE_NAME);
            onCreate(db);
        }
    }

    /**
     * The database is opened writable once, on the first caller's thread, and shared by every
     * instance; each instance keeps its own listener.
     */
    private ViolationViewDataDB(Context context) {
        if (db == null) {
            dbHelper = new DBHelper(context, DB_NAME, null, 1);
            // For a new file, getWritableDatabase runs onCreate right here, so the table exists
            // before any task queries it.
            db = dbHelper.getWritableDatabase();
        }
    }

    /**
     * Builds a new instance on every call and replaces the static reference, so a listener set on
     * an earlier instance stays with that instance. The application context keeps the helper from
     * holding an Activity.
     */
    public static synchronized ViolationViewDataDB getInstance(Context context) {
        instance = new ViolationViewDataDB(context.getApplicationContext());
        return instance;
    }

    /**
     * Returns this so calls can be chained, e.g.
     * getInstance(ctx).setOnCompleteListener(l).getViolationCaches().
     */
    public ViolationViewDataDB setOnCompleteListener(OnCompleteListener listener) {
        this.mOnCompleteListener = listener;
        return this;
    }


    /**
     * If a row for vControl.car.lpn already exists, the listener gets false and nothing is
     * written. Existing entries change only through the update methods.
     */
    public void add(ViolationViewData vControl) {
        new InsertTask().execute(vControl);
    }


    public void getViolationCacheByLPN(String lpn) {
        new QueryTask().execute(lpn);
    }


    public void deleteViolationCacheByLPN(String lpn) {
        new DeleteTask().execute(lpn);
    }


    /**
     * All four update methods share UpdateTask. The argument after lpn picks what is merged: a
     * Car, a List of Violation, or a NetworkError with its city code. lpn alone only refreshes
     * updateTime.
     */
    public void updateCarByLPN(Car car, String lpn) {
        new UpdateTask().execute(lpn, car);
    }

    public void updateViolationsByLPN(List<Violation> violations, String lpn) {
        new UpdateTask().execute(lpn, violations);
    }

    /**
     * A code of 0 leaves the stored errors untouched, but the row is still rewritten with a new
     * updateTime.
     */
    public void updateNetworkErrorByLPN(NetworkError error, Integer code, String lpn) {
        new UpdateTask().execute(lpn, error, code);
    }

    public void updateUpdateTime(String lpn) {
        new UpdateTask().execute(lpn);
    }

    public void getViolationCaches() {
        new QueryTask().execute();
    }


    /**
     * The listener is read at completion time, so whichever listener is set when the task finishes
     * gets the result. With no listener set, the result is dropped.
     */
    private void onComplete(List<ViolationViewData> violationCache, Boolean isSuccess, int action) {
        if (this.mOnCompleteListener != null)
            this.mOnCompleteListener.onComplete(violationCache, isSuccess, action);
    }


    private class InsertTask extends AsyncTask<ViolationViewData, Void, Boolean> {
        @Override
        protected Boolean doInBackground(ViolationViewData... params) {
            ViolationViewData violationViewData = params[0];

            // Looks for an existing row first, so add does not create a second row for an lpn that
            // is already cached.
            Cursor cursor = db.query(TABLE_NAME, null, COLUMN_LPN + "=?", new String[] {
                    violationViewData.car.lpn
            }, null, null, null);

            boolean exists = cursor.moveToNext();
            cursor.close();
            if (exists) {
                return false;
            } else {
                long rowID = db.insert(TABLE_NAME, null, DBEntityHelper
                        .objectToContentValues(violationViewData));
                // SQLiteDatabase.insert returns -1 on failure, so any positive row id counts as
                // success.
                return rowID > 0;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            ViolationViewDataDB.this.onComplete(null, aBoolean, OPERATE_TYPE_ADD);
        }
    }

    /**
     * params are positional: [0] is the lpn, [1] is optionally a NetworkError, Car or List of
     * Violation, and [2] is the Integer city code that goes with a NetworkError.
     */
    private class UpdateTask extends AsyncTask<Object, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Object... params) {
            String lpn = (String) params[0];
            NetworkError networkError = null;
            Car newCar = null;
            List<Violation> newViolations = null;
            Long updateTime = new Date().getTime();
            Integer code = 0;

            // The runtime type of params[1] picks the field to merge. Anything that is not a
            // NetworkError or Car is cast to a Violation list, an unchecked cast; e.g.
            // execute(lpn, car) sets only newCar.
            if (params.length >= 2) {
                if (params[1] instanceof NetworkError)
                    networkError = (NetworkError) params[1];
                else if (params[1] instanceof Car)
                    newCar = (Car) params[1];
                else
                    newViolations = (List<Violation>) params[1];
            }

            if (params.length >= 3) {
                code = (Integer) params[2];
            }

            Cursor cursor = db.query(TABLE_NAME, null, COLUMN_LPN + "=?", new String[] {
                    lpn
            }, null, null, null);

            ViolationViewData violationViewData = null;

            // Only the first matching row is read. If there is none, nothing is written and the
            // task reports false, so updates never create an entry.
            if (cursor.moveToNext()) {
                violationViewData = (ViolationViewData) DBEntityHelper.cursorToObject(cursor, ViolationViewData.class);
            }
            cursor.close();

            boolean isSuccess = false;
            if (violationViewData != null) {
                // The old row is deleted and the merged object inserted in its place, so every
                // column is rewritten from violationViewData, not just the changed ones.
                db.delete(TABLE_NAME, COLUMN_LPN + "=?", new String[] {
                        lpn
                });
                // keys only labels the debug log line, e.g. the first error stored for a row gives
                // "-error1".
                String keys = "";
                if (newCar != null) {
                    violationViewData.car = newCar;
                    // The row's lpn follows the new car's, so after this update the entry is found
                    // by newCar.lpn, not by the lpn passed in.
                    violationViewData.lpn = newCar.lpn;
                    keys += "car";
                }
                if (networkError != null && code != 0) {
                    List<ViolationQueryErrorResult> errors = violationViewData.networkErrors;
                    // A row with no stored errors starts a fresh list. When code matches an
                    // existing entry the size stays the same, e.g. two stored errors plus a repeat
                    // for one of their cities still logs "-error2".
                    if (errors == null)
                        errors = new ArrayList<ViolationQueryErrorResult>();
                    ViolationQueryErrorResult queryErrorResult = getErrorByCityCode(code, errors);
                    if (queryErrorResult == null) {//如果code对应的错误不存在了，就添加，否则就更新
                        queryErrorResult = new ViolationQueryErrorResult();
                        queryErrorResult.cityCode = code;
                        queryErrorResult.networkError = networkError;
                        errors.add(queryErrorResult);
                    } else {
                        queryErrorResult.networkError = networkError;
                    }
                    violationViewData.networkErrors = errors;
                    keys += "-error" + errors.size();
                }
                if (newViolations != null) {
                    if (violationViewData.car.queryCities.size() == 1) {//如果是單城市就認為一定請求的是當前查詢的地點
                        violationViewData.networkErrors = null;
                    }
                    violationViewData.violations = newViolations;
                    keys += "-violation";
                }
                // Any update that finds a row moves updateTime to the milliseconds taken when the
                // task started, even when only an lpn was passed.
                violationViewData.updateTime = updateTime;
                DebugLog.d("ViolationViewDB-update-" + keys, violationViewData);
                long rowID = db.insert(TABLE_NAME, null, DBEntityHelper
                        .objectToContentValues(violationViewData));
                isSuccess = rowID > 0;
            }
            return isSuccess;
        }

        /**
         * Linear scan that returns the first entry whose cityCode equals code, or null. equals
         * compares values, so two distinct Integer objects holding the same number still match.
         */
        private ViolationQueryErrorResult getErrorByCityCode(Integer code,
                                                             List<ViolationQueryErrorResult> errors) {
            ViolationQueryErrorResult queryErrorResult = null;
            for (ViolationQueryErrorResult error : errors) {
                if (code.equals(error.cityCode)) {
                    queryErrorResult = error;
                    break;
                }
            }
            return queryErrorResult;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            ViolationViewDataDB.this.onComplete(null, aBoolean, OPERATE_TYPE_UPDATE);
        }
    }

    private class DeleteTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            String lpn = params[0];
            // delete returns the number of rows removed, so deleting an lpn with no cached row
            // reports false.
            int result = db.delete(TABLE_NAME, COLUMN_LPN + "=?", new String[] {
                    lpn
            });
            return result > 0;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            ViolationViewDataDB.this.onComplete(null, aBoolean, OPERATE_TYPE_DELETE);
        }
    }

    private class QueryTask extends AsyncTask<String, Void, List<ViolationViewData>> {
        @Override
        protected List<ViolationViewData> doInBackground(String... params) {
            // no argument means all cached entries
            String lpn = params.length > 0 ? params[0] : null;
            Cursor cursor;
            List<ViolationViewData> violationCache = new ArrayList<ViolationViewData>();

            if (lpn == null) {
                // With a null selection and no ordering clause, every row comes back in whatever
                // order the database yields.
                cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
            } else {
                cursor = db.query(TABLE_NAME, null, COLUMN_LPN + "=?", new String[] {
                        lpn
                }, null, null, null);
            }

            // DBEntityHelper turns each row back into a ViolationViewData. When nothing matches,
            // the result is an empty list, not null.
            while (cursor.moveToNext()) {
                ViolationViewData ve = (ViolationViewData) DBEntityHelper.cursorToObject(cursor,
                        ViolationViewData.class);
                violationCache.add(ve);
            }
            cursor.close();
            return violationCache;
        }

        @Override
        protected void onPostExecute(List<ViolationViewData> violationCache) {
            ViolationViewDataDB.this.onComplete(violationCache, true, OPERATE_TYPE_QUERY);
        }
    }


}
