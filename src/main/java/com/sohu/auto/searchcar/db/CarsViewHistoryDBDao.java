/*
 * Keeps a capped history of viewed car models in one table keyed by model id, built on the generic
 * record helpers of BaseDBDao. Reads return rows ordered newest create time first. Adding a model
 * either refreshes the create time of its existing row or inserts a new row. Once the table holds
 * 80 rows, the record that GetFirstRecord picks by create time is deleted first. That delete and
 * the insert run inside one transaction.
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
 * 车浏览历史
 */
public class CarsViewHistoryDBDao extends BaseDBDao<SearchByConditionCar> {

	private static final String TAG = "CarsViewHistoryDBDao";

	public static final String VIEW_HISTORY_TABLE_NAME = "tb_view_history";

	private static final String MODELID = "model_id";

	private static final String CREATE_TIME = "create_time";

	public CarsViewHistoryDBDao(Context context) {
		super(context, VIEW_HISTORY_TABLE_NAME);
	}

	/**
	 * 得到按创建时间倒序排列的浏览历史
	 * 
	 * @return
	 */
	public List<SearchByConditionCar> GetViewHistoryList() {
		// The whole table is returned with no limit, so the list never exceeds the 80 rows that
		// AddViewHistory allows.
		String query = String.format("select * from %s order by %s desc", VIEW_HISTORY_TABLE_NAME, CREATE_TIME);
		return super.GetRecords(query, null);
	}

	/**
	 * 根据车ID获得浏览历史车
	 * 
	 * @param modelId
	 * @return
	 */
	public SearchByConditionCar GetViewHistoryByModelId(String modelId) {
		// The model id is bound as a query argument rather than formatted into the SQL text.
		String query = String.format("select * from %s where model_id=?", VIEW_HISTORY_TABLE_NAME);
		return super.GetRecordById(query, new String[] { modelId });
	}

	/**
	 * 删除浏览历史车记录
	 * 
	 * @param modelId
	 * @return
	 */
	public boolean DeleteCollectionByModelId(String modelId) {
		return super.DeleteRecord("model_id=?", new String[] { modelId });
	}

	/**
	 * 向表中插入记录，若表中记录数已经达到上限，则先删除最早的一条记录，再插入该记录。 若表中已存在该车id，则只更新创建时间
	 * 
	 * @param modelInfo
	 * @return
	 */
	public boolean AddViewHistory(SearchByConditionCar modelInfo) {
		boolean success = true;
		// One timestamp serves both branches: it is the update value for an existing row and part
		// of the object inserted otherwise.
		modelInfo.createTime = System.currentTimeMillis();
		SearchByConditionCar alreadyExistedItem = GetViewHistoryByModelId(modelInfo.modelId);
		if (alreadyExistedItem != null) {// 若表中已存在该车id，则只更新创建时间
			ContentValues contentValues = new ContentValues();
			contentValues.put(CREATE_TIME, modelInfo.createTime);
			// The update result is not checked, so this branch always returns true.
			super.updateRecord(contentValues, "model_id=?", new String[] { modelInfo.modelId });
		} else {
			// Worked example: with 79 rows a new model is inserted directly, making 80. With 80
			// rows the earliest is deleted before inserting, so the count stays 80. A model
			// already present never changes the count.
			if (super.GetRecordCount() < 80) {
				success = super.AddNewRecord(modelInfo);
			} else {// 若表中记录数已经达到上限，则先删除最早的一条记录，再插入该记录
				SearchByConditionCar earliestItem = GetFirstRecord(CREATE_TIME);
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				db.beginTransaction(); // 手动设置开始事务
				try {
					db.delete(VIEW_HISTORY_TABLE_NAME, "model_id=?", new String[] { earliestItem.modelId });
					db.insert(VIEW_HISTORY_TABLE_NAME, null, DBEntityHelper.objectToContentValues(modelInfo));
					// Without this call, endTransaction rolls back both the delete and the insert,
					// so neither one takes effect.
					db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
				} catch (SQLiteReadOnlyDatabaseException e) {
					Log.e(TAG, "Can not insert in a read-only database.Whether the SD card is full?");
					success = false;
				} finally {
					db.endTransaction(); // 处理完成
				}
			}
		}
		return success;
	}

}
