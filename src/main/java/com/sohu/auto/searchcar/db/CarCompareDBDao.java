/*
 * Stores trims picked for comparison in tb_trim_compare as CarCompareTrimItem rows keyed by
 * trim_id, each with create_time and an is_select flag. Re-adding a known trim only refreshes its
 * create_time, which moves it to the front of the newest-first list. New trims are inserted under
 * an 80-row cap, with the oldest row evicted. A new item's isSelect is forced to 0 once 8 rows are
 * already selected. getInstance caches one object, but the constructor is public, so the
 * synchronization on addNewTrim only covers calls made on the same object.
 */
package com.sohu.auto.searchcar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.util.Log;

import com.sohu.auto.searchcar.entity.CarCompareTrimItem;

import java.util.List;

public class CarCompareDBDao extends BaseDBDao<CarCompareTrimItem> {

    private static final String TAG = "CarCompareDBDao";
    private static CarCompareDBDao instance;
    public static final String CAR_COMPARE_TABLE_NAME = "tb_trim_compare";
    private static final String TRIMID = "trim_id";
    private static final String CREATE_TIME = "create_time";
    private static final String IS_SELECT = "is_select";

    public static synchronized CarCompareDBDao getInstance(Context context) {
        if (instance == null) {
            instance = new CarCompareDBDao(context);
        }
        return instance;
    }

    public CarCompareDBDao(Context context) {
        super(context, CAR_COMPARE_TABLE_NAME);
    }

    /**
     * 增加一条车款对比记录
     *
     * @param trimItem
     * @return 执行返回结果
     */
    public synchronized boolean addNewTrim(CarCompareTrimItem trimItem) {
        // 比较车时，已选定通比车型过多，即isSelect=1的过多，选择不在比较车列表
        if (isSelectedCompareCarMore8()) {
            // Example: with 8 rows at is_select 1 the check returns true and this item is stored
            // unselected; with 7 it keeps its own isSelect value.
            trimItem.isSelect = 0;
        }

        // Starts true; the eviction branch never changes it, so that branch reports success unless
        // the read-only catch returns false.
        boolean result = true;
        if (getTrimById(trimItem.trimId) != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(CREATE_TIME, System.currentTimeMillis());

            // Only create_time is written for an existing trim, so its is_select and other columns
            // keep their stored values.
            result = super.updateRecord(contentValues, TRIMID + "=?", new String[] { trimItem.trimId });
        } else {
            trimItem.createTime = System.currentTimeMillis();
            if (this.GetRecordCount() < 80) {
                result = super.AddNewRecord(trimItem);
            } else {
                // Ascending create_time gives the oldest comparison row, which is then removed to
                // keep the table at 80 rows.
                CarCompareTrimItem eariestTrim = this.GetFirstRecord(CREATE_TIME);
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                db.beginTransaction();
                try {
                    db.delete(CAR_COMPARE_TABLE_NAME, TRIMID + "=?", new String[] { eariestTrim.trimId });
                    db.insert(CAR_COMPARE_TABLE_NAME, null, DBEntityHelper.objectToContentValues(trimItem));
                    db.setTransactionSuccessful();
                } catch (SQLiteReadOnlyDatabaseException e) {
                    Log.e(TAG, "Can not insert in a read-only database.Whether the SD card is full?");
                    // Returning here still runs the finally block, and since the transaction was
                    // not marked successful, the delete is rolled back with it.
                    return false;

                } finally {
                    db.endTransaction();
                }

            }
        }
        return result;

    }

    /**
     * 比较车的最大数为8
     *
     * @return
     */
    private boolean isSelectedCompareCarMore8() {
        // Loads the whole list and counts rows whose isSelect is 1, returning true at 8 or more: a
        // count of 8 gives true and 7 gives false.
        boolean isMoreThan8 = true;
        List<CarCompareTrimItem> list = getCompareCarList();
        int sum = 0;
        for (CarCompareTrimItem carCompareTrimItem : list) {
            if (carCompareTrimItem.isSelect == 1)
                sum++;
        }
        if (sum < 8) {
            isMoreThan8 = false;
        }
        return isMoreThan8;
    }

    /**
     * 根据车款的ID查找该车款是否加入过对比
     *
     * @param trimId
     * @return 对比的车款详情,为null说明没有该对比
     */
    public CarCompareTrimItem getTrimById(String trimId) {
        // Not synchronized; it maps the first row whose trim_id matches, or returns null.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(CAR_COMPARE_TABLE_NAME, null, TRIMID + "=?", new String[] { trimId }, null, null,
                null);
        try {
            if (cursor.moveToNext()) {
                return DBEntityHelper.cursorToObject(cursor, CarCompareTrimItem.class);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /*
     * 得到对比的车款列表
     */
    public List<CarCompareTrimItem> getCompareCarList() {
        // Newest first by create_time, the same order the collection DAO uses.
        String sql = String.format("select * from %s order by %s desc", CAR_COMPARE_TABLE_NAME, CREATE_TIME);
        return super.GetRecords(sql, null);
    }

    /**
     * Removes the rows that match through DeleteRecord with a bound trim_id; it returns false when
     * no row had that id.
     */
    public Boolean deleteTrimById(String trimId) {
        String sql = String.format("delete from %s where trim_id=?", CAR_COMPARE_TABLE_NAME);
        return super.DeleteRecord(TRIMID + "=?", new String[] { trimId });
    }

    /**
     * Returns false when the table was already empty.
     */
    public Boolean deleteAllTrim() {
        return super.DeleteAllRecord();
    }

    /**
     * Sets is_select for one trim directly; the eight-selection check is applied only in
     * addNewTrim.
     */
    public Boolean updateSelectStatus(String trimId, Integer isSelect) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(IS_SELECT, isSelect);
        return super.updateRecord(contentValues, TRIMID + "=?", new String[] { trimId });
    }

    /**
     * Counts selected rows in SQL through the same single-row aggregate that GetRecordCount uses,
     * with is_select bound as "1".
     */
    public Integer getSelectedCount() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(CAR_COMPARE_TABLE_NAME, new String[] { "count(*) cnt" }, IS_SELECT + "=?",
                new String[] { "1" }, null, null, null);
        try {
            if (cursor.moveToNext()) {
                return cursor.getInt(0);
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
