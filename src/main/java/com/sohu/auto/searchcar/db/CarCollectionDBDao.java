/*
 * Keeps saved models in tb_model_collection as SearchByConditionCar rows keyed by model_id and
 * stamped with create_time. Adding a model skips ids that are already present, and the table is
 * capped at 80 rows by evicting the oldest row on insert. Lists come back newest first. Every
 * public method here is synchronized on the one cached instance, so a lookup followed by an insert
 * cannot interleave with another call on it.
 */
package com.sohu.auto.searchcar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.util.Log;

import com.sohu.auto.searchcar.entity.SearchByConditionCar;

import java.util.List;

/**
 * 收藏车型和车款DBDAO
 *
 */
public class CarCollectionDBDao extends BaseDBDao<SearchByConditionCar> {
    private static final String TAG = "CarCollectionDBDao";
    /**
     * Created lazily by getInstance; later calls return the same object whatever context they
     * pass.
     */
    private static CarCollectionDBDao _instance;
    public static final String CAR_COLLECTION_TABLE_NAME = "tb_model_collection";
    private static final String MODELID = "model_id";
    private static final String CREATE_TIME = "create_time";

    private CarCollectionDBDao(Context context) {
        super(context, CAR_COLLECTION_TABLE_NAME);
    }

    public static synchronized CarCollectionDBDao getInstance(Context context) {
        if (_instance == null) {
            // Logs at error level each time the instance is built, including the context's
            // toString.
            Log.e(TAG, "new instance " + context);
            _instance = new CarCollectionDBDao(context);
        }
        return _instance;
    }

    /**
     * 增加一条车款收藏记录
     *
     * @param modelInfo
     * @return 执行返回结果
     */
    public synchronized boolean addNewModel(SearchByConditionCar modelInfo) {
        // An id that is already saved leaves its row untouched and returns false. Otherwise, below
        // 80 rows a plain insert is done, and true is returned without checking insert's result.
        // At 80 or more, the oldest row is replaced; for example, with 80 rows the one with the
        // smallest create_time is deleted and the new one added, so the count stays 80.
        boolean result = false;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (getModelById(modelInfo.modelId) == null) {
            try {
                // Stamped on the caller's object before conversion, so the stored row and the
                // caller share the time that GetFirstRecord sorts by.
                modelInfo.createTime = System.currentTimeMillis();
                ContentValues t = DBEntityHelper.objectToContentValues(modelInfo);
                // Both this call and GetFirstRecord are synchronized on this same instance; Java
                // monitors are reentrant, so calling them here does not block.
                Integer cnt = this.GetRecordCount();

                if (cnt < 80) {
                    db.insert(CAR_COLLECTION_TABLE_NAME, null, t);
                    result = true;
                } else {
                    SearchByConditionCar eariestModel = this.GetFirstRecord(CREATE_TIME);
                    // Delete and insert commit together: unless setTransactionSuccessful runs,
                    // endTransaction rolls back the delete as well.
                    db.beginTransaction();
                    try {
                        db.delete(CAR_COLLECTION_TABLE_NAME, MODELID + "=?", new String[] { eariestModel.modelId });
                        db.insert(CAR_COLLECTION_TABLE_NAME, null, t);
                        db.setTransactionSuccessful();
                        result = true;
                    } finally {
                        db.endTransaction();
                    }
                }
            } catch (SQLiteReadOnlyDatabaseException e) {
                // A read-only database leaves the model unsaved, and result stays false.
                Log.e(TAG, "Can not insert in a read-only database.Whether the SD card is full?");
            }
        }
        return result;
    }

    /**
     * 根据车款的ID查找该车款是否收藏过
     *
     * @param modelId
     * @return 收藏的车型/车款详情,为null说明没有该收藏
     */
    public synchronized SearchByConditionCar getModelById(String modelId) {
        // The id is bound as a query parameter rather than formatted into the SQL; a null return
        // means the model is not saved.
        String sql = String.format("select * from %s where model_id=?", CAR_COLLECTION_TABLE_NAME);
        return super.GetRecordById(sql, new String[] { modelId });
    }

    /**
     * 得到收藏的车款列表
     */
    public synchronized List<SearchByConditionCar> getCollectedModelList() {
        // Sorted by create_time descending, so the most recently added model comes first.
        String sql = String.format("select * from %s order by %s desc", CAR_COLLECTION_TABLE_NAME, CREATE_TIME);
        return super.GetRecords(sql, null);
    }

    /**
     * 根据车款ID删除收藏车款的记录
     *
     * @param modelId
     * @return 返回删除的结果
     */
    public synchronized boolean deleteModelById(String modelId) {
        // Returns false when no saved row has that id.
        return super.DeleteRecord(MODELID + "=?", new String[] { modelId });
    }

}
